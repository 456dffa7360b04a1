/*
 * Ellipse shape drawn in the box between two corners, in grey while the second corner is still
 * being dragged. The one-corner constructor leaves it unfinished, so drawPreview moves the second
 * corner. set2 or the two-corner constructor fixes that corner.
 */
package paint;

import javax.microedition.lcdui.Graphics;

public class Ellipse
    extends Shape {
  public Ellipse(int ax1, int ay1, int r, int g, int b) {
    // The superclass gets zero for the second corner; this line sets the first corner and the
    // colour on inherited fields.
    super(DMain.TOOL_ELLIPSE, ax1, ay1,0,0);
     x1=ax1; y1=ay1; this.r=r; this.g=g; this.b=b;
  }
  public Ellipse(int ax1, int ay1, int ax2,int ay2,int r, int g, int b) {
    this(ax1,ay1,r,g,b);
    set2(ax2,ay2);
    finished=true;
  }
  public void set2(int ax2, int ay2) {
    finished=true; x2 = ax2; y2 = ay2;
    c_x2 = Math.abs(x2); c_y2 = Math.abs(y2);
  }
  private boolean finished;

  public boolean isPreviewed() {
    return !finished;
  }

  /**
   * Once the shape is finished, the given point is ignored and the stored shape is drawn.
   */
  public void drawPreview(Graphics g,int newX2,int newY2) {
    if(isPreviewed()) {
      x2=newX2; y2=newY2;
    }
    draw(g);
  }

  public void draw(Graphics graphics) {
    // The caller's colour is saved here and restored after drawing.
    int oldr=graphics.getRedComponent(),oldg=graphics.getGreenComponent(),oldb=graphics.getBlueComponent();
    if (isPreviewed())
      graphics.setColor(192,192,192);
    else
      graphics.setColor(r,g,b);
    int[] coords = Rect.NormalizeRect(x1,y1,x2,y2);

    graphics.drawArc(coords[0],coords[1],coords[2]-coords[0],coords[3]-coords[1],0,360);
    graphics.setColor(oldr,oldg,oldb);
  }


}
