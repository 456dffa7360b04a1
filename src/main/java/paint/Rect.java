package paint;

import javax.microedition.lcdui.Graphics;

/**
 * Rectangle outline shape that behaves like Line. The first corner is fixed, and the opposite
 * corner follows the preview in light grey until set2 finishes it; after that it is drawn in its
 * own colour. Corners may come in any order, and NormalizeRect reorders them before drawing.
 */
public class Rect extends Shape {
  public void set2(int x2,int y2){this.x2 = x2; this.y2 = y2;
    c_x2 = Math.abs(this. x2);
    c_y2 = Math.abs(this. y2);
    finished = true;
  }
  private boolean finished;

    public Rect(int x1,int y1,int x2,int y2, int r_,int g_,int b_){
        this(x1,y1,r_,g_,b_);
        set2(x2,y2);
        finished = true;
    }
    //возвращает [0] левый
    public static int[] NormalizeRect(int x1,int y1,int x2,int y2 ){
         if(x1 > x2 && y1 <= y2){
             return (new int[]{x2,y1,x1,y2});
         }
         if(x1 <= x2 && y1 > y2){
             return (new int[]{x1,y2,x2,y1});
         }
         if(x1 > x2 && y1 > y2){
             return (new int[]{x2,y2,x1,y1});
         }

         return (new int[]{x1,y1,x2,y2});
    }
    
    public Rect(int x1,int y1, int r_,int g_,int b_){
        super(DMain.TOOL_RECT,x1,y1,0,0);
        this.x1 = x1; this.y1 = y1;
        r = r_;
        g = g_;
        b = b_;
    }
    
    public void draw(Graphics g) {
        int tmpr, tmpg, tmpb;
        tmpr = g.getRedComponent();
        tmpg = g.getGreenComponent();
        tmpb = g.getBlueComponent();

        if(!this.isPreviewed()){

           g.setColor(r,
                      this.g,
                      b);
        }else{
            g.setColor(0xc0c0c0);
        }

        // Normalising keeps the width and height passed to drawRect non-negative whichever way the
        // corners were dragged.
        int c[] = NormalizeRect(x1,y1,x2,y2);
                              
        g.drawRect(
            c[0], c[1],
            c[2] - c[0], c[3] - c[1]
            );
                                

        g.setColor(tmpr, tmpg, tmpb);
    }

    public void drawPreview(Graphics g, int x2, int y2) {
        if(isPreviewed()){
         this.x2 = x2; this.y2 = y2;}

        draw(g);
    }

    public boolean isPreviewed() {
         return !finished;
    }
}
