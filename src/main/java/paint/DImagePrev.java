package paint;

import com.motorola.extensions.ScalableJPGImage;
import com.motorola.io.FileConnection;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Preview of a JPEG file; the user scales it, scrolls it and picks a clip rectangle, which is then
 * added to DMain as an ImageTool.
 */
public class DImagePrev extends Canvas {
	String path;
	Image img;
	Image imgCur;

	/**
	 * Mode values double as indexes into imgs_mod, so they must stay 0..3 in this order;
	 * MODE_ERROR is never used as an index.
	 */
	static int MODE_ERROR = -1;
	static int MODE_SCALE = 0;
	static int MODE_MOVE = 1;
	static int MODE_LTCORNER = 2;
	static int MODE_RBCORNER = 3;

	//картинки подписей режимов
	String imgs_mod[] = {
		"/label_scale_m.png",
		"/label_move_m.png",
		"/label_clip_m.png",
		"/label_clip_m.png"
	};

	//картинка текущего режима
	Image imgMode;

	int x;
	int y;
	int w;
	int h;
	int maxw;
	int maxh;
	int absx;
	int absy;

	int scale;

	/**
	 * Half the cursor width; x and y are kept offset by -hcw so that the cursor's centre marks the
	 * corner.
	 */
	int hcw;
	//текущий режим
	int mode = MODE_SCALE;

	int origh;
	int origw;

	byte[] data;

	Image imgBg;

	public DImagePrev(String path, int wh, Image imgBg) {
		this.path = path;
		this.imgBg = imgBg;

		FileConnection fc = null;
		DataInputStream ds = null;
		try {
			imgCur = Image.createImage("/cursor.png");
			imgMode = Image.createImage(imgs_mod[mode]);
			fc = (FileConnection) Connector.open(this.path);
			ds = fc.openDataInputStream();

			// The whole file is kept in memory so resample can decode again at other scales; a
			// file above 2 GB would overflow the int cast.
			data = new byte[(int) fc.fileSize()];
			ds.readFully(data);

			try {
				// Decoding at wh by wh bounds the decoded size; on running out of memory, an error
				// label replaces the image and the rest of the setup is skipped.
				img = ScalableJPGImage.createImage(data, 0, data.length, wh, wh).getImage();
			} catch (OutOfMemoryError e) {
				//вместо картинки показываем сообщение и больше ничего не настраиваем
				data = null;
				String str = "Не хватает памяти";
				Font fnt = Font.getDefaultFont(); 
				img = Image.createImage(fnt.stringWidth(str), fnt.getHeight());
				img.getGraphics().drawString(str, 0, 0, Graphics.TOP | Graphics.LEFT);
				str = null;
				fnt = null;
				mode = MODE_ERROR;
				return;
			}

		} catch (IOException e) {
			// A file that can't be read leaves an empty picture over the background, for the
			// keys that scroll it; the rest of the setup is skipped.
			img = Image.createImage(1, 1);
			mode = MODE_ERROR;
			return;
		}
		finally {
			try {
				if (ds != null) ds.close();
				if (fc != null) fc.close();
				ds = null;
				fc = null;
			} catch (IOException e) {}
			System.gc();
		}
		setFullScreenMode(true);
		hcw = imgCur.getWidth() / 2; 
		x = -hcw;
		y = -hcw;
		maxw = img.getWidth();
		origw = maxw;
		scale = Math.max(origw, img.getHeight());
		maxh = img.getHeight();
		origh = maxh;
		w = DMain.width;
		h = DMain.height;
		// The clip rectangle's right and bottom edge (w, h) starts at the screen size, capped to
		// the image.
		if (h > maxh) h = maxh;
		if (w > maxw) w = maxw;

		absx = absy = 0;
	}

