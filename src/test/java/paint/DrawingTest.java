/*
 * Covers the drawing tools driven by keys: pencil, line, rectangle and ellipse, the filled
 * variants, text with templates and a date, the eyedropper, the shape viewer, and New. Each test
 * starts with a red stroke and a blue fill, so pixels read from DMain's image tell outline from
 * fill. screen() captures what the canvas shows, including grey previews that are not yet drawn
 * into the image. The cursor is never reset within a test, so each shape's coordinates continue
 * from where the last one left the cursor.
 */
package paint;

import static org.junit.Assert.*;
import static paint.Handset.*;

import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class DrawingTest {
  /**
   * Colours are given as 0xRRGGBB to match what Handset.pixel returns. GREY is the preview colour
   * expected on screen.
   */
  static final int RED = 0xff0000, BLUE = 0x0000ff, WHITE = 0xffffff, GREY = 0xc0c0c0;
  DMain d;

  @Before
  public void setUp() throws Exception {
    fresh();
    d = DMain.inst;
    color(0, 255, 0, 0);
    color(1, 0, 0, 255);
  }

  @Test
  public void pencilJoinsPointsUntilSelectTwiceOnOneSpot() throws Exception {
    // RIGHT_SOFT opens the tools menu, and indexes 0 and 0 pick the pencil.
    menu(RIGHT_SOFT, 0, 0);
    // The cursor starts at 0,0, so the two points are 10,10 and 30,10, and the red segment between
    // them passes through 20,10.
    twoPoints(10, 10, 20, 0);
    assertEquals(RED, pixel(20, 10));
    // SELECT again at the same spot ends the pencil shape with two points. A later SELECT
    // elsewhere starts a second shape.
    keys(SELECT);
    assertEquals(1, d.shapes.size());
    assertEquals(2, ((Pencil) d.shapes.elementAt(0)).getPointCount());
    cursorBy(0, 10);
    keys(SELECT);
    assertEquals(2, d.shapes.size());
  }

  @Test
  public void lineRectangleAndEllipsePreviewInGreyThenDraw() throws Exception {
    // For each of line, rectangle and ellipse, this lists a pixel on the outline that must be grey
    // on screen before the second SELECT and red in the image after it.
    int[][] outline = {{30, 25}, {90, 10}, {150, 10}};
    for (int tool = 1; tool <= 3; tool++) {
      menu(RIGHT_SOFT, 0, tool);
      // The line runs from 10,10 to 50,40, with 30,25 as its midpoint. The rectangle runs from
      // 70,10 to 110,40, with 90,10 on its top edge. The ellipse runs from 130,10 to 170,40, with
      // 150,10 at its top.
      cursorBy(tool == 1 ? 10 : 20, tool == 1 ? 10 : -30);
      keys(SELECT);
      cursorBy(40, 30);
      int[] at = outline[tool - 1];
      assertEquals(GREY, pixel(screen(), at[0], at[1]));
      assertEquals(WHITE, pixel(at[0], at[1]));
      keys(SELECT);
      assertEquals(RED, pixel(at[0], at[1]));
      // Shape types are expected to run on from TOOL_LINE in the same order as the menu entries.
      assertEquals(DMain.TOOL_LINE + tool - 1, ((Shape) d.shapes.lastElement()).getType());
    }
  }

  @Test
  public void filledShapesWithAndWithoutOutline() throws Exception {
    // Index 1 of the tools menu holds the filled tools. Entry 0 is a polygon with an outline, here
    // the triangle 10,10, 50,10, 30,50, which is closed by a double SELECT. Its top edge at 30,10
    // is red and its inside at 30,20 is blue.
    menu(RIGHT_SOFT, 1, 0);
    twoPoints(10, 10, 40, 0);
    cursorBy(-20, 40);
    keys(SELECT, SELECT);
    assertEquals(RED, pixel(30, 10));
    assertEquals(BLUE, pixel(30, 20));
    assertEquals(DMain.TOOL_POLY_FS, ((Shape) d.shapes.lastElement()).getType());

    // Entry 1 is an outlined rectangle from 30,70 to 70,110. Its top edge at 50,70 is red and its
    // inside at 50,90 is blue.
    menu(RIGHT_SOFT, 1, 1);
    twoPoints(0, 20, 40, 40);
    assertEquals(RED, pixel(50, 70));
    assertEquals(BLUE, pixel(50, 90));

    // Entry 2 is a polygon with no outline, the triangle 70,160, 110,160, 110,200. Even its edge
    // point 90,160 is blue.
    menu(RIGHT_SOFT, 1, 2);
    twoPoints(0, 50, 40, 0);
    cursorBy(0, 40);
    keys(SELECT, SELECT);
    assertEquals(BLUE, pixel(90, 160));
    assertEquals(BLUE, pixel(100, 170));
    assertEquals(DMain.TOOL_POLY_F, ((Shape) d.shapes.lastElement()).getType());

    menu(RIGHT_SOFT, 1, 3);
    // After choosing from the menu, the keys still go to the menu, so '0' hands them to the
    // cursor. The ellipse runs from 110,200 to 130,220 and is blue at the top of its box, 120,200,
    // as well as at its centre.
    keys('0', SELECT);
    cursorBy(20, 20);
    keys(SELECT);
    assertEquals(BLUE, pixel(120, 200));
    assertEquals(BLUE, pixel(120, 210));
    assertEquals(DMain.TOOL_ELLIPSE_F, ((Shape) d.shapes.lastElement()).getType());

    menu(RIGHT_SOFT, 1, 0);
    // An outlined polygon is started at 130,120 and 140,120 and left open. Choosing the plain
    // filled polygon then makes the next SELECT start a new polygon with one point, instead of
    // extending the open one.
    twoPoints(0, -100, 10, 0);
    menu(RIGHT_SOFT, 1, 2);
    cursorBy(0, 10);
    keys(SELECT);
    assertEquals(1, ((FilledPoly) d.shapes.lastElement()).getPointCount());
    // Opening the shape viewer and leaving it with '#' is expected to return to the filled polygon
    // tool, where the next SELECT again starts a one-point polygon.
    menu(MENU, 4, 2);
    keys('#');
    cursorBy(0, 10);
    keys(SELECT);
    assertEquals(1, ((FilledPoly) d.shapes.lastElement()).getPointCount());
  }

  @Test
  public void textWithTemplatesAndDateIsPlacedAtTheCursor() throws Exception {
    // Entry 2 of the tools menu opens the text form directly, with no submenu.
    menu(RIGHT_SOFT, 2);
    DGetString form = (DGetString) current();
    for (String text : new String[] {"Old", "Hi"}) {
      form.txt.setString(text);
      // The templ command opens the template list. ITEM with priority 2 there stores the typed
      // text as a template and returns to the form.
      onHost(() -> form.commandAction(form.templ, form));
      command(form, (List) current(), Command.ITEM, 2);
      assertSame(form, current());
    }
    assertArrayEquals(new String[] {"Old", "Hi"}, SettingsStore.templates);
    onHost(() -> form.commandAction(form.templ, form));
    form.lstTmlp.setSelectedIndex(0, true);
    // ITEM with priority 3 deletes the selected template, here Old at index 0.
    command(form, form.lstTmlp, Command.ITEM, 3);
    assertSame(form, current());
    assertArrayEquals(new String[] {"Hi"}, SettingsStore.templates);
    form.txt.setString("");
    onHost(() -> form.commandAction(form.templ, form));
    // OK in the list with the field empty puts the chosen template, Hi, into the field.
    command(form, form.lstTmlp, Command.OK, 1);
    assertEquals("Hi", form.txt.getString());

    onHost(() -> form.commandAction(form.date, form));
    Calendar when = Calendar.getInstance();
    when.set(2008, Calendar.MARCH, 5, 9, 7);
    form.df.setDate(when.getTime());
    // Confirming the date form appends the date after a space, formatted as day.month.year
    // hour:minute.
    command(form, form.dateform, Command.OK, 1);
    assertEquals("Hi 05.03.2008 09:07", form.txt.getString());

    command(form, Command.OK, 1);
    assertSame(d, current());
    cursorBy(20, 30);
    // SELECT places the text with its top left at the cursor, 20,30. Some red pixel must then
    // appear in the 20 by 10 block starting there.
    keys(SELECT);
    Text text = (Text) d.shapes.lastElement();
    assertEquals("Hi 05.03.2008 09:07", text.content);
    assertEquals(20, text.x1);
    assertEquals(30, text.y1);
    assertFalse(d.needConf);
    boolean inked = false;
    for (int x = 20; x < 40; x++)
      for (int y = 30; y < 40; y++)
        inked |= pixel(x, y) == RED;
    assertTrue(inked);

    menu(RIGHT_SOFT, 2);
    DGetString another = (DGetString) current();
    // 40 characters plus the 17 of the date make 57. That text is saved as a template and must
    // come back whole from index 1 of the list.
    another.txt.setString("0123456789012345678901234567890123456789");
    onHost(() -> another.commandAction(another.date, another));
    another.df.setDate(when.getTime());
    command(another, another.dateform, Command.OK, 1);
    String longText = "0123456789012345678901234567890123456789 05.03.2008 09:07";
    assertEquals(longText, another.txt.getString());
    onHost(() -> another.commandAction(another.templ, another));
    command(another, another.lstTmlp, Command.ITEM, 2);
    // Leaving the form with EXIT places no text, so the picture still holds one shape.
    command(another, Command.EXIT, 1);
    menu(RIGHT_SOFT, 2);
    DGetString last = (DGetString) current();
    onHost(() -> last.commandAction(last.templ, last));
    last.lstTmlp.setSelectedIndex(1, true);
    command(last, last.lstTmlp, Command.OK, 1);
    assertEquals(longText, last.txt.getString());
    command(last, Command.EXIT, 1);
    assertSame(d, current());
    assertFalse(d.needConf);
    assertEquals(1, d.shapes.size());
  }

  @Test
  public void eyedropperTakesTheCanvasPixel() throws Exception {
    // drawLine leaves a red line from 10,10 to 50,10 with the cursor at its end. The stroke is
    // then zeroed so that the pick can be seen.
    drawLine();
    color(0, 0, 0, 0);
    menu(LEFT_SOFT, 2);
    // The cursor moves to 30,10 on the line, so the eyedropper copies red into the stroke colour.
    cursorBy(-20, 0);
    keys(SELECT);
    assertEquals(255, d.sR);
    assertEquals(0, d.sG);
    assertEquals(0, d.sB);

    menu(LEFT_SOFT, 2);
    // With a step of 5, six LEFT presses take x from 30 to 0 and the seventh wraps it to the
    // width. Two UP presses take y from 10 to 0 and the third wraps it to the height. The pick
    // there is expected to set green to 255.
    press(LEFT, 7);
    press(UP, 3);
    keys(SELECT);
    assertEquals(DMain.width, d.x);
    assertEquals(DMain.height, d.y);
    assertEquals(255, d.sG);
  }

  @Test
  public void shapeViewerBrowsesDeletesRecoloursAndEdits() throws Exception {
    drawLine();
    // A rectangle from 50,30 to 70,50 follows the line, so the viewer has two shapes.
    menu(RIGHT_SOFT, 0, 2);
    twoPoints(0, 20, 20, 20);
    Shape line = (Shape) d.shapes.elementAt(0);

    // Root entry 4, sub-entry 2 opens the shape viewer on the last shape, at index 1.
    menu(MENU, 4, 2);
    assertEquals(DMain.TOOL_ENUMERATOR, d.curtool);
    assertEquals(1, d.sv.curindex);
    // '2' steps back to the line. '8' then '1' is expected to leave only the line, so the
    // rectangle's corner at 70,50 shows white.
    keys('2');
    assertSame(line, d.sv.curshape);
    keys('8', '1');
    assertEquals(1, d.shapes.size());
    assertSame(line, d.sv.curshape);
    assertEquals(WHITE, pixel(screen(), 70, 50));

    // '3' recolours the current shape through the target list and the HSV picker. Preset 5 applied
    // there makes the line mostly green.
    keys('3');
    DColorTarget target = (DColorTarget) current();
    command(target, Command.OK, 1);
    DHSVColor picker = (DHSVColor) current();
    onHost(() -> picker.keyPressed('5'));
    DSetColor rgb = (DSetColor) current();
    command(rgb, Command.ITEM, 5);
    command(rgb, Command.OK, 1);
    assertSame(picker, current());
    onHost(() -> picker.keyPressed(RIGHT_SOFT));
    assertSame(d, current());
    assertTrue(line.g > 200 && line.r < 50 && line.b < 50);

    // '5' opens a field editor for the shape. An empty field 9 keeps the editor open and leaves y1
    // at 10. Once field 9 is set to 0, OK applies the new y values.
    keys('5');
    DGenShapeEditor editor = (DGenShapeEditor) current();
    editor.txts[1].setString("20");
    editor.txts[3].setString("20");
    editor.txts[9].setString("");
    command(editor, Command.OK, 1);
    assertSame(editor, current());
    assertEquals(10, line.y1);
    editor.txts[9].setString("0");
    command(editor, Command.OK, 1);
    assertSame(d, current());
    assertEquals(20, line.y2);
    assertTrue(pixel(screen(), 30, 20) != WHITE);

    // '#' leaves the viewer, and curtool is expected to be back at TOOL_RECT, the tool in use
    // before the viewer opened.
    keys('#');
    assertEquals(DMain.TOOL_RECT, d.curtool);
  }

  @Test
  public void newClearsThePictureAndResetsTheTools() throws Exception {
    drawLine();
    // Root entry 0 is New. It empties the shapes and the image, and it resets the tool, the
    // colours and the cursor. The menu keeps the keys.
    menu(MENU, 0);
    assertEquals(0, d.shapes.size());
    assertEquals(WHITE, pixel(30, 10));
    assertEquals(DMain.TOOL_PENCIL, d.curtool);
    assertEquals(0, d.sR + d.fB + d.x + d.y);
    assertTrue(d.osm.getFocus());
  }
}
