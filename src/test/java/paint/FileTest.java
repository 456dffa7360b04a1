/*
 * Checks saving and opening pictures through the root menu. It covers the .pnt format with its
 * header byte and per-shape records, export of the canvas as JPEG, the list of files, an older
 * record layout with no header, and deleting from the list. Files go to Handset.pictures, which
 * fresh() empties before each test. describe turns shapes into strings so that a loaded picture
 * can be compared field by field with the one that was saved.
 */
package paint;

import static org.junit.Assert.*;
import static paint.Handset.*;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

public class FileTest {
  DMain d;

  @Before
  public void setUp() throws Exception {
    fresh();
    d = DMain.inst;
  }

  /**
   * Root entry 1 opens the save form. The command type chooses the format: OK writes .pnt and ITEM
   * writes .jpg. The screen shown afterwards is returned so callers can tell the canvas from an
   * Alert.
   */
  Displayable saveAs(String name, int type) throws Exception {
    menu(MENU, 1);
    DSaveFile form = (DSaveFile) current();
    form.txt.setString(name);
    command(form, type, 1);
    return current();
  }

  void save(String name, int type) throws Exception {
    assertSame(d, saveAs(name, type));
  }

  DOpenFile openList() throws Exception {
    menu(MENU, 2);
    return (DOpenFile) current();
  }

  /**
   * Selects the entry whose text matches the name, opens it, and then runs the canvas's paint once
   * before any pixels are read.
   */
  void open(String name) throws Exception {
    DOpenFile list = openList();
    for (int i = 0; i < list.size(); i++)
      if (list.getString(i).equals(name)) list.setSelectedIndex(i, true);
    command(list, Command.OK, 1);
    assertSame(d, current());
    screen();
  }

  @Test
  public void saveWritesAVersionedPntAndReplacesIt() throws Exception {
    drawLine();
    save("pic", Command.OK);
    byte[] first = Files.readAllBytes(new File(pictures, "pic.pnt").toPath());
    // The file is one header byte plus 13 bytes for the line. The header is expected to be 152,
    // and the line's type byte follows it.
    assertEquals(1 + 13, first.length);
    assertEquals(152, first[0] & 0xff);
    assertEquals(DMain.TOOL_LINE, first[1]);
    menu(MENU, 0);
    // Saving an empty picture under the same name replaces the file with the header byte alone.
    save("pic", Command.OK);
    assertArrayEquals(new byte[] {(byte) 152}, Files.readAllBytes(new File(pictures, "pic.pnt").toPath()));

    new File(pictures, "pic.pnt").delete();
    pictures.delete();
    // With the folder deleted, the save is expected to show an Alert instead of the canvas. The
    // folder is recreated before the assertion so the following tests still have it.
    Displayable shown = saveAs("pic", Command.OK);
    pictures.mkdirs();
    assertTrue(shown instanceof Alert);
  }

  @Test
  public void saveAsPictureWritesTheCanvasAsJpeg() throws Exception {
    color(1, 255, 0, 0);
    // A red filled ellipse from 10,10 to 60,60 makes 35,35 red in the JPEG, while 100,100 stays
    // near white. Because JPEG is lossy, only thresholds are checked.
    menu(RIGHT_SOFT, 1, 3);
    twoPoints(10, 10, 50, 50);
    save("pic", Command.ITEM);
    BufferedImage jpg = ImageIO.read(new File(pictures, "pic.jpg"));
    assertEquals(DMain.width, jpg.getWidth());
    assertEquals(DMain.height, jpg.getHeight());
    assertTrue(isRed(jpg.getRGB(35, 35) & 0xffffff));
    assertTrue((jpg.getRGB(100, 100) >> 8 & 0xff) > 240);
    // Saving to the same JPEG name a second time is expected to show an Alert.
    assertTrue(saveAs("pic", Command.ITEM) instanceof Alert);
  }

  /**
   * Joins every common field, then adds the points of a pencil, the content of a text, and the
   * path, size and scale of an image.
   */
  static String describe(Shape s) {
    String text = s.type + " " + s.x1 + "," + s.y1 + " " + s.x2 + "," + s.y2
        + " " + s.r + "," + s.g + "," + s.b + " " + s.rf + "," + s.gf + "," + s.bf;
    if (s instanceof Pencil)
      for (int i = 0; i < ((Pencil) s).getPointCount(); i++)
        text += " " + ((Pencil) s).GetPoint(i).X + ":" + ((Pencil) s).GetPoint(i).Y;
    if (s instanceof Text) text += " " + ((Text) s).content;
    if (s instanceof ImageTool) {
      ImageTool it = (ImageTool) s;
      text += " " + it.path + " " + it.width + "x" + it.height + "/" + it.scale;
    }
    return text;
  }

