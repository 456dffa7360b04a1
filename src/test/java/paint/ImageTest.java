/*
 * Tests placing a picture from the picture folder. The image list of the tools menu builds small
 * previews on a background thread. The preview screen's keys clip, move and scale the picture, and
 * the result is then placed on the canvas. setUp adds a 300 by 200 JPEG, a 10 by 10 PNG and a text
 * file, and only the two pictures are expected in the list.
 */
package paint;

import static org.junit.Assert.*;
import static paint.Handset.*;

import java.io.File;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

public class ImageTest {
  DMain d;

  @Before
  public void setUp() throws Exception {
    fresh();
    d = DMain.inst;
    photo("photo.jpg", 300, 200);
    photo("zoo.png", 10, 10);
    new File(pictures, "notes.txt").createNewFile();
  }

  /** tools, Image: the picture list, once its previews are done. */
  DOpenFile openList() throws Exception {
    menu(RIGHT_SOFT, 3);
    DOpenFile list = (DOpenFile) current();
    // list.thr builds the previews, so joining it makes sure every preview is ready before the
    // test reads them.
    list.thr.join();
    return list;
  }

  DImagePrev openPreview() throws Exception {
    DOpenFile list = openList();
    // Index 1 is photo.jpg, which is listed after zoo.png.
    onHost(() -> list.setSelectedIndex(1, true));
    command(list, Command.OK, 1);
    return (DImagePrev) current();
  }

  void previewKeys(DImagePrev preview, int... codes) throws InterruptedException {
    for (int code : codes) onHost(() -> preview.keyPressed(code));
  }

  @Test
  public void imageListPreviewsThenClipsAndPlacesThePicture() throws Exception {
    DOpenFile list = openList();
    assertEquals(2, list.size());
    assertEquals("zoo.png", list.getString(0));
    // Previews are 24 wide, and the 300 by 200 photo keeps its ratio at 24 by 16.
    assertEquals(24, list.getImage(0).getWidth());
    assertEquals("photo.jpg", list.getString(1));
    assertEquals(24, list.getImage(1).getWidth());
    assertEquals(16, list.getImage(1).getHeight());
    command(list, Command.EXIT, 1);

    DImagePrev preview = openPreview();
    // The preview opens at 240 by 160, which is the 3:2 ratio of the photo at a width of 240.
    assertEquals(240, preview.img.getWidth());
    assertEquals(160, preview.img.getHeight());
    // '8' is expected to shrink the shown width from 240 to 224.
    previewKeys(preview, '8');
    assertEquals(224, preview.img.getWidth());
    // This sequence is expected to end at full width again, with absx at -5 and the mode
    // MODE_LTCORNER.
    previewKeys(preview, '2', '#', '6', '#', '6', '8', '#', '4', '*');
    assertEquals(240, preview.img.getWidth());
    assertEquals(-5, preview.absx);
    assertEquals(DImagePrev.MODE_LTCORNER, preview.mode);
    // RIGHT_SOFT confirms the clip. It adds an ImageTool with x2 and y2 at 10 and 5 and a clip of
    // 166 by 144, and the canvas becomes current again.
    previewKeys(preview, RIGHT_SOFT);
    assertSame(d, current());

    ImageTool picture = (ImageTool) d.shapes.lastElement();
    assertEquals(10, picture.x2);
    assertEquals(5, picture.y2);
    assertEquals(166, picture.width);
    assertEquals(144, picture.height);
    // The picture follows the cursor until SELECT. After a paint with the cursor at 5,10, its x1
    // is expected to be 5.
    cursorBy(5, 10);
    screen();
    assertEquals(5, picture.x1);
    keys(SELECT);
    assertFalse(d.needConf);
    assertTrue(isRed(pixel(5, 10)));
    // Red at column 110 and blue at column 120 place the photo's red-blue boundary between those
    // columns.
    assertTrue(isRed(pixel(5 + 105, 10)));
    assertTrue(isBlue(pixel(5 + 115, 10)));

    preview = openPreview();
    // LEFT_SOFT cancels, so the first picture is still the only shape.
    previewKeys(preview, LEFT_SOFT);
    assertSame(d, current());
    assertFalse(d.needConf);
    assertEquals(1, d.shapes.size());
  }

  @Test
  public void clipMoveAndScaleStayWithinAPortraitPicture() throws Exception {
    // A portrait photo of 100 by 200 opens at 120 by 240, keeping its 1:2 ratio.
    new File(pictures, "photo.jpg").delete();
    photo("photo.jpg", 100, 200);
    DImagePrev preview = openPreview();
    assertEquals(120, preview.img.getWidth());
    // For this photo, '8' then '2' is expected to leave the size at 120 by 240.
    previewKeys(preview, '8', '2');
    assertEquals(120, preview.img.getWidth());
    assertEquals(240, preview.img.getHeight());
    previewKeys(preview, '#', '6');
    assertEquals(0, preview.absx);
    previewKeys(preview, '#', '#');
    // Fifty rounds of '4' and '2' must stop with x + hcw at w and y + hcw at h, with no overshoot
    // past either edge.
    for (int i = 0; i < 50; i++) previewKeys(preview, '4', '2');
    assertEquals(0, preview.w - (preview.x + preview.hcw));
    assertEquals(0, preview.h - (preview.y + preview.hcw));
  }

  @Test
  public void aPictureGoneBeforeItOpensShowsAnEmptyPreview() throws Exception {
    DOpenFile list = openList();
    onHost(() -> list.setSelectedIndex(1, true));
    // The file is deleted after the list was built, so opening it gives MODE_ERROR. The other keys
    // are sent to check that they are accepted, and LEFT_SOFT returns to the canvas.
    new File(pictures, "photo.jpg").delete();
    command(list, Command.OK, 1);
    DImagePrev preview = (DImagePrev) current();
    assertEquals(DImagePrev.MODE_ERROR, preview.mode);
    previewKeys(preview, '4', '*', '#', '6', '8', LEFT_SOFT);
    assertSame(d, current());
  }

  @Test
  public void deletingWhilePreviewsLoadLeavesTheRebuiltList() throws Exception {
    // Three 2000 by 2000 pictures keep the preview thread busy long enough for a delete to happen
    // while it runs.
    for (String name : new String[] {"b.jpg", "c.jpg", "d.jpg"}) photo(name, 2000, 2000);
    menu(RIGHT_SOFT, 3);
    DOpenFile list = (DOpenFile) current();
    Thread first = list.thr;
    while (list.getImage(1) == null) Thread.sleep(1);
    Thread.sleep(40);
    // ITEM with priority 2 deletes the selected entry, zoo.png at index 0, and the list is rebuilt
    // with a new thread. Both threads are joined before the list is checked.
    command(list, Command.ITEM, 2);
    first.join();
    list.thr.join();
    assertFalse(new File(pictures, "zoo.png").exists());
    // The rebuilt list is expected in descending name order without zoo.png.
    String[] names = {"photo.jpg", "d.jpg", "c.jpg", "b.jpg"};
    assertEquals(names.length, list.size());
    for (int i = 0; i < names.length; i++) assertEquals(names[i], list.getString(i));
  }
}
