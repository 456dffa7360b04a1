/*
 * Lists the picture files in one fixed directory whose names end with a filter suffix, in
 * descending string order, and can show a thumbnail in each row. The thumbnails are made on a
 * background thread. The constructor builds the list and starts that thread unless previews are
 * off. The thread walks the rows from thr_index and sets each row's image, but only while holding
 * the list's lock and only if it is still the current thread. Choosing a row either loads the file
 * or opens a preview screen. Deleting a file rebuilds the list and restarts the previews under the
 * same lock, so an older thread stops writing rows.
 */
package paint;

import com.motorola.extensions.ScalableJPGImage;
import com.motorola.io.FileConnection;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class DOpenFile
    extends List
    implements CommandListener {
  /**
   * Name suffixes a file must end with to be listed; an empty array lists no files.
   */
  String[] filt;
  /**
   * When true, no thumbnails are made and OK loads the chosen file straight into the main screen.
   */
  boolean pnt;
  /**
   * Thumbnail width and height in pixels.
   */
  int prevSize;
  /**
   * Row the preview thread last finished; a new thread starts from here, and deletion resets it to
   * 0.
   */
  int thr_index = 0;
  /**
   * The preview thread allowed to write rows; replacing it makes any older thread return at its
   * next row.
   */
  Thread thr;

  public DOpenFile(String[] filter,boolean nopreview, int previewSize) {
    super("\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0444\u0430\u0439\u043b",List.IMPLICIT);
    filt=filter; pnt=nopreview;
    prevSize=previewSize;

    setCommandListener(this);
    addCommand(new Command("\u0412\u044b\u0445\u043e\u0434", Command.EXIT, 1));
    addCommand(new Command("OK", Command.OK, 1));
    addCommand(new Command("\u0423\u0434\u0430\u043b\u0438\u0442\u044c", Command.ITEM, 2));

    setFitPolicy(TEXT_WRAP_ON);

// An IOException from LoadList skips LoadPreviews.
try{
    LoadList();
    if(!pnt) LoadPreviews();
    } catch (IOException ex){}
 }

static String getFileName(String path) {
  //Get name of file, without path
  return path.substring(path.lastIndexOf('/') + 1, path.length());
}

void LoadList() throws IOException{
  String dir="file:///a/mobile/picture/";

  // Old rows are cleared first, so a missing directory below leaves the list empty.
  deleteAll();

  FileConnection fc = (FileConnection) Connector.open(dir);

  if (!fc.exists()) { fc.close(); return; }

  String[] names = fc.list();
  Vector items = new Vector();

  for (int i = 0; i < names.length; i++) {
    // keep only files matching the filter
    String s1 = names[i];
    if (EndsWithFilter(s1)) {
      items.addElement(getFileName(s1));
    }
  }
  FillList(items);
  fc.close();
  fc=null;
  System.gc();
}
/**
 * Insertion sort: each element shifts left past earlier elements that compare smaller, e.g. [a, c,
 * b] becomes [c, b, a]. Rows are added with no image.
 */
void FillList(Vector items) {
  //Append files to list (sorted in descending order)
  for (int i = 1; i < items.size(); i++) {
    int j = i;
    String a = (String) items.elementAt(i);
    while ( (j > 0) &&
           (a.compareTo( (String) items.elementAt(j - 1)) > 0)) {
      items.setElementAt(items.elementAt(j - 1), j);
      j--;
    }
    items.setElementAt(a, j);
  }
  for (int i = 0; i < items.size(); i++) {
    this.append( (String) items.elementAt(i), null);
  }
}
/**
 * Each call starts a new thread; a thread started earlier stops before it writes another row.
 */
void LoadPreviews() {
  thr=new Thread(new PreviewThread());
  thr.start();
}

private class PreviewThread implements Runnable{
  public void run() {
  String dir="file:///a/mobile/picture/";

  // Starts at thr_index and reads size() on every pass, so the loop follows rows added or removed
  // by a rebuild.
  for (int i=thr_index;i<size();i++) {
    String s1=getString(i);
    Image im=null;
    if(s1.endsWith(".jpg") || s1.endsWith(".jpeg")) {
      FileConnection fc=null;
      DataInputStream dis=null;
      byte[] preview=null;
      try {
      fc = (FileConnection) Connector.open(dir + s1);
      dis=fc.openDataInputStream();
      // The whole file is read into memory, in an array sized from fileSize cast to int.
      preview=new byte[(int)fc.fileSize()];
      dis.readFully(preview);
      } catch (IOException ex) {
        continue;
      }
      finally {
      try {
        if (dis != null) dis.close();
        if (fc != null) fc.close();
        dis=null;
        fc=null;
        }
       catch (IOException ex1) {}
      // skip entries whose data could not be read
      if (preview==null) continue;
      }
      // The decoder scales the JPEG data into a thumbnail of prevSize by prevSize.
      im=ScalableJPGImage.createImage(preview,0,preview.length,prevSize,prevSize).getImage();
    } else {
      // Non-JPEG files get a placeholder: a grey cross with the last three characters of the name
      // centred, e.g. "pic.png" shows "png". With prevSize 48 and a text width of 18, x is 24 - 9
      // = 15.
      im=Image.createImage(prevSize,prevSize);
      Graphics g=im.getGraphics();
      g.setColor(0xdcdcdc);
      g.drawLine(0,0,prevSize,prevSize); g.drawLine(0,prevSize,prevSize,0);
      String sext=s1.substring(s1.length()-3,s1.length());
      g.setColor(0x000000);
      g.drawString(sext,prevSize/2-Font.getDefaultFont().stringWidth(sext)/2,prevSize/2-Font.getDefaultFont().getHeight()/2,0);
      // A List row takes no mutable image on some hosts, so an immutable copy is set.
      int[] rgb=new int[prevSize*prevSize]; im.getRGB(rgb,0,prevSize,0,0,prevSize,prevSize);
      im=Image.createRGBImage(rgb,prevSize,prevSize,false);
     }
    // Keeps the progress index so a restarted thread can resume near here. A thread that a newer
    // one replaced leaves the rebuilt list alone.
    synchronized(DOpenFile.this){ if(thr!=Thread.currentThread()) return; set(i,s1,im); thr_index=i; }
    im=null;
    System.gc();

    }
  }
}

/**
 * String.endsWith is case-sensitive, so a ".JPG" name does not match a ".jpg" filter.
 */
boolean EndsWithFilter(String name) {
  //True if the name ends with one of the filter extensions
  for(int i = 0; i < filt.length; i++)
    if (name.endsWith(filt[i])) return true;
  return false;
}

/**
 * EXIT clears needConf and returns to the main screen. OK or a row press either loads the bare
 * file name (no previews) or opens a preview screen with the full path. Any other command deletes
 * the selected file.
 */
public void commandAction(Command c, Displayable d) {
  int index=getSelectedIndex();
  Thread.yield();

  if(c.getCommandType()==Command.EXIT) {
    DMain.inst.needConf=false;
    CMain.display.setCurrent(DMain.inst);
  } else if(c.getCommandType()==Command.OK || c==List.SELECT_COMMAND) {
    // -1 means no row is selected, as with an empty list.
    if (index<0) return;
    if(pnt) DMain.inst.LoadFile(getString(index));
    else CMain.display.setCurrent(new DImagePrev("file:///a/mobile/picture/"+getString(index),SettingsStore.intl_scale,DMain.inst.img));
  } else {
    if (index<0) return;
    String fn="file:///a/mobile/picture/"+getString(getSelectedIndex());
    try {
  DMain.inst.DeleteFile(fn);
    // The rebuild holds the same lock the preview thread takes to write rows, so an old thread
    // cannot write into the new list before it is replaced.
    synchronized(this){
    LoadList();
    thr_index=0;
    if(!pnt) LoadPreviews();
    }
    } catch (IOException ex2) {}
  }
}
}
