/*
 * Draws a menu bar of icons along the bottom of the screen. The constructor loads a strip of
 * 16-pixel icons, builds a background strip, creates an OSMParser and selects the "root" menu.
 * MakeSelection looks up a menu by name and pre-renders its icons onto itms over that background,
 * spreading them across the first selarea pixels. paint blits itms at the screen bottom and frames
 * the selected slot. While focused, keyPressed moves the selection with wraparound or opens the
 * selected item's handler as the next menu.
 */
package paint;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OSM {
    static short bgh_height = 16;
    /**
     * Width in pixels shared by the submenu slots; each slot is selarea divided by the submenu
     * count.
     */
    private int selarea = 116;
    private Image bgr,itms;
    private Image mnuimgs;
    private boolean focus;
    private short selind;
    OSMParser p;
    OSMMenuInfo curmenu;

    public void setSelectedIndex(short ind){selind = ind;}
    public short getSelectedIndex(){return selind;}

    public String getCurMenu(){return curmenu.getHeader();}

    public void setFocus(boolean focus){this.focus = focus;}
    public boolean getFocus(){return focus;}
    /**
     * Returns true when no menu was loaded (empty or unknown name) and false after switching to
     * the new menu.
     */
    public boolean MakeSelection(String HeaderName){
        if(HeaderName == "")return true;
        OSMMenuInfo inf = p.Find(HeaderName);
        if(inf == null){return true;}
        curmenu = inf; inf = null;
        itms = Image.createImage(DMain.width,bgh_height);
        Graphics g = itms.getGraphics();
        g.drawImage(bgr,0,0,Graphics.LEFT | Graphics.TOP);
         // Centres each 16-pixel icon in its slot: with 4 submenus delta is 29, so icon i starts
         // at 29*i + 14 - 8, giving 6, 35, 64, 93.
         int subm_delta = selarea / (curmenu.getSubmenuCount());
        for(int i = 0 ; i < curmenu.getSubmenuCount(); i++){
            drawMenuImage(curmenu.getIndexAt(i), g, subm_delta * i + subm_delta/2 - 8, 2);
        }

         selind = 0;
        g = null;
        System.gc();
        return false;
    }

    private void drawMenuImage(int name_index, Graphics g, int x, int y){
        // Icon number n is the 16x14 region starting at x = n*16 in the icon strip.
        g.drawRegion(mnuimgs, name_index * 16,0,16,14,0,x,y,Graphics.LEFT | Graphics.TOP);
    }

    public OSM(String HeaderName){
        try{
            mnuimgs = Image.createImage("/osm/menu.png");
        }catch (IOException e) {return;
        }
        // The background tiles icon 24 across the width and draws a two-pixel black line along its
        // top.
        bgr = Image.createImage(DMain.width,bgh_height);
        Graphics g = bgr.getGraphics();

        for(int i = 0; i <  (DMain.width) / 16; i++){
            drawMenuImage(24, g, i * 16, 2);
        }
        g.setColor(0x000000);
        g.drawLine(0,0,bgr.getWidth(),0);
        g.drawLine(0,1,bgr.getWidth(),1);
        g = null;

        p = new OSMParser();
        MakeSelection("root");
    }

    public void paint(Graphics g){
         if(itms == null)return;
         // h is the y where the bar starts, bgh_height pixels above the screen bottom.
         int h = DMain.height - bgh_height;
         g.drawImage(itms, 0, h, Graphics.LEFT | Graphics.TOP);
         int subm_delta = selarea / (curmenu.getSubmenuCount());

         g.setColor(0xffffff);
         // The selection frame has a white top and blue sides over the slot from selind*delta to
         // (selind+1)*delta.
         g.drawLine(selind * subm_delta,h+1,selind * subm_delta + subm_delta, h+1);
         g.setColor(0x6082BA);
         g.drawLine(selind * subm_delta,h+1,selind * subm_delta, h+1 + bgh_height/2);
         g.drawLine(selind * subm_delta + subm_delta,h+1,selind * subm_delta + subm_delta, h+1 + bgh_height/2);

         g.setColor(0xa0a0a0);
         g.drawLine(selind * subm_delta,h,selind * subm_delta + subm_delta, h);



         if(focus){
             g.setColor(0x000000);
             g.drawLine(DMain.width - 2, h, DMain.width - 2, h + bgh_height);
         }
     }

    public boolean keyPressed(int key){
        // Returns true unless a select key actually opened a new menu.
        if(!focus)return true;
        switch(key){

            case -10:
            case '5':
            case -20:
            case 20:
                String submName = curmenu.getMenuHandler(selind);
                return MakeSelection(submName);

            case -2:
            case 2:
            case '4':
                // Moving left from index 0 wraps to the last submenu.
                int sel = this.getSelectedIndex() - 1;
                if(sel < 0){
                    sel = curmenu.getSubmenuCount()-1;
                }
                this.setSelectedIndex((short)sel);
            break;
            case -5:
            case 5:
            case '6':
                // Moving right past the last submenu wraps back to 0.
                sel = this.getSelectedIndex() + 1;
                if(sel >= curmenu.getSubmenuCount()){
                    sel = 0;
                }
                this.setSelectedIndex((short)sel);
            break;
        }
        return true;
    }
}
