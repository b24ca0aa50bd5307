import geo.PointLibre;
import geo.Pt;
import geo.Repere;
import geo.Segment;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class dichotomie extends Panel implements ActionListener
  {
  static final long serialVersionUID = 220923L;
  static Image img;
  static Graphics g;
  static Repere R;
  static PointLibre A,B;
  static Pt A1,B1,M,M1;
  static Segment AA1,BB1,MM1;

  TextField tf, ta, tb;
  Button ok, plus, zoom;
// Pour le parsing
  static StringTokenizer st;
  double [] liste;
  double [] pile;
  int nliste,marge,max;
  int [] Yf;
  boolean erreur, der, dernbr,resval;
  int X,Y,npile;
  Random rnd = new Random();
  double ux,a,b;
  String sfx,chiffres = "0123456789.", lettres = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  Font f = new Font("SansSerif",Font.PLAIN,10);
  Panel p;
  Color gristresclair=new Color(224,224,224);
  int gw,gh;
  Feuille dessin;

  public dichotomie()
  {
    a=0;
    b=1;
    sfx="";
    marge=10;
    setLayout(new BorderLayout());

// haut
    p=new Panel();
    p.setFont(f);
    p.setBackground(Color.LIGHT_GRAY);
    add(p,"North");

    Label L=new Label("f(x) =");
    L.setFont(f);
    p.add(L);
    p.add(tf=new TextField(30));
    ta=ajoutf(p,"a =",a);
    tb=ajoutf(p,"b =",b);
    ok=ajoutb(p,"Ok");
    plus=ajoutb(p,"+");
    zoom=ajoutb(p,"zoom");

// dessin
    add(dessin=new Feuille(),"Center");
  }

  private TextField ajoutf(Panel p, String lib,double x)
  {
    Label L=new Label(lib);
    L.setFont(f);
    p.add(L);
    TextField ta=new TextField(Double.toString(x),5);
    ta.setFont(f);
    p.add(ta);
    return ta;
  }

  private TextField ajoutfi(Panel p, String lib,int x)
  {
    Label L=new Label(lib);
    L.setFont(f);
    p.add(L);
    TextField ta=new TextField(Integer.toString(x),5);
    ta.setFont(f);
    p.add(ta);
    return ta;
  }

  private Button ajoutb(Panel p, String texte)
  {
    Button b=new Button(texte);
    p.add(b);
    b.setFont(f);
    b.addActionListener(this);
    return b;

  }


// Parsing et calcul à partir de la première ligne de texte
// attention, -2 correspond au nombre e, 2.718...

  private void analyse()
  {
// On met des espaces entre les différents termes pour faciliter le découpage
// On permet l'implantation automatique d'étoiles dans certains cas
// 2x(1+x) devient 2*x*(1+x) par exemple
    erreur=false;
    // The text is uppercased, so x and function names are matched only as X, SIN and so on. For
    // example, 2x(1+x) becomes 2*X*(1+X).
    String s=tf.getText().toUpperCase().trim();
    String t="",m="";
    char x1=' ',x2;
    boolean espace=false;


    boolean t1,t2,t3,t4,t5,t6,t7,t8;
    for(int i=0;i<s.length();i++)
      {
      x2=s.charAt(i);
      if(x2==' ') espace=true;
      else
        {
        t1=chiffres.indexOf(x1)>=0;
        t2=lettres.indexOf(x1)>=0;
        t3=chiffres.indexOf(x2)>=0;
        t4=lettres.indexOf(x2)>=0;
        t5=x2=='(';
        t6=x1==')';
        // m collects the current run of letters, so that a function name such as SIN is not split
        // by implicit multiplication.
        if(t2) m=m+x1;
        t7=nop1(m)==0;
        t8=t2&t7;
// t1 chiffre ancien, t2 lettre ancienne, t3 chiffre nouveau,
// t4 lettre nouvelle, t5 ouverture nouvelle parenthèse
// t6 fermeture ancienne parenthèse
// t7 les lettres lues ne forment pas une fonction
// t8 ancienne lettre, pas une fonction
        if((espace&t1&t3)
          //2 entiers successifs
          ||(espace&t8&t4)
          //deux lettres séparées par un espace
          ||(t1&(t4|t5))
          //chiffre*lettre ou chiffre*parenthèse
          ||(t8&(t3|t5))
          //lettre*chiffre ou lettre*parenthèse
          ||(t6&(t3|t4|t5)))
          //parenthèse suivie de quelque chose
          // (lettre, chiffre, parenthèse)
          t=t+"*";
        else if(!t7&t3) t=t+" ";
        x1=x2;
        espace=false;
        if(!t4|!t8) m="";
        }
      t=t+x2;
      }
    // Operators and parentheses come back as tokens. Spaces also come back, but suivant() drops
    // them.
    st=new StringTokenizer(t," ()*+-/^,",true);
    nliste=0;
    parse();
  }

// Permet d'analyser récursivement une expression

  private void parse()
  {
    der=true; // vaut true si le dernier terme lu est une opération
    // Terms are read until the input ends or p() returns -1, which happens on a closing
    // parenthesis.
    for(int i=0;st.hasMoreTokens()&&p(i)!=-1;i++){};
  }

  private String suivant()
  {
    String s="";
    while(st.hasMoreTokens()&s.length()==0) s=st.nextToken().trim();
    return s;
  }

// S'occupe d'une portion d'expression
// - Si le précédent terme (i>0) est une opération de priorité inférieure
//   à celle de celle rencontrée et qu'il n'y a pas eu précédemment de
//   parenthèses, on la déplace après le terme, puis attaque le sous-terme
//   où on rencontrera la nouvelle opération

  private int p(int i) // i position du précédent terme de l'expression courante
  {
    int ip,x2,x1,op,to,ti;
    int result=-1; // indiquera le résultat de la fermeture
    boolean b;
    String s=suivant();
// Dans le cas des fonctions, on suppose que leurs arguments
// sont entourés de parenthèses
    if(s.equals(",")) s=suivant();
    if(s.length()!=0)
      {
      try // Cas d'une valeur numérique
        {
        addListe(Double.valueOf(s),true);
        result=0;
        der=false;
        }
      catch(NumberFormatException n) // X, PI, E, parenthèses, opérations ou fonctions
        {
        String s1=s.toUpperCase();
        if(s1.equals("X"))
          {
          addListe(1,false);
          result=0;
          der=false;
          }
        else if(s1.equals("PI"))
          {
          addListe(-1,false);
          result=0;
          der=false;
          }
        else if(s1.equals("E"))
          {
          addListe(-2,false);
          result=0;
          der=false;
          }
        else if(s1.equals("(")) // Ouverture parenthèse
          {
          parse();
          result=0;
          }
        else if(s1.equals(")")) // Fermeture première parenthèse
          {
          der=false;
          }
        else // opération ou fonction
          {
          ip=nop(s1); // code de l'opération ou fonction
          // A minus that opens an operand gets a 0 in front, so -x is evaluated as 0-x.
          if(ip==-22&&i==0) addListe(0,true); // moins en tête : 0-...
          x1=Math.abs(ip); // code de l'opération courante (+, * ou ^)
          op=i>0?(int)liste[nliste-1]:0; // dernière opération courante
          x2=Math.abs(op);
          // x2 is forced to 0 when the last entry is not an operation, so no reordering takes
          // place.
          if((x2<20)||(!der)) x2=0; // Le dernier terme n'était pas une opération
          to=0;
          ti=0;
          // When the new operation binds tighter than the one just emitted, that operation is
          // taken back off the list and re-emitted after the right operand. For 1+2*3 this yields
          // 1 2 3 * +.
          if((x1>=20)&&(x1<x2)) // Opération courante prioritaire sur la dernière
                    // Cas d'une opération non parenthèse
            {
            nliste--;
            if((nliste>=1)&&!dernbr) to=(int)liste[nliste-1];
            ti=Math.abs(to); // ti - opération précédente
            ti=ti<20?0:ti; // 0 si n'est pas une opération
            // An operation two back is also taken back if its priority lies between the two, so
            // that it is re-emitted after both.
            if((x1<ti)&&(ti<x2)) nliste--;
            }
          b=der;
          // The right operand is parsed with i=0, so nothing before it is reordered. der is saved
          // because the recursive parse overwrites it.
          result=p(0);

          addListe(ip,false);

          der=b;
          if(x1>=20)
            {
            // Operations that were taken back are put back innermost first, after the current one.
            if((x1<ti)&&(ti<x2)) addListe(to,false);
            if(x1<x2) addListe(op,false);
            }
          der=true;
          dernbr=(x1<20)||(x1>=x2); // l'opération émise ne suit pas une opération replacée
          }
        }
      }
    return result;
  }

  private int nop(String s)
  {
    int nop1=nop1(s);
    // Unknown names and symbols give code 0 and flag a syntax error.
    if(nop1==0) erreur=true;
    return nop1;
  }

  private int nop1(String s)
  {
    String [] t={"ABS","SQRT","LN","EXP","SIN","COS","TAN","ASIN","ACOS","ATAN",
    "INT","RND","MAX","MIN"};
    int i;
    // Function codes start at 2, so ABS is 2 and MIN is 15. Codes 0, 1, -1 and -2 stay free for
    // tags, x, PI and E.
    for(i=0;i<t.length;i++) if(s.equals(t[i])) return i+2;
    i=0;
// Fonctions : codes 2 à 15 (unaires de 2 à 13, MAX et MIN binaires)
// Opérations : |code| de 20 (^) à 22 (+ et -), plus il est petit plus
// l'opération est prioritaire ; le signe distingue / de * et - de +
    if(s.equals("^")) i=20;
    else if(s.equals("*")) i=21;
    else if(s.equals("/")) i=-21;
    else if(s.equals("+")) i=22;
    else if(s.equals("-")) i=-22;
    return i;
   }

   /**
    * The list is postfix code for image(): 0 is followed by a literal value, 1 is x, -1 is PI, -2
    * is E, 2 to 15 are functions and ±20 to ±22 are operations. The check keeps room for two
    * entries, a tag and its value. pile is reallocated without copying because image() refills it
    * from empty on every call.
    */
   private void addListe(double x, boolean nb)
   {
// Permet d'ajouter à la liste finale pour l'exécution des opérations
// précédentes le terme ou l'opération qui vient d'être rencontrée
     if(nliste>=max-1)
      if(liste==null)
        {
        max=20;
        liste=new double[max];
        pile=new double[max];
        }
      else
        {
        max*=2;
        double [] t=new double[max];
        System.arraycopy(liste,0,t,0,liste.length);
        liste=t;
        pile=new double[max];
        }
    if(nb) liste[nliste++]=0; // 0: étiquette pour la lecture d'une valeur numérique
    liste[nliste++]=x;
   }

  private void ccourbe()
  {
    double y;
    for(int X=0;X<R.XMAX;X++)
      {
      if(!erreur)
        {
        y=image(R.x(X));
        // -1 marks a column with no point. It is drawn one pixel above the canvas, so nothing
        // shows.
        if(resval)
          Yf[X]=R.Y(y);
        else
          Yf[X]=-1;
        }
      else
        Yf[X]=-1;
      }
  }

   private double image(double x)
   {
// Pour l'exécution des opérations dans la liste finale
    resval=true;
    double t,y=0;
    if((liste==null)||(nliste==0))
      {
      resval=false;
      return Double.NaN;
      }
    npile=0;
    int i=0;
    int i1;
    // Evaluation stops at the first domain error (resval) or stack underflow (erreur). At the end,
    // exactly one value must be left on the stack.
    while((i<nliste)&&(!erreur)&&resval)
      {
      i1=(int)liste[i++];
      if(i1==0) pile[npile++]=liste[i++];
      else if(i1==1) pile[npile++]=x;
      else if(i1==-1) pile[npile++]=Math.PI;
      else if(i1==-2) pile[npile++]=Math.E;
      else if((i1>=2)&&(i1<14))
        {
        if(npile==0) {erreur=true;continue;}
        t=pile[--npile];
        switch(i1)
          {
          case 2: t=Math.abs(t);break;
          // resval false makes image() return NaN for this x, and ccourbe() leaves that column
          // empty.
          case 3: resval=t>=0;t=Math.sqrt(t);break;
          case 4: resval=t>=0;t=Math.log(t);break;
          case 5: t=Math.exp(t);break;
          case 6: t=Math.sin(t);break;
          case 7: t=Math.cos(t);break;
          case 8: t=Math.tan(t);break;
          case 9: resval=(t>=-1)&(t<=1);t=Math.asin(t);break;
          case 10: resval=(t>=-1)&(t<=1); t=Math.acos(t);break;
          case 11: t=Math.atan(t);break;
          case 12: t=Math.floor(t);break;
          case 13: t=rnd.nextDouble()*t;break;
          }
        pile[npile++]=t;
        }
      else
        {
        if(npile<2) {erreur=true;continue;}
        y=pile[npile-2];
        t=pile[--npile];

        switch(i1)
          {
          case 21: // *
          y*=t;
          break;

          case -21: // /
          resval=t!=0;
          y/=t;
          break;
          case 22: // +
          y+=t;
          break;

          case -22: // -
          y-=t;
          break;

          case 20: // ^
          try
             {
             y=Math.pow(y,t);
             resval=!Double.isNaN(y); // x^0.5 pour x<0
             }
          catch(ArithmeticException an)
            {resval=false;}
          break;

          case 14: // MAX(a,b)
          y=Math.max(y,t);
          break;
          case 15: // MIN(a,b)
          y=Math.min(y,t);
          break;
          }
        pile[npile-1]=y;
        }
    }
    if(!resval) return Double.NaN;
    if(npile!=1) {erreur=true;return Double.NaN;}
    return pile[0];
  }

  protected class Feuille extends Canvas implements MouseListener,MouseMotionListener
    {
    static final long serialVersionUID = 220923L;
    public Feuille()
    {
      addMouseMotionListener(this);
      addMouseListener(this);
      setBackground(Color.WHITE);
    }

    /**
     * Painting goes straight to paint() without clearing, because the offscreen image already
     * covers the canvas.
     */
    public void update(Graphics g)
    {
      paint(g);
    }

    public void paint(Graphics g1)
    {

      // The offscreen image is rebuilt only on first paint or on resize. R is static and is
      // created once, then updated in place.
      if((img==null)||(gw!=getSize().width)||(gh!=getSize().height))
        {
        gw=getSize().width;
        gh=getSize().height;
        img=createImage(gw,gh);
        g=img.getGraphics();
        // ux is pixels per unit, so that [a,b] spans the width minus both margins. With gw=700,
        // marge=200, a=2 and b=3: ux=300, and the origin falls at pixel -400, so x=2 is drawn at
        // 200 and x=3 at 500.
        ux=gw-2*marge;
        if(a!=b) ux/=Math.abs(b-a);
        if(R==null)
          {
          R=new Repere(marge-(int)(Math.min(a,b)*ux),gh/2,gw,gh,ux,ux);
          A=new PointLibre(a,0);
          B=new PointLibre(b,0);
          double m=0.5*(a+b);
          M=new Pt(m,0);
          A1=new Pt(a,image(a));
          B1=new Pt(b,image(b));
          M1=new Pt(m,image(m));
          AA1=new Segment(A,A1);
          BB1=new Segment(B,B1);
          MM1=new Segment(M,M1);
          }
        else
          R.MAJ(marge-(int)(Math.min(a,b)*ux),gh/2,gw,gh,ux,ux);
        Yf=new int[R.XMAX];
        // a, b and sfx may be set before the first paint, as main() does. They are shown here, and
        // sfx is parsed, once tf exists and R is known.
        majtf(ta,a);majtf(tb,b);
        if(sfx.length()!=0)
          {
          tf.setText(sfx);
          analyse();
          ccourbe();
          }
        else
          for(int i=0;i<R.XMAX;i++) Yf[i]=-1;
        }

      g.setFont(f);
      g.setColor(getBackground());
      g.fillRect(0,0,R.XMAX,R.YMAX);

      // While A or B is being dragged, its new abscissa replaces a or b and is shown in the
      // matching field.
      if(A.deplace) {a=A.x;majtf(ta,a);}
      else if(B.deplace) {b=B.x;majtf(tb,b);}

      A.MAJ(a,0);B.MAJ(b,0);

      ccourbe();
      double ya=image(a);
      A1.MAJ(a,ya);
      double yb=image(b);
      B1.MAJ(b,yb);
      double m=(a+b)/2;
      M.MAJ(m,0);
      double ym=image(m);
      M1.MAJ(m,ym);
      AA1.MAJ(A,A1);
      BB1.MAJ(B,B1);
      MM1.MAJ(M,M1);

      g.setColor(Color.BLACK);
      g.drawString("("+Double.toString(R.x(X))+", "+Double.toString(R.y(Y))+")",
       2,getSize().height -20);
      g.setColor(Color.RED);
      R.trace(g);
      if(erreur)
       g.drawString("Erreur de syntaxe",2,getSize().height -10);
      else
        {
        g.setColor(Color.YELLOW);
        AA1.trace("",R,g);
        BB1.trace("",R,g);
        MM1.trace("",R,g);
        g.setColor(Color.BLUE);

        int y;
        for(int i=0;i<R.XMAX;i++)
          {
          y=Yf[i];
          g.drawLine(i,y,i,y);
          }

        A.trace("A",R,g);
        B.trace("B",R,g);
        A1.trace("f(a)="+ya,R,g);
        B1.trace("f(b)="+yb,R,g);
        M1.trace("f(m)="+ym,R,g);
        M.trace("M",R,g);
        }
      g1.drawImage(img,0,0,this);
    }


    public void mousePressed(MouseEvent e)
    {
      X=e.getX();
      Y=e.getY();
      // Only one point is grabbed per press, and B is tested only when A is not hit.
      if(A.deplace=A.zone(X,Y,R))
      { }
      else if(B.deplace=B.zone(X,Y,R))
      { }
    }

    public void mouseDragged(MouseEvent e)
    {
      X=e.getX();
      Y=e.getY();
      A.bouge(X,Y,R);
      B.bouge(X,Y,R);
      repaint();
    }

    public void mouseReleased(MouseEvent e)
    {
      B.deplace=A.deplace=false;
    }

    public void mouseMoved(MouseEvent e)
    {
      X=e.getX();
      Y=e.getY();
      if(A.zone(X,Y,R)||B.zone(X,Y,R))
        setCursor(new Cursor(Cursor.HAND_CURSOR));
      else
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
// Pour tracer les coordonnées du curseur
      repaint();
    }

    public void mouseClicked(MouseEvent e)
    {}

    public void mouseEntered(MouseEvent e)
    {}

    public void mouseExited(MouseEvent e)
    {}

  }
  private double gtf(TextField t, double y)
  {
    try
    {
    y=Double.parseDouble(t.getText());
    }
    catch(NumberFormatException n)
    {}
    return y;
  }

  private int gtfi(TextField t, int y)
  {
    try
    {
    y=Integer.parseInt(t.getText());
    }
    catch(NumberFormatException n)
    {}
    return y;
  }

  private void majtf(TextField t, double x)
  {
    t.setText(Double.toString(x));
  }


  private void majtfi(TextField t, int x)
  {
    t.setText(Integer.toString(x));
  }



  public void actionPerformed(ActionEvent e)
  {
    if((e.getSource()==ok)||(e.getSource()==plus)||(e.getSource()==zoom))
      {
      if(e.getSource()==ok)
        {
        // gtf keeps the previous value when the field does not parse as a number.
        a=gtf(ta,a);
        b=gtf(tb,b);
        String s=tf.getText();
        // The curve is reparsed only when the formula text changes. New a and b values alone just
        // take effect at the next repaint.
        if(s.compareTo(sfx)!=0)
          {
          sfx=s;
          Yf=new int[R.XMAX];
          if(sfx.length()!=0)
            {
            analyse();
            ccourbe();
            }
          else
            for(int i=0;i<R.XMAX;i++) Yf[i]=-1;
          }
        }
      else if(e.getSource()==plus)
        {
        // One bisection step: if f(a) and f(m) differ in sign, the root lies in [a,m]. Otherwise
        // the interval becomes [m,b]. This includes f(m)=0 and NaN, since fa*fc<0 is false when
        // either value is NaN. With 2*sin x - x + 1 on [2,3]: f(2)≈0.82 and f(2.5)≈-0.30, so b
        // becomes 2.5.
        double c=(a+b)/2,fa=image(a),fc=image(c);
        if(fa*fc<0)
          b=c;
        else
          a=c;
        }
      else if(e.getSource()==zoom)
        {
        // Rescales so that the current [a,b] fills the width again. The formula is the same as in
        // paint().
        ux=gw-2*marge;
        if(a!=b) ux/=Math.abs(b-a);
        R.MAJ(marge-(int)(Math.min(a,b)*ux),gh/2,gw,gh,ux,ux);
        }
      majtf(ta,a);
      majtf(tb,b);
      dessin.repaint();
      }
    }

  public static void main(String[] args)
      {
      int w=700,h=600;
      dichotomie dic=new dichotomie();
      dic.gw=w;
      dic.gh=h;
      dic.a=2;
      dic.b=3;
      dic.sfx="2*sin x - x + 1";
      dic.marge=200;
      JFrame f=new JFrame("Dichotomie");
      f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      f.add(dic);
      f.setSize(w,h);
      f.setVisible(true);
      }


}
