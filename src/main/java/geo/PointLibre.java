package geo;

// Point que l'on peut déplacer à la souris
public class PointLibre extends Pt
  {
  public boolean deplace;

  public PointLibre(double x, double y)
  {
    super(x,y);
  }

// Vrai si le pixel (X,Y) est sur le point, à 4 pixels près
  public boolean zone(int X, int Y, Repere R)
  {
    return (Math.abs(X-R.X(x))<=4)&&(Math.abs(Y-R.Y(y))<=4);
  }

// Suit la souris, seulement pendant un déplacement
  public void bouge(int X, int Y, Repere R)
  {
    if(deplace) MAJ(R.x(X),R.y(Y));
  }
  }
