package paint;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hue/saturation/value picker canvas; org_r/org_g/org_b keep the starting color shown below the
 * chosen one, while r/g/b are overwritten on every paint with the pixel under the value slider.
 */
public class DHSVColor  extends Canvas implements ISetColorReceiver {

	//составляющие цвета
	int r;
	int g;
	int b;
	int org_r;
	int org_g;
	int org_b;
	//градусы
	int h;
	//0% - 100%
	int v;
	int s;

	Image imgCur;

	Image imgHueBar;

	int sm_step;
	int b_step;

	boolean stepSm = true;

	ISetColorReceiver rcvr;

	public DHSVColor(int r, int g, int b, ISetColorReceiver receiver){
		super();
		setFullScreenMode(true);
		//запоминаем того, кто получит сообщение
		rcvr = receiver;
		try {
			imgCur = Image.createImage("/cursor.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sm_step = 5;
		b_step = 10;
		this.r = r;
		this.org_r = r;
		this.g = g;
		this.org_g = g;
		this.b = b;
		this.org_b = b;
		//вычисляем значения из RGB
		int[] res = RGB_to_HSV(this.r/2, this.g/2, this.b/2);
		this.h = res[0];
		this.s = res[1];
		this.v = res[2];
	}

	/**
	 * @param Hue - градус, 0-359
	 * @return - массив из трех элементов, [0] - R, [1] - G [2] - B
	 */
	static int[] H_to_PureRGB(int Hue){

		// k is the ramp within the current 60-degree sector, 0..255; e.g. Hue 90 gives k =
		// 30*255/60 = 127, so r = 128 and g = 255.
		int k = ((Hue % 60) * 0xFF) / 60;
		// Hue 360 wraps to sector 0 here, so the 360 that keyPressed allows paints as red.
		int sec = Hue % 360;
		int r = 0;
		int g = 0;
		int b = 0;

		// red to yellow
		if ((sec >= 0) && (sec < 60)){
			r = 0xFF;
			g = k;
			b = 0;
		}
		// yellow to green
		if ((sec >= 60) && (sec < 120)){
			r = 0xFF - k;
			g = 0xFF;
			b = 0;
		}
		//green to cyan
		if ((sec >= 120) && (sec < 180)){
			r = 0;
			g = 0xFF;
			b = k;
		}
		//cyan to blue
		if ((sec >= 180) && (sec < 240)){
			r = 0;
			g = 0xFF - k;
			b = 0xFF;
		}
		//blue to mag
		if ((sec >= 240) && (sec < 300)){
			r = k;
			g = 0;
			b = 0xFF;
		}
		//mag to red
		if ((sec >= 300) && (sec < 360)){
			r = 0xFF;
			g = 0;
			b = 0xFF - k;
		}

		int[] RGB = {r, g, b};
		return RGB;
	}

	protected void paint(Graphics g) {
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, DMain.width, DMain.height);

		int w = DMain.width;
		int hue_w = DMain.width / 3; 
		int hue_h = DMain.height / 6;
		int sat_val = DMain.height / 7;

		//рисуем полоску цветов
		DrawHueBar(g, w, hue_h);

		//начало ползунка и серых полосок
		for (int i = 255; i >= 0; i--){
			g.setColor(i, i, i);
			g.drawLine((255-i)* hue_w / 0xFF, hue_h + 8, (255-i)* hue_w / 0xFF, hue_h + 8 + sat_val);
		}

		g.setColor(0);
		g.drawLine((100-s)* hue_w / 100, hue_h + 8 + sat_val, (100-s)* hue_w / 100, hue_h + 11 + sat_val);
		g.drawLine((100-s)* hue_w / 100, hue_h + 11 + sat_val, hue_w / 2, hue_h + 11 + sat_val + 3);

		// The bar image is rebuilt on every paint because its colors depend on the current h and
		// s.
		Image bar = Image.createImage(2*hue_w, sat_val+8);
		Graphics barg = bar.getGraphics();
		//рисуем полоску насыщенность-яркость
		DrawValueBar(barg, w, sat_val);

		g.drawImage(bar, hue_w, hue_h + 8, Graphics.TOP | Graphics.LEFT);

		//выбранный цвет
		int[] rgb = new int[1];
		//getRGB(rgbData [] , offset, scanlength, x, y, width, height) 
		int ccx = v*(bar.getWidth()-1)/100;

		// The picked color is read back from the rendered bar, so what is confirmed is exactly
		// what was drawn.
		bar.getRGB(rgb, 0, bar.getWidth(), ccx, 0, 1, 1); 
		int cc = rgb[0];

		int ccc_b = cc & 0x000000FF;
		int ccc_g = (cc & 0x0000FF00)>>8;
		// Masks drop the alpha byte that getRGB returns in the top bits.
		int ccc_r = (cc & 0x00FF0000)>>16;

		r = ccc_r;
		this.g = ccc_g;
		b = ccc_b;

		g.setColor(cc);
		g.fillRect(w/2 - w/4/2, hue_h+20+sat_val, w/4, w/4/2);
		g.setColor(org_r, org_g, org_b);
		g.fillRect(w/2 - w/4/2, hue_h+20+sat_val+w/4/2, w/4, w/4/2);
		g.setColor(0);
		g.drawRect(w/2 - w/4/2, hue_h+20+sat_val, w/4, w/4);

		//вывод строки RGB
		String rgb_str = Integer.toString(ccc_r)+"/"+Integer.toString(ccc_g)+"/"+Integer.toString(ccc_b);
		Font fnt = Font.getDefaultFont();
		g.setColor(0);
		g.setFont(fnt);
		g.drawString(rgb_str, w/2 - fnt.stringWidth(rgb_str)/2, hue_h+20+sat_val+w/4+5, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * @param r
	 * @param g
	 * @param b
	 * @return - массив {H, S, V}
	 */
	static int[] RGB_to_HSV(int r, int g, int b){

		int H = 0;
		int S = 0;
		int V = 0;

		int maxRGB = Math.max(Math.max(r, g), b);
		int minRGB = Math.min(Math.min(r, g), b);

		int r1, g1, b1;

		// V
		V = (maxRGB * 100) / 0xFF;

		// S
		if (maxRGB == 0){
			S = 0;
		} else {
			S = ((maxRGB - minRGB) * 100) / maxRGB;
		}

		if (S == 0){
			H = 0;
		} else {
			// r1/g1/b1 and the sector offsets are in units of (maxRGB - minRGB); H is scaled by 60
			// before the one division, so hues between the multiples of 60 are kept.
			r1 = maxRGB - r;
			g1 = maxRGB - g;
			b1 = maxRGB - b;

			// When two components tie for the maximum, the later test wins, so blue takes priority
			// over green, and green over red.
			if (r == maxRGB) H = b1 - g1;
			if (g == maxRGB) H = 2 * (maxRGB - minRGB) + r1 - b1;
			if (b == maxRGB) H = 4 * (maxRGB - minRGB) + g1 - r1;

			H = H * 60 / (maxRGB - minRGB);
			if (H < 0) H = H + 360;
		}

		int[] res = {H, S, V};
		return res;
	}

	/**
	 * @param g
	 * @param w
	 * @param hue_h
	 */
	private void DrawHueBar(Graphics g, int w, int hue_h) {
		// The hue strip depends only on width and height, so it is drawn once and cached; a later
		// size change is not reflected.
		if (imgHueBar == null){
			imgHueBar = Image.createImage(w, hue_h);
			Graphics gh = imgHueBar.getGraphics();
			for (int i = 0; i < 360; i++){
				int[] rgb = H_to_PureRGB(i);
				gh.setColor(rgb[0], rgb[1], rgb[2]);
				// Dividing by 359 puts hue 359 exactly at x = w.
				gh.drawLine(i*w/359, 0, i*w/359, hue_h);
			}
		}

		g.setColor(0);
		g.drawLine(h*w/359, hue_h, h*w/359, hue_h+3);
		g.drawLine(h*w/359, hue_h+3, w/2, hue_h+3+3);

		g.drawImage(imgHueBar, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * @param g
	 * @param w
	 * @param sat_val
	 */
	private void DrawValueBar(Graphics g, int w, int sat_val) {
		int[] rgb = H_to_PureRGB(h);
		// k darkens every component by the same amount; s=100 gives k=0 and s=0 gives k=255, which
		// clips everything to black.
		int k = 0xFF * (100 - s) / 100;

		//полоски насыщенности
		for (int i = 0; i < 256; i++){
			// Left half: a gray ramp whose components are capped at the pure hue value, running
			// from black toward the pure color.
			int ri = i;
			int gi = i;
			int bi = i;
			if (i >= rgb[0]) ri = rgb[0];
			if (i >= rgb[1]) gi = rgb[1];
			if (i >= rgb[2]) bi = rgb[2];

			int rk = ri - k;if (rk < 0) rk = 0;
			int gk = gi - k;if (gk < 0) gk = 0;
			int bk = bi - k;if (bk < 0) bk = 0;

			g.setColor(rk, gk, bk);
			g.drawLine(i*(w/3)/0xFF, 0, i*(w/3)/0xFF, sat_val+0);
		}

		//полоски яркости
		for (int i = 0; i < 256; i++){
			// Right half: the pure color is lifted by i toward white, with each component clamped
			// at 255.
			int ri = rgb[0] + i;
			int gi = rgb[1] + i;
			int bi = rgb[2] + i;
			if (ri > 0xFF) ri = 0xFF;
			if (gi > 0xFF) gi = 0xFF;
			if (bi > 0xFF) bi = 0xFF;

			int rk = ri - k;if (rk < 0) rk = 0;
			int gk = gi - k;if (gk < 0) gk = 0;
			int bk = bi - k;if (bk < 0) bk = 0;

			g.setColor(rk, gk, bk);
			g.drawLine(i*(w/3)/0xFF + w/3, 0, i*(w/3)/0xFF + w/3, sat_val+0);
		}
		//ползунок
		g.setColor(0);
		g.drawLine(v*(2*w/3)/100, sat_val+0, v*(2*w/3)/100, sat_val+0+3);
		g.drawLine(v*(2*w/3)/100, sat_val+0+3, w/3, sat_val+0+3+2);
	}

	protected void keyPressed(int keyCode) {
		int stp = sm_step;
		if (!stepSm) stp = b_step;
		switch (keyCode) {
		// 5 opens the per-component editor, 4/6 change the hue, 1/3 the saturation, 7/9 the value,
		// and * toggles the step size.
		case KEY_NUM5: {
			//открываем выбор цвета по составляющим
			DSetColor cp = new DSetColor(r, g, b, this);
			CMain.display.setCurrent(cp);
			break;
		}
		case -22:
		case 22: {
			//цвет подтверждается
			rcvr.ColorSet(r, g, b);
			//возврат
			CMain.display.setCurrent(DMain.inst);
			break;
		}
		case KEY_NUM4:{
			h -= stp; if (h < 0) h = 0;
			break;
		}
		case KEY_NUM6:{
			h += stp; if (h > 360) h = 360;
			break;
		}
		case KEY_NUM1:{
			s += stp; if (s > 100) s = 100;
			break;
		}
		case KEY_NUM3:{
			s -= stp; if (s < 0) s = 0;
			break;
		}
		case KEY_NUM9:{
			v += stp; if (v > 100) v = 100;
			break;
		}
		case KEY_NUM7:{
			v -= stp; if (v < 0) v = 0;
			break;
		}
		case -21:
		case 21: {
			CMain.display.setCurrent(DMain.inst);
			break;
		}

		case KEY_STAR:{
			stepSm = !stepSm;
			break;
		}

		}
		repaint();
	}

	/**
	 * Callback from the component editor; it resets the reference color and recomputes HSV with
	 * the same halving as the constructor.
	 */
	public void ColorSet(int r, int g, int b) {
		org_r = r;
		org_g = g;
		org_b = b;

		//вычисляем значения из RGB
		int[] res = RGB_to_HSV(this.org_r/2, this.org_g/2, this.org_b/2);
		this.h = res[0];
		this.s = res[1];
		this.v = res[2];

		CMain.display.setCurrent(this);
	}

	public void ColorSetCanceled() {
		CMain.display.setCurrent(this);
	}

	public void FillColorSet(int r, int g, int b) {
	}

}