	protected void paint(Graphics g) {
		//рисуем фон
		g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
		//проверка наличия изображения
		if (img == null) return;

		g.drawImage(img, absx, absy, Graphics.TOP | Graphics.LEFT);
		//проверка режима ошибки
		if (mode == MODE_ERROR) return;

		//рисуем курсор
		if (mode == MODE_LTCORNER){
			//левый верхний рисуется в координатах
			g.drawImage(imgCur, x, y, Graphics.TOP | Graphics.LEFT);
		} else if (mode == MODE_RBCORNER){
			//правый нижний
			g.drawImage(imgCur, w - hcw, h - hcw, Graphics.TOP | Graphics.LEFT);
		}
		// рисуем размер участка
		Font fnt = Font.getDefaultFont();
		g.setFont(fnt);
		
		if (mode == MODE_LTCORNER || mode == MODE_RBCORNER){
			//рисуем рамку
			g.setColor(0x00C0C0C0);
			// The rectangle runs from the cursor's centre (x+hcw, y+hcw) to (w, h), in screen
			// coordinates.
			g.drawRect(x+hcw, y+hcw, w-(x+hcw),	h-(y+hcw));
			//рисуем размеры верхнего левого и нижнего правого
			String xy = Integer.toString(x+hcw+Math.abs(absx))+"x"+Integer.toString(y+hcw+Math.abs(absy));
			String wh = Integer.toString(w-(x+hcw))+"x"+Integer.toString(h-(y+hcw));
			//рисуем с парой пикселей отступа вправо и вниз со смещением
			//если не влезает, то размеры на разных строках
			int len = fnt.stringWidth(xy) + 4;
			int hgt = 0;
			// If both labels do not fit on one line, the second goes on the next line.
			if (len + fnt.stringWidth(wh) + x+1+hcw > DMain.width){
				hgt = fnt.getHeight();
				len = 0;
			}

			//левый верхний
			g.setColor(0x00FFFFFF);
			g.drawString(xy, x+1+hcw, y+1+hcw, Graphics.TOP | Graphics.LEFT);
			//правый нижний
			g.drawString(wh, x+1+hcw+len, y+1+hcw+hgt, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			g.drawString(xy, x+hcw, y+hcw, Graphics.TOP | Graphics.LEFT);
			//правый нижний
			g.drawString(wh, x+hcw+len, y+hcw+hgt, Graphics.TOP | Graphics.LEFT);
			xy = null;
			wh = null;
		} else if (mode == MODE_SCALE){
			String sc = Integer.toString(maxw)+"x"+Integer.toString(maxh);
			int rx = DMain.width/2 - fnt.stringWidth(sc)/2; 
			g.setColor(0x00FFFFFF);
			g.drawString(sc, rx+1, DMain.height/2 - fnt.getHeight()/2 + 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			g.drawString(sc, rx, DMain.height/2 - fnt.getHeight()/2 + 1, Graphics.TOP | Graphics.LEFT);
			sc = null;
		} else if (mode == MODE_MOVE){
			String sc = Integer.toString(Math.abs(absx))+"x"+Integer.toString(Math.abs(absy));
			int rx = DMain.width/2 - fnt.stringWidth(sc)/2; 
			g.setColor(0x00FFFFFF);
			g.drawString(sc, rx+1, DMain.height/2 - fnt.getHeight()/2 + 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			g.drawString(sc, rx, DMain.height/2 - fnt.getHeight()/2 + 1, Graphics.TOP | Graphics.LEFT);
			sc = null;
		}
		fnt = null;

		//рисуем режим
		g.drawImage(imgMode, DMain.width/2 - imgMode.getWidth()/2, DMain.height - imgMode.getHeight() - 1, Graphics.TOP | Graphics.LEFT);

		System.gc();
	}

	void resample(){
		if (data == null) return;

		try {
			// scale is used as the bounding box for both sides, matching the constructor's square
			// wh by wh.
			img = ScalableJPGImage.createImage(data, 0, data.length, scale, scale).getImage();
		} catch (OutOfMemoryError e) {
			//просто не обновляем изображение
			if (img == null) return;
		}
		maxw = img.getWidth();
		maxh = img.getHeight();
		// Only shrinks the clip edge to a smaller image; it does not grow it back.
		if (h > maxh) h = maxh;
		if (w > maxw) w = maxw;
	}

	protected void keyPressed(int keyCode) {
		int stp = SettingsStore.sm_step;

		switch (keyCode) {
		case -22:
		case 22: {
			//создаем фигуру
			ImageTool it = new ImageTool(path, w - (x+hcw), h - (y+hcw), DMain.inst.x, DMain.inst.y, x+hcw + Math.abs(absx), y+hcw + Math.abs(absy), scale);
			it.Load();
			//добавляем фигуру
			DMain.inst.shapes.addElement(it);
			it = null;
			//закрываем превью
			CMain.display.setCurrent(DMain.inst);
			break;
		}
		case -21:
		case 21: {
			DMain.inst.needConf = false;
			CMain.display.setCurrent(DMain.inst);
			//назад без учета
			DMain.inst.osm_visible = DMain.inst.old_osmvis;
			break;
		}
		//курсор влево
		case KEY_NUM4:{
			if (mode == MODE_LTCORNER){
				// Left and up moves are clamped so the cursor's centre never leaves the screen's
				// top-left.
				x -= 5; if (x + hcw < 0) x = -hcw;
			} else if (mode == MODE_RBCORNER){
				w -= 5; if (w < x + hcw) w = x + hcw;
			} else if (mode == MODE_MOVE){
				absx += stp; if (absx > 0) absx = 0;
			}
			break;
		}
		case KEY_NUM6:{
			//курсор вправо
			if (mode == MODE_LTCORNER){
				x += stp; if (x + hcw > w) x = w - hcw;
			} else if (mode == MODE_RBCORNER){
				w += 5; if (w > maxw) w = maxw;
			} else if (mode == MODE_MOVE){
				absx -= stp; 
				// The scroll is limited so the image's right edge does not go past the screen; an
				// image narrower than the screen stays at 0.
				if (Math.abs(absx)+DMain.width > img.getWidth()) absx = Math.min(0, -img.getWidth()+DMain.width);
			}
			break;
		}
		case KEY_NUM2:{
			//курсор вверх
			if (mode == MODE_LTCORNER){
				y -= stp; if (y + hcw < 0) y = -hcw;
			} else if (mode == MODE_RBCORNER){
				h -= stp; if (h < y + hcw) h = y + hcw;
			} else if (mode == MODE_SCALE){
				int old = scale;
				// Scale steps by 16 between 16 and the original decoded size's longer side; a decode
				// runs only if the value actually changed.
				scale += 16; if (scale > Math.max(origw, origh)) scale = Math.max(origw, origh);
				if (old != scale) resample();
			} else if (mode == MODE_MOVE){
				absy += stp; if (absy > 0) absy = 0;
			}
			break;
		}
		case KEY_NUM8:{
			//курсор вниз
			if (mode == MODE_LTCORNER){
				y += stp; if (y + hcw > h) y = h - hcw;
			} else if (mode == MODE_RBCORNER){
				h += 5; if (h > maxh) h = maxh; 
			} else if (mode == MODE_SCALE){
				int old = scale;
				scale -= 16; if (scale <= 0) scale = 16;
				if (old != scale) resample();
			} else if (mode == MODE_MOVE){
				absy -= stp; 
				if (Math.abs(absy)+DMain.height > img.getHeight()) absy = Math.min(0, -img.getHeight() + DMain.height);
			}
			break;
		}
		case KEY_NUM5:{
			//переключение между углами рамки
			mode++;
			// Key 5 toggles only between the two corner modes; from scale or move it steps to the
			// next mode.
			if (mode == MODE_RBCORNER+1) mode = MODE_LTCORNER;
			break;
		}
		case KEY_STAR:{
			//предыдущий режим
			mode--;
			// This clamps at MODE_SCALE, so it also leaves MODE_ERROR; after an out-of-memory
			// error data is null, so scaling does nothing.
			if (mode < MODE_SCALE) mode = MODE_SCALE;
			break;
		}
		case KEY_POUND:{
			//следующий режим
			mode++;
			if (mode > MODE_RBCORNER) mode = MODE_RBCORNER;
			break;
		}
		}
		try {
			if (mode != MODE_ERROR) imgMode = Image.createImage(imgs_mod[mode]);
		} catch (IOException e) {
		}
		repaint();
		System.gc();
	}
}
