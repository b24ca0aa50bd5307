package geo;

import java.awt.Graphics;

// Segment [PQ]
public class Segment
  {
  Pt P,Q;

  public Segment(Pt P, Pt Q)
  {
    MAJ(P,Q);
  }

  public void MAJ(Pt P, Pt Q)
  {
    this.P=P;
    this.Q=Q;
  }

// Le segment, le nom au milieu
  public void trace(String s, Repere R, Graphics g)
  {
    g.drawLine(R.X(P.x),R.Y(P.y),R.X(Q.x),R.Y(Q.y));
    g.drawString(s,R.X((P.x+Q.x)/2)+5,R.Y((P.y+Q.y)/2));
  }
  }
