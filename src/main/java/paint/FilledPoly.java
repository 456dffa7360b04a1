/*
 * Polygon built from the points of a Pencil stroke. It is filled with a fan of triangles in the
 * fill colour, then outlined by DrawStroke.
 */
package paint;

import javax.microedition.lcdui.Graphics;

public class FilledPoly extends Pencil {
  public FilledPoly(int r, int g, int b,int rf,int gf,int bf) {
    super(r,g,b);
    if (r==rf && g==gf && b==bf)
    type=DMain.TOOL_POLY_F;
    else
    type=DMain.TOOL_POLY_FS;
    this.rf=rf; this.gf=gf; this.bf=bf;
  }

  public void draw(Graphics g) {
    if (points.size()==0) return;
    int oldr=g.getRedComponent(),oldg=g.getGreenComponent(),oldb=g.getBlueComponent();

    g.setColor(rf,gf,bf);

    Point p1=(Point)points.elementAt(0), p2,p3;

    // fill as a triangle fan from the first point
    for (int i=1;i<points.size()-1;i++) {
      p2=(Point)points.elementAt(i); p3=(Point)points.elementAt(i+1);
      g.fillTriangle(p1.X,p1.Y,p2.X,p2.Y,p3.X,p3.Y);
    }

    DrawStroke(g);

    g.setColor(oldr,oldg,oldb);
  }

  static int index=-1;
}
