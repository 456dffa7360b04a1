/*
 * Runs a key-driven paint canvas: a cursor moved by the keypad places points, and the selected
 * tool turns them into shapes. Shapes are kept in the shapes vector and drawn at once onto the
 * off-screen image img, which paint copies to the screen. keyPressed hands every key to the
 * on-screen menu first, then moves the cursor or calls ProceedSelect, which either acts on a menu
 * choice through osm_select or advances the current tool. Two-point tools use needConf to span two
 * presses, with a live preview in between. Drawings are saved to and loaded from a byte format
 * under the pictures folder, and img is rebuilt from shapes after a load.
 */
package paint;

import com.motorola.io.FileConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jpegdata.f;

/**
 * Also takes colour results as an ISetColorReceiver; each of its callbacks hands the display back
 * to this canvas.
 */
public class DMain extends Canvas implements ISetColorReceiver{
	/**
	 * Set by the constructor so other screens can reach the canvas; SaveFile and LoadFile hand the
	 * display back through it.
	 */
	static DMain inst;
	static int height;
	static int width;
	OSM osm; //On-screen menu
	ShapeViewer sv;
	boolean osm_visible;
	/**
	 * Saved before the eyedropper, text or image tool hides the menu, and restored when that tool
	 * finishes in ProceedSelect.
	 */
	boolean old_osmvis; //Tempolary storage of osm visibility
	/**
	 * Every placed shape in drawing order; paint replays all of them into a fresh img when img is
	 * null, and lastElement is the shape a two-step tool is still completing.
	 */
	Vector shapes;
	/**
	 * Holds one of the TOOL_ values; oldtool keeps the previous one while the shape viewer is
	 * open.
	 */
	int curtool;
	int oldtool;
	int sR,sG,sB; //Stroke rgb
	int fR,fG,fB; //Fill rgb
	Image img;
	Image imgCur;
	/**
	 * smallStep picks SettingsStore.sm_step or b_step for each cursor move and is toggled by the *
	 * key. needConf is true between the two presses of a two-step tool, or while a text or image
	 * waits to be placed; while it is set the cursor clamps at the edges instead of wrapping, and
	 * the tools menu ignores selections.
	 */
	boolean smallStep=true, needConf=false;
	int x,y; //Cursor position
	static String excmsg; //Log of pressed key codes
	/**
	 * These values double as the shape type bytes in saved files: Serialize writes getType() and
	 * the readers compare each type byte against these constants.
	 */
	static int TOOL_NONE=0;
	static int TOOL_PENCIL=1;
	static int TOOL_LINE=2;
	static int TOOL_RECT=3;
	static int TOOL_ELLIPSE=4;
	static int TOOL_TEXT=5;
	static int TOOL_IMAGE=6;
	static int TOOL_ELLIPSE_FS=7;
	static int TOOL_ELLIPSE_F=8;
	static int TOOL_POLY_FS=9;
	static int TOOL_POLY_F=10;
	static int TOOL_EYEDROPPER=20;
	static int TOOL_ENUMERATOR=21;
	private int softbar_h=20;
	public DMain(){
		inst = this;
		setFullScreenMode(true);
		width = getWidth();
		// height is the reported height plus softbar_h, so img and the cursor's range reach 20
		// pixels below getHeight().
		height = getHeight()+softbar_h;
		
		img = Image.createImage(width, height);
		shapes = new Vector();
		try{
			// If the cursor image fails to load, imgCur stays null and only an alert is shown.
			imgCur = Image.createImage("/cursor.png");
		}
		catch(IOException ioe){
			ShowAlert("Error", "Unable to open /cursor.png");
		}
		sv = new ShapeViewer();
		// The menu starts visible, focused and on its "tools" menu, with the pencil as the current
		// tool.
		osm = new OSM("tools");
		osm_visible = true;
		osm.setFocus(true);
		curtool=TOOL_PENCIL;
	}
	protected void paint(Graphics g){
		// img is null right after a load; the else branch then makes a blank image, replays every
		// shape into it and asks for another paint so the rebuilt picture is shown.
		if(img != null){
			g.drawImage(img, 0, 0, 0); //Draw permantent image
		}
		else{
			img = Image.createImage(width, height);
			for(int i=0;i<shapes.size();i++){
				((Shape)shapes.elementAt(i)).draw(img.getGraphics());
			}
			repaint();
		}
		// The menu and the shape viewer never show together: the viewer replaces the menu while
		// curtool is TOOL_ENUMERATOR.
		if(osm_visible && curtool != TOOL_ENUMERATOR) osm.paint(g);
		if(curtool == TOOL_ENUMERATOR) sv.paint(g);
		// The eyedropper labels the cursor with its coordinates, offset by half the cursor width
		// and moved back by the text's width or height when it would run past an edge. For
		// example, at x=230 on a 240-wide screen with a 10-wide cursor and a 30-pixel label, drawx
		// goes from 235 to 205.
		if(curtool == TOOL_EYEDROPPER){
			String str = Integer.toString(x)+":"+Integer.toString(y);
			int sw = Font.getDefaultFont().stringWidth(str);
			int drawx = x+(imgCur.getWidth()/2);
			int drawy = y+(imgCur.getWidth()/2);
			if(drawx+sw>width) drawx-=sw;
			if(drawy+Font.getDefaultFont().getHeight()>height) drawy-=Font.getDefaultFont().getHeight();
			// A white copy one pixel down and right sits under the black text as a shadow, so the
			// label reads over any colour.
			g.setColor(0xffffff);
			g.drawString(str, drawx+1, drawy+1, 0);
			g.setColor(0);
			g.drawString(str, drawx, drawy, 0);
		}
		// The cursor is drawn, centred on x,y, only while the menu lacks focus, since the arrow
		// keys drive the menu otherwise.
		if(!osm.getFocus()) g.drawImage(imgCur, x-(imgCur.getWidth()/2), y-(imgCur.getHeight()/2), 0);
		// While a two-step shape is open, its preview from the stored first point to the cursor
		// goes onto the screen Graphics only, not into img, so moving the cursor leaves no trail.
		if(needConf){
			((Shape)shapes.lastElement()).drawPreview(g, x, y); //Draw shape preview
			g = null;
		}
		System.gc();
	}
	protected void keyPressed(int keyCode){
		// The menu sees every key first; its return value says whether the key selected a menu
		// item, and ProceedSelect acts on menu choices only when it is true.
		boolean sel_pressed = osm.keyPressed(keyCode);
		// While the shape viewer is open, all keys go to it and the method returns before any
		// cursor movement or logging.
		if(curtool == TOOL_ENUMERATOR){
			sv.keyPressed(keyCode);
			repaint();
			// Any tool other than pencil ends the current stroke, so the next pencil press starts
			// a new Pencil shape. The viewer also ends the current polygon.
			if(curtool!=TOOL_PENCIL) Pencil.index=-1;
			FilledPoly.index=-1;
			return;
		}
		// The * key toggles the step size and is left out of the log. excmsg starts out null,
		// so the first entry is prefixed with "null".
		if(keyCode != KEY_STAR) excmsg+=(Integer.toString(keyCode)+", ");
		// Keys move the cursor one step in eight directions, but only while the menu lacks focus.
		// Leaving an edge wraps to the opposite edge, but clamps while needConf is set so a
		// shape's second point stays on the image. For example, with width 240, x=238 and a step
		// of 5 give 243, which becomes 0, or 240 under needConf.
		switch(keyCode){
			case -6: //Joy. down
			case KEY_NUM8:
			case 6: {
				if(!osm.getFocus()){
					y+=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(y>height){
						if(needConf) y = height;
						else y=0;
					}
				}
				break;
			}
			case -5:
			case KEY_NUM6:
			case 5: {
				if(!osm.getFocus()){
					x+=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(x>width){
						if(needConf) x = width;
						else x=0;
					}
				}
				break;
			}
			case -2:
			case 2:
			case KEY_NUM4: {
				if(!osm.getFocus()){
					x-=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(x<0){
						if(needConf) x = 0;
						else x=width;
					}
				}
				break;
			}
			// Three key pairs pass entries 0, 1 and 2 of SettingsStore.softkeys to the menu's
			// MakeSelection, whatever the menu's focus.
			case -23:
			case 23: {
				osm.MakeSelection(SettingsStore.softkeys[1]);
				break;
			}
			// The # key shows or hides the menu, giving it focus exactly when it is visible.
			case KEY_POUND: {
				if(curtool != TOOL_ENUMERATOR){
					osm_visible=!osm_visible;
					osm.setFocus(osm_visible);
				}
				break;
			}
			case KEY_STAR: {
				smallStep=!smallStep;
				break;
			}
			case -1:
			case 1:
			case KEY_NUM2: {
				if(!osm.getFocus()){
					y-=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(y<0){
						if(needConf) y = 0;
						else y=height;
					}
				}
				break;
			}
			// The 0 key moves focus between the menu and the canvas without changing visibility,
			// so the cursor can be used with the menu still on screen.
			case KEY_NUM0: {
				osm.setFocus(!osm.getFocus());
				break;
			}
			case -22:
			case 22: {
				osm.MakeSelection(SettingsStore.softkeys[2]);
				break;
			}
			// The select keys either confirm a menu item or apply the current tool at the cursor.
			case -10:
			case -20:
			case 20:
			case KEY_NUM5: {
				ProceedSelect(sel_pressed);
				break;
			}
			case KEY_NUM3: {
				if(!osm.getFocus()){
					y-=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(y<0){
						if(needConf) y = 0;
						else y=height;
					}
					x+=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(x>width){
						if(needConf) x = width;
						else x = 0;
					}
				}
				break;
			}
			case KEY_NUM1: {
				if(!osm.getFocus()){
					y-=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(y<0){
						if(needConf) y = 0;
						else y=height;
					}
					x-=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(x<0){
						if(needConf) x = 0;
						else x = width;
					}
				}
				break;
			}
			case KEY_NUM7: {
				if(!osm.getFocus()){
					x-=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(x<0){
						if(needConf) x = 0;
						else x = width;
					}
					y+=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(y>height){
						if(needConf) y = height;
						else y=0;
					}
				}
				break;
			}
			case KEY_NUM9: {
				if(!osm.getFocus()){
					x+=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(x>width){
						if(needConf) x = width;
						else x = 0;
					}
					y+=smallStep?SettingsStore.sm_step:SettingsStore.b_step;
					if(y>height){
						if(needConf) y = height;
						else y=0;
					}
				}
				break;
			}
			case -21:
			case 21: {
				osm.MakeSelection(SettingsStore.softkeys[0]);
				break;
			}
		} //switch
		repaint();
		// This runs after the switch, so a menu choice that leaves the pencil clears the open
		// stroke index on the same key press.
		if(curtool!=TOOL_PENCIL) Pencil.index=-1;
	}
	private void ProceedSelect(boolean sel_pressed){
		// Menu choices need both menu focus and a select reported by the menu; with focus but no
		// select, nothing happens.
		if(osm.getFocus() && sel_pressed){
			osm_select();
		}
		else if(!osm.getFocus()){
			// Ellipse, filled ellipse, line and rectangle take two presses. The first adds the
			// shape with its start point and sets needConf; the second gives the end point, draws
			// the shape into img and clears needConf.
			if(curtool == TOOL_ELLIPSE){
				if(!needConf){
					shapes.addElement(new Ellipse(x, y, sR, sG, sB));
					needConf=true;
				}
				else{
					((Ellipse)shapes.lastElement()).set2(x, y);
					((Ellipse)shapes.lastElement()).draw(img.getGraphics()); //Draw on permantent image
					needConf=false;
				}
			}
			else if(curtool == TOOL_ELLIPSE_FS){
				if(!needConf){
					shapes.addElement(new FilledEllipse(x, y, sR, sG, sB, fR, fG, fB));
					needConf=true;
				}
				else{
					((FilledEllipse)shapes.lastElement()).set2(x, y);
					((FilledEllipse)shapes.lastElement()).draw(img.getGraphics()); //Draw on permantent image
					needConf=false;
				}
			}
			else if(curtool == TOOL_ELLIPSE_F){
				if(!needConf){
					// TOOL_ELLIPSE_F passes the fill colour as the stroke too, so the outline
					// matches the fill; the loader rebuilds this type the same way.
					shapes.addElement(new FilledEllipse(x, y, fR, fG, fB, fR, fG, fB));
					needConf=true;
				}
				else{
					((FilledEllipse)shapes.lastElement()).set2(x, y);
					((FilledEllipse)shapes.lastElement()).draw(img.getGraphics()); //Draw on permantent image
					needConf=false;
				}
			}
			else if(curtool == TOOL_EYEDROPPER){
				// The eyedropper sets only the stroke colour: a pixel 0x336699 gives sR=51,
				// sG=102, sB=153. It then restores the menu as saved in old_osmvis, while curtool
				// stays TOOL_EYEDROPPER.
				int[] rgba = new int[1];
				// Reads one pixel at the cursor. The cursor can reach x == width or y == height,
				// which falls outside the image, so the read keeps to the last column and row.
				img.getRGB(rgba, 0, img.getWidth(), Math.min(x, img.getWidth()-1), Math.min(y, img.getHeight()-1), 1, 1);
				int rgb=rgba[0];
				rgba = null;
				sR=(rgb&0xFF0000)>>16; sG=(rgb&0xFF00)>>8; sB=rgb&0xFF;
				osm_visible=old_osmvis;
				osm.setFocus(old_osmvis);
			}
			else if(curtool == TOOL_LINE){
				if(!needConf){
					shapes.addElement(new Line(x, y, sR, sG, sB));
					needConf=true;
				}
				else{
					((Line)shapes.lastElement()).set2(x, y);
					((Line)shapes.lastElement()).draw(img.getGraphics()); //Draw on permantent image
					needConf=false;
				}
			}
			else if(curtool == TOOL_PENCIL){
				// Pencil.index is the position in shapes of the stroke being drawn, or negative
				// for none. Each press adds the cursor as a point and redraws the stroke. Pressing
				// again at the last point ends the stroke without adding a point, so the next
				// press starts a new one.
				int ind = Pencil.index;
				if(ind<0){
					shapes.addElement(new Pencil(sR, sG, sB));
					ind = shapes.size()-1;
				}
				Pencil pencil = (Pencil)shapes.elementAt(ind);
				if(pencil.getPointCount()>=1) //Point exists
				{
					Pencil.Point last = pencil.GetPoint(pencil.getPointCount()-1);
					if(last.X==x && last.Y==y){
						Pencil.index=-1;
						return;
					}
				}
				pencil.AddPoint(x,y);
				pencil.draw(img.getGraphics()); //Draw on permantent image
				Pencil.index=ind;
				pencil=null;
			} //TOOL_PENCIL
			else if(curtool == TOOL_POLY_F || curtool == TOOL_POLY_FS){
				// Polygons follow the pencil's pattern through FilledPoly.index. TOOL_POLY_FS
				// outlines in the stroke colour, while TOOL_POLY_F uses the fill colour for both.
				int ind = FilledPoly.index;
				if(ind<0){
					int rf = sR, gf = sG, bf = sB;
					if(curtool == TOOL_POLY_F){
						rf=fR; gf=fG; bf=fB;
					}
					shapes.addElement(new FilledPoly(rf, gf, bf, fR, fG, fB));
					ind = shapes.size()-1;
				}
				FilledPoly poly = (FilledPoly)shapes.elementAt(ind);
				if(poly.getPointCount()>=1) //Point exists
				{
					Pencil.Point last = poly.GetPoint(poly.getPointCount()-1);
					if(last.X==x && last.Y==y){
						FilledPoly.index=-1;
						return;
					}
				}
				poly.AddPoint(x,y);
				poly.draw(img.getGraphics()); //Draw on permantent image
				FilledPoly.index=ind;
				poly=null;
			} //TOOL_POLY
			else if(curtool == TOOL_RECT){
				if(!needConf){
					shapes.addElement(new Rect(x, y, sR, sG, sB));
					needConf=true;
				}
				else{
					((Rect)shapes.lastElement()).set2(x, y);
					((Rect)shapes.lastElement()).draw(img.getGraphics()); //Draw on permantent image
					needConf=false;
				}
			}
			else if(curtool == TOOL_TEXT){
				// Text and image are placed with one press. While needConf is set, the last shape
				// must be the Text or ImageTool; the press sets its anchor to the cursor, draws it
				// into img and restores the menu state saved in old_osmvis. Without needConf the
				// press does nothing.
				if(needConf){
					Text text = (Text)shapes.lastElement();
					text.x1=x; text.y1=y;
					text.draw(img.getGraphics());
					needConf=false;
					osm.setFocus(old_osmvis);
					osm_visible=old_osmvis;
				}
			} //TOOL_TEXT
			else if(curtool == TOOL_IMAGE){
				if(needConf){
					ImageTool it = (ImageTool)shapes.lastElement();
					it.x1=x; it.y1=y;
					it.draw(img.getGraphics());
					needConf=false;
					osm.setFocus(old_osmvis);
					osm_visible=old_osmvis;
				}
			} //TOOL_IMAGE
		}
		System.gc();
	} //ProceedSelect()
	void osm_select()
	{
		// Menus are told apart by name. Each branch acts on the selected index, and any index a
		// branch does not list does nothing here.
		String cur_menu = osm.getCurMenu();
		if(cur_menu.compareTo("root")==0){
			int selIndex = osm.getSelectedIndex();
			switch(selIndex){
				// Root entries: 0 clears the drawing, and 1 to 3 switch to the save, open and
				// settings screens; the open screen lists only .pnt files.
				case 0:{
					ResetData();
					repaint();
					break;
				}
				case 1:{
					DSaveFile dsf = new DSaveFile();
					CMain.display.setCurrent(dsf);
					dsf=null;
					break;
				}
				case 2: {
					DOpenFile dof = new DOpenFile( new String[] {".pnt"}, true, SettingsStore.prevRes);
					CMain.display.setCurrent(dof);
					dof=null;
					break;
				}
				case 3: {
					DSettings ds = new DSettings(SettingsStore.sm_step, SettingsStore.b_step, SettingsStore.intl_scale);
					CMain.display.setCurrent(ds);
					ds=null;
					break;
				}
			} //switch(selIndex)
		} //root
		else if(cur_menu.compareTo("drawopts")==0){
			int selIndex = osm.getSelectedIndex();
			// Entry 2 opens the shape viewer and keeps the current tool in oldtool; it is refused
			// while a shape awaits its second point.
			if(selIndex==2){
				if(!needConf){
					oldtool=curtool;
					curtool=TOOL_ENUMERATOR;
					sv.ToolInvoked();
				}
			}
		}
		else if(cur_menu.compareTo("colors") == 0){
			int selIndex = osm.getSelectedIndex();
			switch(selIndex){
				case 0: { //Stroke
					// The colour screen gets both current colours, a flag for which one to edit,
					// and this canvas as its ISetColorReceiver.
					DColorTarget dct = new DColorTarget(new int[] {sR,sG,sB,fR,fG,fB}, false, this);
					CMain.display.setCurrent(dct);
					dct=null;
					break;
				}
				case 1: { //Fill
					DColorTarget dct = new DColorTarget(new int[] {sR,sG,sB,fR,fG,fB}, true, this);
					CMain.display.setCurrent(dct);
					dct=null;
					break;
				}
				case 2: { //Eyedropper
					// The eyedropper hides and unfocuses the menu so the cursor is free, and saves
					// the visibility for ProceedSelect to restore.
					if(!needConf){
						curtool=TOOL_EYEDROPPER;
						old_osmvis=osm_visible;
						osm_visible=false;
						osm.setFocus(false);
					}
					break;
				}
			}
		}
		else if(cur_menu.compareTo("tools")==0){
			if(needConf) return; //Don't select new item if tool needs configuration
			int selIndex = osm.getSelectedIndex();
			switch(selIndex)
			{
				// Text and image both set needConf at once and hide the menu, then switch to an
				// input screen; the placing press in ProceedSelect finishes them.
				case 2: { //Text
					curtool=TOOL_TEXT;
					CMain.display.setCurrent(new DGetString());
					old_osmvis=osm_visible;
					osm_visible=false;
					osm.setFocus(false);
					needConf=true;
					break;
				}
				case 3: { //Image
					curtool=TOOL_IMAGE;
					old_osmvis=osm_visible;
					osm_visible=false;
					osm.setFocus(false);
					CMain.display.setCurrent(new DOpenFile( new String[] {".jpg", ".gif", ".jpeg", ".png"}, false, SettingsStore.prevRes));
					needConf=true;
					break;
				}
			}
		}
		else if(cur_menu.compareTo("stools")==0){
			int selIndex = osm.getSelectedIndex();
			switch(selIndex){
				case 0:
					curtool=TOOL_PENCIL;
					break;
				case 1:
					curtool=TOOL_LINE;
					break;
				case 2:
					curtool=TOOL_RECT;
					break;
				case 3:
					curtool=TOOL_ELLIPSE;
					break;
			}
		}
		else if(cur_menu.compareTo("ftools")==0){
			int selIndex = osm.getSelectedIndex();
			FilledPoly.index=-1; //A polygon tool chosen from the menu starts a new polygon
			switch(selIndex){
				case 0:
					curtool=TOOL_POLY_FS;
					break;
				case 1:
					curtool=TOOL_ELLIPSE_FS;
					break;
				case 2:
					curtool=TOOL_POLY_F;
					break;
				case 3:
					curtool=TOOL_ELLIPSE_F;
					break;
			}
		}
		System.gc();
	} //osm_select()
	/**
	 * Returns to the starting state: empty shapes, blank img, black colours, cursor at 0,0, small
	 * step, pencil tool, a visible focused menu, and no open stroke or polygon.
	 */
	void ResetData(){
		System.gc();
		shapes=new Vector();
		img = Image.createImage(width, height);
		fR=fG=fB=sR=sG=sB=y=x=0;
		needConf=false;
		smallStep=true;
		curtool=TOOL_PENCIL;
		osm_visible=true;
		osm.setFocus(true);
		Pencil.index=-1;
		FilledPoly.index=-1;
		System.gc();
	}
	/**
	 * Errors from open, delete or close are swallowed, and the connection is closed again in
	 * finally whatever happened.
	 */
	public void DeleteFile(String path){
		FileConnection fc = null;
		try{
			fc = (FileConnection)Connector.open(path);
			fc.delete();
			fc.close();
		}catch(IOException ie){
		}
		finally{
			try{
				if(fc!=null) fc.close();
			}
			catch(IOException ioe){
			}
			fc=null;
			System.gc();
		}
	}
	public void SaveFile(String filename){
		// The canvas is set first, so that an error alert shows over it and returns to it.
		CMain.display.setCurrent(DMain.inst);
		Serialize(filename+".pnt");
	}
	public void SaveFileJPG(String filename){
		CMain.display.setCurrent(DMain.inst);
		// The bytes returned for img are written to a .jpg in the pictures folder. Any IOException
		// shows an alert, and the stream is flushed and closed in finally.
		byte[] jpg = f.o(img);
		DataOutputStream dos = null;
		FileConnection fc = null;
		try{
			String url = "file:///a/mobile/picture/"+filename+".jpg";
			fc = (FileConnection)Connector.open(url);
			fc.create();
			fc.setHidden(false);
			fc.setReadable(true);
			fc.setWriteable(true);
			dos = fc.openDataOutputStream();
			dos.write(jpg);
		}catch(IOException ie){
			ShowAlert("Error", "Unable to save "+filename+".jpg");
		}
		finally{
			try
			{
				if(dos!=null){
					dos.flush();
					dos.close();
				}
				if(fc != null)
					fc.close();
			}
			catch(IOException ioe){
			}
			dos=null;
			fc=null;
			jpg=null;
			System.gc();
		}
	}
	public void LoadFile(String filename){
		CMain.display.setCurrent(DMain.inst);
		DMain.inst.Deserialize(filename, true);
	}
	/**
	 * Each shape is written as a 13-byte record in the order below. Pencils and polygons add a
	 * 2-byte point count and 2 bytes per point, text adds a writeUTF string, and images add width,
	 * height, scale and the bare file name. A pencil with 3 points takes 13+2+6 = 21 bytes.
	 */
	public void Serialize(String filename){ //file name relative to /a/mobile/picture/
		DataOutputStream dos = null;
		FileConnection fc = null;
		String prfx = "/a/mobile/picture/";
		try{
			String url = "file://"+prfx+filename;
			fc = (FileConnection)Connector.open(url);
			// An existing file is deleted before create(), so a save replaces the old drawing.
			if(fc.exists()) DeleteFile(url);
			fc.create();
			fc.setHidden(false);
			fc.setReadable(true);
			fc.setWriteable(true);
			dos = fc.openDataOutputStream();
			dos.writeByte(152); //High bit marks the new format, low 7 bits hold file version (24)
			for(int i=0;i<shapes.size();i++){
				Shape shpe = (Shape)shapes.elementAt(i);
				int sType = shpe.getType();
				dos.writeByte(sType);
				dos.writeByte(shpe.x1); //1 byte
				dos.writeByte(shpe.y1); //1 byte
				dos.writeShort(shpe.x2); //2 bytes
				System.out.println(shpe.y2);
				dos.writeShort(shpe.y2); //2 bytes
				dos.writeByte(shpe.r); //1 byte
				dos.writeByte(shpe.g); //1 byte
				dos.writeByte(shpe.b); //1 byte
				dos.writeByte(shpe.rf); //1 byte
				dos.writeByte(shpe.gf); //1 byte
				dos.writeByte(shpe.bf); //1 byte
				//in total - 13 bytes to store any shape
				
				if(sType == TOOL_PENCIL || sType == TOOL_POLY_F || sType == TOOL_POLY_FS){
					Pencil pn = (Pencil)shpe;
					dos.writeShort(pn.getPointCount()); //2 bytes to store length of point array
					for(int j=0;j<pn.getPointCount();j++){ //2*len bytes
						Pencil.Point pt = pn.GetPoint(j);
						dos.writeByte(pt.X);
						dos.writeByte(pt.Y);
					}
					pn=null;
				}
				
				else if(sType == TOOL_TEXT){
					Text text = (Text)shpe;
					dos.writeUTF(text.content);
					text=null;
				}
				else if(sType == TOOL_IMAGE){
					ImageTool imgtool = (ImageTool)shpe;
					dos.writeShort(imgtool.width);
					dos.writeShort(imgtool.height);
					dos.writeShort(imgtool.scale);
					dos.writeUTF(DOpenFile.getFileName(imgtool.path)); //write File name but not directory
					imgtool=null;
				}
				shpe=null;
			} //for
		}catch(IOException ie){
			ShowAlert("Error", "Unable to save "+filename);
		}
		catch(Exception ex){ //Other... unexpected exceptions
			ShowAlert("Error", "Unable to save "+filename);
		}
		finally{
			try{
				if(dos!=null){
					dos.close();
				}
				if(fc != null)
					fc.close();
			}
			catch(IOException ioe){
			}
			dos = null;
			fc = null;
			System.gc();
		}
	}
	public void Deserialize(String filename, boolean deletePrev){
		DataInputStream dis = null;
		FileConnection fc = null;
		String prfx = "/a/mobile/picture/";
		if(deletePrev) ResetData();
		try{
			String url = "file://"+prfx+filename;
			fc = (FileConnection)Connector.open(url);
			dis = fc.openDataInputStream();
			// A first byte with the high bit clear is a type byte from the older format, which has
			// no header. It is passed on to Deserialize23 as the first shape's type; for example,
			// a first byte of 1 gives plainHeader>>7 == 0 and starts with a pencil.
			int plainHeader = dis.readUnsignedByte();
			if(plainHeader>>7 == 1){ //New file, as it's may unsupported, read and compare version
				int version = plainHeader & 127;
				// With the high bit set, only version 24 is read; any other version adds no
				// shapes.
				if(version==24)
					Deserialize24(dis, (int)fc.fileSize(), 1);
			}
			else if(plainHeader>>7 == 0){
				Deserialize23(dis, (int)fc.fileSize(), 1, plainHeader);
			}
			else {
				System.err.println("[MPNT] Version of the file is not supported");
				ShowAlert("Error", "Version \""+Integer.toString(plainHeader&127)+"\" is not supported");
			}
		}catch(IOException ie){
			ShowAlert("Error", "Unable to open "+filename);
		}
		finally{
			try{
				if(dis!=null){
					dis.close();
				}
				if(fc != null)
					fc.close();
			}
			catch(IOException ioe){
			}
			dis = null;
			fc = null;
			// img is cleared so that the next paint rebuilds it from the loaded shapes.
			img = null;
			System.gc();
		}
		repaint();
	}
	public void Deserialize24(DataInputStream dis, int fileSize, int initialBytes){
		try{
			int totalBytes=initialBytes;
			// Reading stops once the counted bytes reach the file size. An IOException, such as
			// running out of data, ends the loop silently and keeps the shapes already added.
			while(totalBytes < fileSize){
				int sType = dis.readUnsignedByte();
				int x1 = dis.readUnsignedByte();
				int y1 = dis.readUnsignedByte();
				int x2 = dis.readUnsignedShort();
				int y2 = dis.readUnsignedShort();
				int r = dis.readUnsignedByte();
				int g = dis.readUnsignedByte();
				int b = dis.readUnsignedByte();
				int rf = dis.readUnsignedByte();
				int gf = dis.readUnsignedByte();
				int bf = dis.readUnsignedByte();
				totalBytes+=13;
				// The type byte picks the constructor, with the same colour choices ProceedSelect
				// makes for each tool.
				if(sType == TOOL_ELLIPSE) shapes.addElement(new Ellipse(x1,y1,x2,y2,r,g,b));
				else if(sType == TOOL_LINE) shapes.addElement(new Line(x1,y1,x2,y2,r,g,b));
				else if(sType == TOOL_PENCIL) shapes.addElement(new Pencil(r,g,b)); //x2,y2 are ignored here
				else if(sType == TOOL_RECT) shapes.addElement(new Rect(x1,y1,x2,y2,r,g,b));
				else if(sType == TOOL_TEXT) shapes.addElement(new Text("",r,g,b,x1,y1)); //text will be read by UTF-8 reader later in this method
				else if(sType == TOOL_ELLIPSE_F) shapes.addElement(new FilledEllipse(x1,y1,x2,y2,rf,gf,bf,rf,gf,bf)); //fill color is fill for both arguments
				else if(sType == TOOL_ELLIPSE_FS) shapes.addElement(new FilledEllipse(x1,y1,x2,y2,r,g,b,rf,gf,bf));
				else if(sType == TOOL_POLY_F) shapes.addElement(new FilledPoly(rf,gf,bf,rf,gf,bf));
				else if(sType == TOOL_POLY_FS) shapes.addElement(new FilledPoly(r,g,b,rf,gf,bf));
				if(sType == TOOL_PENCIL || sType == TOOL_POLY_F || sType == TOOL_POLY_FS){ // Pencil or other poly shape(s)
					int ptsLen = dis.readUnsignedShort();
					totalBytes+=2;
					for(int j=0;j<ptsLen;j++){
						int px = dis.readUnsignedByte();
						int py = dis.readUnsignedByte();
						totalBytes+=2;
						// Points go to the shape just added, cast to the class the type byte
						// chose.
						if(sType == TOOL_PENCIL) ((Pencil)shapes.lastElement()).AddPoint(px, py);
						else ((FilledPoly)shapes.lastElement()).AddPoint(px, py);
					}
				}
				else if(sType == TOOL_TEXT){ //Text string
					String str = dis.readUTF();
					((Text)shapes.lastElement()).content = str;
					totalBytes += str.length()+2; //UTF-8 string writing adds additional 2 bytes
				}
				else if(sType == TOOL_IMAGE){ //Image
					int w = dis.readUnsignedShort();
					int h = dis.readUnsignedShort();
					int scale = dis.readUnsignedShort();
					totalBytes += 6; //3 short (16 bit) ints
					String path = dis.readUTF(); //file name without directory
					totalBytes += path.length()+2;
					// The stored bare name is joined again with the pictures folder before Load is
					// called.
					ImageTool im = new ImageTool("file:///a/mobile/picture/"+path, w,h,x1,y1,x2,y2,scale);
					im.Load();
					shapes.addElement(im);
					im=null; path=null;
				}
			}
		}
		catch(IOException ioe){
		}
	} //Deserialize24
	/**
	 * Older files have 10-byte records with no fill colour and no header byte. The caller has
	 * already read the first record's type byte as the header and passes it in as firstType.
	 */
	public void Deserialize23(DataInputStream dis, int fileSize, int initialBytes, int firstType){
		try{
			int totalBytes=initialBytes;
			// firstTypeRead makes sure only the first iteration uses the type from the header byte.
			// Every later shape reads its own type byte.
			int firstTypeRead=0;
			int sType;
			while(totalBytes < fileSize){
				if(firstTypeRead!=0)
					sType = dis.readUnsignedByte();
				else
				{
					firstTypeRead=1;
					sType = firstType; //type byte was already read as the file header
				}
				int x1 = dis.readUnsignedByte();
				int y1 = dis.readUnsignedByte();
				int x2 = dis.readUnsignedShort();
				int y2 = dis.readUnsignedShort();
				int r = dis.readUnsignedByte();
				int g = dis.readUnsignedByte();
				int b = dis.readUnsignedByte();
				totalBytes+=10;
				if(sType == TOOL_ELLIPSE) shapes.addElement(new Ellipse(x1,y1,x2,y2,r,g,b));
				else if(sType == TOOL_LINE) shapes.addElement(new Line(x1,y1,x2,y2,r,g,b));
				else if(sType == TOOL_PENCIL) shapes.addElement(new Pencil(r,g,b)); //x2,y2 are ignored here
				else if(sType == TOOL_RECT) shapes.addElement(new Rect(x1,y1,x2,y2,r,g,b));
				else if(sType == TOOL_TEXT) shapes.addElement(new Text("",r,g,b,x1,y1)); //text will be read by UTF-8 reader later in this method
				if(sType == TOOL_PENCIL){
					int ptsLen = dis.readUnsignedShort();
					totalBytes+=2;
					for(int j=0;j<ptsLen;j++){
						int px = dis.readUnsignedByte();
						int py = dis.readUnsignedByte();
						totalBytes+=2;
						((Pencil)shapes.lastElement()).AddPoint(px, py);
					}
				}
				else if(sType == TOOL_TEXT){
					String str = dis.readUTF();
					((Text)shapes.lastElement()).content = str;
					totalBytes += str.length()+2; //UTF-8 string writing adds additional 2 bytes
				}
				else if(sType == TOOL_IMAGE){
					int w = dis.readUnsignedShort();
					int h = dis.readUnsignedShort();
					int scale = dis.readUnsignedShort();
					totalBytes += 6; //3 short (16 bit) ints
					String path = dis.readUTF(); //file name without directory
					totalBytes += path.length()+2;
					ImageTool im = new ImageTool("file:///a/mobile/picture/"+path, w,h,x1,y1,x2,y2,scale);
					im.Load();
					shapes.addElement(im);
					im=null; path=null;
				}
			}
		}
		catch(IOException ioe){
		}
	} //Deserialize23
	/**
	 * The alert has no timeout, so it stays up until it is dismissed.
	 */
	static void ShowAlert(String title, String msg){
		Alert al = new Alert(title, msg, null, AlertType.INFO);
		al.setTimeout(Alert.FOREVER);
		CMain.display.setCurrent(al);
		al=null;
		System.gc();
	}
	/**
	 * Stroke colour chosen on the colour screen; this and the two callbacks below each return the
	 * display to the canvas.
	 */
	public void ColorSet(int r, int g, int b) {
		sR=r; sG=g; sB=b;
		CMain.display.setCurrent(this);
	}
	public void ColorSetCanceled(){
		CMain.display.setCurrent(this);
	}
	public void FillColorSet(int r, int g, int b) {
		fR=r; fG=g; fB=b;
		CMain.display.setCurrent(this);
	}
}
