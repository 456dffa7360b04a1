/*
 * Abstract base for drawable items. It stores a tool type, two corner points x1..y2, c_ bounds and
 * colour components. Subclasses supply draw, drawPreview to follow the pointer, and isPreviewed to
 * report whether the shape is still being placed.
 */
package paint;

import javax.microedition.lcdui.Graphics;

public abstract class Shape {
  protected int type,
                x1,y1,
                x2,y2,
                c_x1,c_y1,
                c_x2,c_y2,
                r,g,b,
                rf,gf,bf;
                
   
 
  public int getType(){return type;}

  /**
   * Only the type and the c_ bounds are set here; subclasses set x1..y2 and the colour themselves.
   */
  public Shape(int type_,int c_x1,int c_y1,int c_x2,int c_y2) {
      this.type = type_;
      this.c_x1 = c_x1;
      this.c_y1 = c_y1;
      this.c_x2 = c_x2;
      this.c_y2 = c_y2;
  }
  
  public abstract void draw(Graphics g);

    public abstract void drawPreview(Graphics g, int x2, int y2);

    public abstract boolean isPreviewed();
}
