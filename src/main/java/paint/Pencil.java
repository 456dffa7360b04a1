/*
 * Freehand stroke. AddPoint appends points in order and widens a bounding box, copying it into
 * x1..y2 and the c_ bounds. draw joins consecutive points with lines in the stored colour and then
 * restores the previous colour. The shape has no preview state.
 */
package paint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Pencil extends Shape{
    //перечень точек
    protected Vector points;

    /**
     * Bounding box of all points, meaningful only once a point exists.
     */
    int minx,miny,maxx,maxy;
    static int index = -1;
    public Pencil(int r_,int g_,int b_){
       super(DMain.TOOL_PENCIL,0,0,0,0);
       points = new Vector();
       r = r_;
       g = g_;
       b = b_;
    }
    public void draw(Graphics g) {
        // An empty stroke draws nothing; a single point also draws nothing because DrawStroke
        // needs two points for a line.
        if(points.size() == 0)return;
        int tmpr, tmpg, tmpb;
        tmpr = g.getRedComponent();
        tmpg = g.getGreenComponent();
        tmpb = g.getBlueComponent();

        DrawStroke(g);

        g.setColor(tmpr, tmpg, tmpb);
    }

    protected void DrawStroke(Graphics g){
        g.setColor(
            r,
            this.g,
            this.b
            );
        int  i = 1;
        Point p, pr;
        p = (Point)points.elementAt(0);
        while(i < points.size()){
            pr = (Point)points.elementAt(i);
            g.drawLine(p.X,
                       p.Y,

                       pr.X,
                       pr.Y);
            p = pr;
            i++;
        }
    }

    public void AddPoint(int x, int y){
        // The first point seeds the box so the later comparisons start from it.
        if(points.size() == 0){
            miny = maxy = y;
            minx = maxx = x;
        }
        points.addElement(new Point(x,y));
        if(points.size() == 0)return;
        if(x > maxx)maxx = x;
        if(x < minx)minx = x;
        if(y > maxy)maxy = y;
        if(y < miny)miny = y;

         x1 = c_x1 = minx; y1 = c_y1 = miny;
         x2 = c_x2 = maxx; y2 = c_y2 = maxy;
    }

    public Point GetPoint(int index){
      return (Point)points.elementAt(index);
    }

    public int getPointCount(){return points.size();}

    public void drawPreview(Graphics g, int x2, int y2) {
    }

    public boolean isPreviewed() {
        return false;
    }

    /**
     * Non-static inner class, so each Point keeps a reference to its Pencil.
     */
    public class Point{
        int X,Y;
        public Point(int x_,int y_){
           X = x_;
           Y = y_;
        }
    }
}
