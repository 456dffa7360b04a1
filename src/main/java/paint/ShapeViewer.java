/*
 * Lets the user step through the shapes in DMain.inst.shapes, shows a status bar describing the
 * selected one, and deletes, recolors or edits it from number keys. curindex picks the entry, and
 * updCurShape must run after any change to it or to the list so that curshape, bfirst and blast
 * match. keyPressed does this after each key, except when delete or recolor finds no shape and
 * returns early. Color changes come back through the ColorSet and FillColorSet callbacks, which
 * write into curshape and show DMain.inst again.
 */
package paint;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ShapeViewer implements ISetColorReceiver {
	/**
	 * Set when the viewer is built, so it starts on the last shape, or -1 if the list is empty.
	 */
	int curindex=DMain.inst.shapes.size()-1;
	Shape curshape; 
	boolean bfirst=true;
	boolean blast=true;
	static String toolnames[] = {
		"Нет", "Многоугольник", "Линия", "Прямоугольник", "Эллипс", "Текст", "Картинка", "Эллипс з/г", "Эллипс з" ,"Многоуг. з/г", "Многоуг. з"
	}; 
	
	/**
	 * An out-of-range index, such as -1 on an empty list, leaves curshape null; bfirst and blast
	 * then keep stale values, but paint ignores them in that case.
	 */
	void updCurShape() {
		if (curindex>=0 && curindex<DMain.inst.shapes.size()) {
			curshape = ((Shape)(DMain.inst.shapes.elementAt(curindex)));
			bfirst=curindex==0;
			blast=curindex==DMain.inst.shapes.size()-1;
		}
		else
			curshape=null;
	}
	
	public ShapeViewer() {
		updCurShape();
	}
	
	public void ToolInvoked() {
		curindex=DMain.inst.shapes.size()-1;
		updCurShape();
	}
	
	public void paint(Graphics g) {
		Font f=Font.getDefaultFont();
		int fh=f.getHeight();
		int h=fh+4;
		int y=DMain.height-h;
		g.setColor(0xDDDDDD);
		g.fillRect(0,y,DMain.width-1,h-1);
		g.setColor(0);
		g.drawRect(0,y,DMain.width-1,h-1);
		if (curshape==null)
			g.drawString("(нет объектов)",6,y+2,0);
		else {
			int yc=y+h/2;
			// The up marker shows that key 2 can move to an earlier shape, and the down marker
			// below shows that key 8 can move to a later one.
			if (!bfirst)
				g.fillTriangle(2, yc-1, 4, yc-3, 6, yc-1);
			if (!blast)
				g.fillTriangle(2, yc+1, 4, yc+3, 6, yc+1);
			int xc=10;
			// The type indexes toolnames directly, so it must lie in 0..10.
			String tn=toolnames[curshape.getType()];
			g.drawString(tn,xc,y+2,0);
			int rectr=4;
			g.setColor(curshape.r,curshape.g,curshape.b);
			// An 8x8 stroke-color swatch centred on yc, 5 pixels right of the type name.
			g.fillRect(xc+f.stringWidth(tn)+5, yc-rectr,2*rectr,2*rectr);
			// Only these four types get a second swatch, in the fill color.
			if (curshape.type==DMain.TOOL_ELLIPSE_F || curshape.type==DMain.TOOL_ELLIPSE_FS ||
				curshape.type==DMain.TOOL_POLY_F || curshape.type==DMain.TOOL_POLY_FS) {
				g.setColor(curshape.rf,curshape.gf,curshape.bf);
				g.fillRect(xc+f.stringWidth(tn)+5+rectr+5, yc-rectr,2*rectr,2*rectr);
			}
			g.setColor(0xDDDDDD);
			int r=2;
			g.drawRect(curshape.x1-r,curshape.y1-r,2*r,2*r);
			g.drawRect(curshape.x2-r,curshape.y2-r,2*r,2*r);
			g.setColor(0x898989);
			g.setStrokeStyle(Graphics.DOTTED);
			int nr[]=Rect.NormalizeRect(curshape.c_x1,curshape.c_y1,curshape.c_x2,curshape.c_y2);
			g.drawRect(nr[0],nr[1],nr[2]-nr[0],nr[3]-nr[1]);
			// Restore the solid stroke so later drawing is not dotted.
			g.setStrokeStyle(Graphics.SOLID);
		}
	}
	
	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM1:
			if (curindex>=0 && curindex<DMain.inst.shapes.size() && curshape!=null) {
				DMain.inst.shapes.removeElementAt(curindex);
				DMain.inst.img=null;
				// Deleting index 0 of three shapes keeps index 0, which is now the former second
				// shape; deleting the only shape leaves 0 on an empty list, so updCurShape clears
				// curshape.
				curindex--;
				if (curindex<0)
					curindex=0;
			}
			else
				return;
			break;
		case Canvas.KEY_NUM2:
			curindex--;
			if (curindex<0)
				curindex=0;
			break;
		case Canvas.KEY_NUM8:
			curindex++;
			// On an empty list this clamps to -1.
			if (curindex>=DMain.inst.shapes.size())
				curindex=DMain.inst.shapes.size()-1;
			break;
		case Canvas.KEY_POUND:
			DMain.inst.curtool=DMain.inst.oldtool;
			break;
		case Canvas.KEY_NUM3:
			if (curindex>=0 && curindex<DMain.inst.shapes.size() && curshape!=null) {
				// Both the stroke and fill colors are passed, with this viewer as the callback
				// receiver.
				DColorTarget ct=new DColorTarget(new int[]{curshape.r,curshape.g,curshape.b, curshape.rf,curshape.gf,curshape.bf}, true, this);
				CMain.display.setCurrent(ct);
				ct=null;
			}
			else
				return;
			break;
		case Canvas.KEY_NUM5:
			{
				DGenShapeEditor ct=new DGenShapeEditor(curindex);
				CMain.display.setCurrent(ct);
				ct=null;
				DMain.inst.img=null;
			}
			break;
		}
		updCurShape();
	}
	
	public void ColorSet(int r, int g, int b) {
		// curshape is non-null here because key 3 opens the picker only when a shape is selected.
		curshape.r=r; curshape.g=g; curshape.b=b;
		DMain.inst.img=null;
		CMain.display.setCurrent(DMain.inst);
	}
	public void ColorSetCanceled() {
		CMain.display.setCurrent(DMain.inst);
	}
	public void FillColorSet(int rf, int gf, int bf) {
		curshape.rf=rf; curshape.gf=gf; curshape.bf=bf;
		DMain.inst.img=null;
		CMain.display.setCurrent(DMain.inst);
	}
}
