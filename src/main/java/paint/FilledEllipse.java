/*
 * Ellipse filled with a separate fill colour and outlined in the stroke colour; its type records
 * whether the two colours match.
 */
package paint;

import javax.microedition.lcdui.Graphics;

public class FilledEllipse
    extends Ellipse {
  public FilledEllipse(int ax1, int ay1, int r, int g, int b,int rf,int gf,int bf) {
    super(ax1, ay1, r, g, b);
    // Equal stroke and fill colours give TOOL_ELLIPSE_F; otherwise the type is TOOL_ELLIPSE_FS.
    if (r==rf && g==gf && b==bf)
    type=DMain.TOOL_ELLIPSE_F;
    else
    type=DMain.TOOL_ELLIPSE_FS;
    this.rf=rf; this.gf=gf; this.bf=bf;
  }
  public FilledEllipse(int ax1, int ay1, int ax2,int ay2,int r, int g, int b,int rf,int gf,int bf) {
    super(ax1, ay1, ax2, ay2, r, g, b);
    if (r==rf && g==gf && b==bf)
    type=DMain.TOOL_ELLIPSE_F;
    else
    type=DMain.TOOL_ELLIPSE_FS;
    this.rf=rf; this.gf=gf; this.bf=bf;
  }
  public void draw(Graphics graphics) {
    int oldr=graphics.getRedComponent(),oldg=graphics.getGreenComponent(),oldb=graphics.getBlueComponent();
    int[] coords = Rect.NormalizeRect(x1,y1,x2,y2);
    if (!isPreviewed()) {
    graphics.setColor(rf,gf,bf);
    // The +1 fits the fill to the outline, since drawArc covers one pixel more each way than
    // fillArc of the same size. While previewed, only a grey outline is drawn.
    graphics.fillArc(coords[0], coords[1], coords[2]-coords[0]+1,coords[3]-coords[1]+1, 0, 360);
    }
    if (isPreviewed())
      graphics.setColor(192,192,192);
    else
      graphics.setColor(r,g,b);
    graphics.drawArc(coords[0],coords[1],coords[2]-coords[0],coords[3]-coords[1],0,360);
    graphics.setColor(oldr,oldg,oldb);

  }
}
