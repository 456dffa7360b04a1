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
    list.thr.join();
    return list;
  }

  DImagePrev openPreview() throws Exception {
    DOpenFile list = openList();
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
    assertEquals(24, list.getImage(0).getWidth());
    assertEquals("photo.jpg", list.getString(1));
    assertEquals(24, list.getImage(1).getWidth());
    assertEquals(16, list.getImage(1).getHeight());
    command(list, Command.EXIT, 1);

    DImagePrev preview = openPreview();
    assertEquals(240, preview.img.getWidth());
    assertEquals(160, preview.img.getHeight());
    previewKeys(preview, '8');
    assertEquals(224, preview.img.getWidth());
    previewKeys(preview, '2', '#', '6', '#', '6', '8', '#', '4', '*');
    assertEquals(240, preview.img.getWidth());
    assertEquals(-5, preview.absx);
    assertEquals(DImagePrev.MODE_LTCORNER, preview.mode);
    previewKeys(preview, RIGHT_SOFT);
    assertSame(d, current());

    ImageTool picture = (ImageTool) d.shapes.lastElement();
    assertEquals(10, picture.x2);
    assertEquals(5, picture.y2);
    assertEquals(166, picture.width);
    assertEquals(144, picture.height);
    cursorBy(5, 10);
    screen();
    assertEquals(5, picture.x1);
    keys(SELECT);
    assertFalse(d.needConf);
    assertTrue(isRed(pixel(5, 10)));
    assertTrue(isRed(pixel(5 + 105, 10)));
    assertTrue(isBlue(pixel(5 + 115, 10)));

    preview = openPreview();
    previewKeys(preview, LEFT_SOFT);
    assertSame(d, current());
    assertFalse(d.needConf);
    assertEquals(1, d.shapes.size());
  }
}
