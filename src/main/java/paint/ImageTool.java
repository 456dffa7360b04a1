/*
 * Holds a picture read from a file connection as a drawable shape. The constructor records the
 * path, crop size, scale and crop origin. Load reads the whole file into bytes, decodes it as a
 * scaled JPEG and crops a width-by-height region starting at (x2,y2) into img. draw paints img
 * with its top-left corner at (x1,y1). If the file is missing or loading fails, wrong is set, and
 * draw paints nothing while img is null.
 */
package paint;

import com.motorola.extensions.ScalableJPGImage;
import com.motorola.io.FileConnection;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTool extends Shape{
int width, height;
String path;
boolean wrong;
boolean finished;
int scale;
Image img;
/**
 * The base bounds span w by h from (x1,y1); x2,y2 here are not a second corner but the crop origin
 * that Load uses.
 */
public ImageTool(String path,int w, int h, int x1,int y1,int x2,int y2,int scale){
    super(DMain.TOOL_IMAGE,x1,y1,w + x1, h + y1);
    this.path = path;
    this.scale = scale;
    width = w;
    height = h;

    this.x2 = x2; this.y2 = y2;
    this.x1 = x1; this.y1 = y1;
}

public void Load(){
    FileConnection fc = null;
    DataInputStream dis = null;
    try{
        fc = (FileConnection)Connector.open(path);
        if(!fc.exists()){
           wrong = true;
            img = null;
           return;
        }

        // The buffer is sized from fileSize cast to int, so the whole file is read by one
        // readFully call.
        byte arr[] = new byte[(int)fc.fileSize()];
        dis = fc.openDataInputStream();
        dis.readFully(arr);
        ScalableJPGImage jpg = ScalableJPGImage.createImage(arr, 0, arr.length,scale,scale);

        // Crops the scaled image with transform 0, meaning none; for example x2=10, y2=20,
        // width=100, height=80 takes the region from (10,20) to (110,100).
        img = Image.createImage(
                                jpg.getImage(),
                                x2,y2,width,height,
                                0
                                );

    }catch (Exception e) {
        wrong = true;
    }finally{
        // A failure while closing is swallowed, so Load itself never throws.
        try{
            if(dis != null)dis.close();
            if(fc != null)fc.close();
            dis = null;
            fc  = null;
            System.gc();
        }catch (IOException e) {
        }
    }
}


    public void draw(Graphics g) {
        if(img != null)g.drawImage(img, x1,y1,Graphics.LEFT | Graphics.TOP);
    }

    public void drawPreview(Graphics g,int x2,int y2){
       if(isPreviewed()){
           // The parameters shadow the fields, so these are the preview point, not the crop
           // origin, and the c_ bounds follow the image as it moves.
           x1 = x2;
           y1 = y2;
           c_x1 = x1;
           c_y1 = y1;
           c_x2 = x1 + width;
           c_y2 = y1 + height;
       };

       draw(g);
    }

    public boolean isPreviewed() {
        return !finished;
    }

}