  static ArrayList<String> describe(DMain d) {
    ArrayList<String> all = new ArrayList<>();
    for (Object s : d.shapes) all.add(describe((Shape) s));
    return all;
  }

  @Test
  public void openListsPntFilesDescendingAndLoadsEveryShapeType() throws Exception {
    photo("photo.jpg", 100, 60);
    Pencil pencil = new Pencil(1, 2, 3);
    pencil.AddPoint(5, 6);
    pencil.AddPoint(70, 8);
    FilledPoly outlined = new FilledPoly(10, 20, 30, 40, 50, 60), filled = new FilledPoly(9, 9, 9, 9, 9, 9);
    for (FilledPoly poly : new FilledPoly[] {outlined, filled}) {
      poly.AddPoint(100, 100);
      poly.AddPoint(150, 100);
      poly.AddPoint(120, 200);
    }
    ImageTool image = new ImageTool("file:///a/mobile/picture/photo.jpg", 40, 30, 120, 150, 5, 6, 80);
    // photo() made photo.jpg 100 by 60, red on its left half and blue on its right.
    image.Load();
    // One shape of each type the loader must restore, including text with non-ASCII characters.
    Shape[] all = {pencil, new Line(1, 2, 300, 400, 255, 0, 0), new Rect(3, 4, 50, 60, 0, 255, 0),
        new Ellipse(5, 6, 70, 80, 0, 0, 255), new FilledEllipse(7, 8, 90, 100, 1, 1, 1, 2, 2, 2),
        new FilledEllipse(9, 10, 11, 12, 3, 3, 3, 3, 3, 3), outlined, filled,
        new Text("Привет", 4, 5, 6, 20, 30), image};
    for (Shape s : all) d.shapes.addElement(s);
    ArrayList<String> saved = describe(d);
    // The files are saved in the order b, a, c, and the list is expected to show c, b, a, in
    // descending name order.
    save("b", Command.OK);
    save("a", Command.OK);
    save("c", Command.OK);

    DOpenFile list = openList();
    assertEquals(3, list.size());
    assertEquals("c.pnt", list.getString(0));
    assertEquals("b.pnt", list.getString(1));
    assertEquals("a.pnt", list.getString(2));
    command(list, Command.EXIT, 1);
    open("b.pnt");
    assertEquals(saved, describe(d));
    ImageTool loaded = (ImageTool) d.shapes.lastElement();
    assertEquals(40, loaded.img.getWidth());
    // The loaded image is drawn from 120,150 and is 40 wide, so its first column is red and its
    // last column, at x 159, is blue.
    assertTrue(isRed(pixel(120, 150)));
    assertTrue(isBlue(pixel(159, 150)));
    // 2,3 lies on the red line that starts at 1,2.
    assertEquals(0xff0000, pixel(2, 3));
  }

  @Test
  public void openLoadsTheUnversionedLayout() throws Exception {
    DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(pictures, "old.pnt")));
    // Three records are written by hand in the layout that has no header byte. The expected
    // strings below give the fields each record is read as.
    out.write(new byte[] {2, 10, 20, 0, 50, 0, 60, (byte) 255, 0, 0});
    out.write(new byte[] {1, 5, 5, 0, 9, 0, 9, 0, 0, (byte) 255, 0, 2, 5, 5, 9, 9});
    out.write(new byte[] {5, 30, 40, 0, 0, 0, 0, 0, (byte) 128, 0});
    out.writeUTF("old");
    out.close();
    open("old.pnt");
    assertEquals(3, d.shapes.size());
    assertEquals("2 10,20 50,60 255,0,0 0,0,0", describe((Shape) d.shapes.elementAt(0)));
    assertEquals("1 5,5 9,9 0,0,255 0,0,0 5:5 9:9", describe((Shape) d.shapes.elementAt(1)));
    assertEquals("5 30,40 0,0 0,128,0 0,0,0 old", describe((Shape) d.shapes.elementAt(2)));
  }

  @Test
  public void deleteRemovesTheSelectedFileAndRebuildsTheList() throws Exception {
    save("a", Command.OK);
    save("b", Command.OK);
    DOpenFile list = openList();
    onHost(() -> list.setSelectedIndex(1, true));
    // ITEM with priority 2 deletes the selected entry. Index 1 is a.pnt because the list is in
    // descending order.
    command(list, Command.ITEM, 2);
    assertFalse(new File(pictures, "a.pnt").exists());
    assertTrue(new File(pictures, "b.pnt").exists());
    assertEquals(1, list.size());
    assertEquals("b.pnt", list.getString(0));
  }
}
