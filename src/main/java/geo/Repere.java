package geo;

import java.awt.Graphics;

// Repère : origine au pixel (X0,Y0), zone de XMAX sur YMAX pixels,
// ux et uy pixels par unité, y vers le haut
public class Repere
  {
  public int XMAX,YMAX;
  int X0,Y0;
  double ux,uy;

  public Repere(int X0, int Y0, int XMAX, int YMAX, double ux, double uy)
  {
    MAJ(X0,Y0,XMAX,YMAX,ux,uy);
  }

  public void MAJ(int X0, int Y0, int XMAX, int YMAX, double ux, double uy)
  {
    this.X0=X0;
    this.Y0=Y0;
    this.XMAX=XMAX;
    this.YMAX=YMAX;
    this.ux=ux;
    this.uy=uy;
  }

// Coordonnées -> pixels
  int X(double x)
  {
    return (int)Math.rint(X0+x*ux);
  }

  public int Y(double y)
  {
    return (int)Math.rint(Y0-y*uy);
  }

// Pixels -> coordonnées
  public double x(int X)
  {
    return (X-X0)/ux;
  }

  public double y(int Y)
  {
    return (Y0-Y)/uy;
  }

// Les axes, dans la couleur courante
  public void trace(Graphics g)
  {
    g.drawLine(0,Y0,XMAX,Y0);
    g.drawLine(X0,0,X0,YMAX);
  }
  }
