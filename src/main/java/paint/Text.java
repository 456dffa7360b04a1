/*
 * A Shape that draws a string in a fixed small proportional font, with its bounds taken from the
 * string width and the font height.
 */
package paint;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Text extends Shape {
	String content;
	static Font fnt=Font.getFont(Font.FACE_PROPORTIONAL, 0, Font.SIZE_SMALL);
	
	public Text(String cntnt, int rr, int gg, int bb, int _x1, int _y1) {
		// For example, width 30 and height 12 at (10,20) give bounds (10,20)-(40,32).
		super(DMain.TOOL_TEXT,_x1,_y1,_x1+fnt.stringWidth(cntnt),_y1+fnt.getHeight());
		content=cntnt;
		r=rr;
		g=gg;
		b=bb;
		x1=_x1;
		y1=_y1;
	}
	
	/**
	 * The position and bounds stay moved afterwards; only the color is restored after drawing in
	 * gray.
	 */
	public void drawPreview(Graphics gc, int _x1, int _y1) {
		int rr=r,gg=g,bb=b;
		r=g=b=192;
		x1=_x1;
		y1=_y1;
		c_x1=x1;
		c_y1=y1;
		c_x2=x1+fnt.stringWidth(content);
		c_y2=y1+fnt.getHeight();
		draw(gc);
		r=rr;
		g=gg;
		b=bb;
	}
	
	public boolean isPreviewed() {
		return false;
	}
	
	public void draw(Graphics g) {
		// this.g is needed because the parameter g shadows the green field.
		g.setColor(r,this.g,b);
		g.setFont(fnt);
		g.drawString(content,x1,y1,0);
	}
}
