package geo;

import java.awt.Graphics;

// Point de coordonnées (x,y)
public class Pt
  {
  public double x,y;

  public Pt(double x, double y)
  {
    MAJ(x,y);
  }

  public void MAJ(double x, double y)
  {
    this.x=x;
    this.y=y;
  }

// Une croix au point, le nom à côté
  public void trace(String s, Repere R, Graphics g)
  {
    int X=R.X(x),Y=R.Y(y);
    g.drawLine(X-3,Y,X+3,Y);
    g.drawLine(X,Y-3,X,Y+3);
    g.drawString(s,X+5,Y-5);
  }
  }
