/*
 * Straight-line shape. The five-argument constructor fixes the start point and colour, and while
 * unfinished drawPreview moves the end point and the line is drawn in light grey. set2 fixes the
 * end and marks the line finished, after which draw uses the stored colour.
 */
package paint;

import javax.microedition.lcdui.Graphics;

public class Line extends Shape {
    private boolean finished;
    public Line(int x1,int y1,int x2,int y2, int r_,int g_,int b_){
        this(x1,y1,r_,g_,b_);
        set2(x2,y2);
    }
    public void set2(int x2,int y2){this.x2 = x2; this.y2 = y2;
    // The end-side bounds take the absolute values of the end coordinates.
    c_x2 = Math.abs(this. x2);
    c_y2 = Math.abs(this. y2);
    finished = true;
    }
    public Line(int x1,int y1, int r_,int g_,int b_){
        super(DMain.TOOL_LINE,x1,y1,0,0);
        this.x1 = x1; this.y1 = y1;
        r = r_;
        g = g_;
        b = b_;
    }

    
    public void draw(Graphics g) {
        // The current colour is saved and restored after drawing so the caller's Graphics colour
        // is unchanged.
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
        
        g.drawLine(x1,y1,x2,y2);

        g.setColor(tmpr, tmpg, tmpb);
    }

    public void drawPreview(Graphics g, int x2, int y2) {
        if(isPreviewed()){ this.x2 = x2; this.y2 = y2;}
        draw(g);
    }

    public boolean isPreviewed() {
         return !finished;
    }
}
