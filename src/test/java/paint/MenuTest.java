/*
 * Checks the menu bar and the cursor. The soft keys open menus, LEFT and RIGHT wrap the selection,
 * '#' hides the bar, and '0' passes the keys between the menu and the cursor. The cursor wraps at
 * the screen edges but is expected to stop at the edge while a shape is being drawn.
 */
package paint;

import static org.junit.Assert.*;
import static paint.Handset.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
  OSM osm;

  @Before
  public void setUp() throws Exception {
    fresh();
    osm = DMain.inst.osm;
  }

  @Test
  public void softKeysOpenMenusAndSelectActs() throws Exception {
    keys(LEFT_SOFT);
    assertEquals("colors", osm.getCurMenu());
    keys(MENU);
    assertEquals("root", osm.getCurMenu());
    keys(RIGHT_SOFT);
    assertEquals("tools", osm.getCurMenu());
    // LEFT from index 0 wraps to 3, the last of four entries, and RIGHT wraps back to 0.
    keys(LEFT);
    assertEquals(3, osm.getSelectedIndex());
    keys(RIGHT);
    assertEquals(0, osm.getSelectedIndex());
    keys(SELECT);
    assertEquals("stools", osm.getCurMenu());
    keys(RIGHT, SELECT);
    assertEquals(DMain.TOOL_LINE, DMain.inst.curtool);
    assertEquals("stools", osm.getCurMenu());
    assertEquals(0, DMain.inst.x);
  }

  @Test
  public void poundHidesTheBarAndZeroHandsKeysToTheCursor() throws Exception {
    // barY lies 8 pixels above the bottom, inside the bar. It reads grey while the bar is shown
    // and white once the bar is hidden.
    int barY = DMain.height - 8;
    assertEquals(0xc0c0c0, pixel(screen(), 100, barY));
    keys('#');
    assertFalse(DMain.inst.osm_visible);
    assertEquals(0xffffff, pixel(screen(), 100, barY));
    keys('#');
    assertTrue(DMain.inst.osm_visible);
    // '0' toggles where the keys go. After the first '0', RIGHT moves the cursor by 5; after the
    // second, it moves the menu selection.
    keys('0', RIGHT);
    assertEquals(5, DMain.inst.x);
    assertEquals(0, osm.getSelectedIndex());
    keys('0', RIGHT);
    assertEquals(5, DMain.inst.x);
    assertEquals(1, osm.getSelectedIndex());
  }

  @Test
  public void cursorMovesWrapsAndClamps() throws Exception {
    DMain d = DMain.inst;
    keys('0', UP);
    assertEquals(DMain.height, d.y);
    keys(DOWN);
    assertEquals(0, d.y);
    keys(LEFT);
    assertEquals(DMain.width, d.x);
    keys(RIGHT);
    assertEquals(0, d.x);
    // Diagonal keys move one step on both axes: '9' gives 5,5, '6' gives 10,5 and '8' gives 10,10.
    keys('9', '6', '8');
    assertEquals(10, d.x);
    assertEquals(10, d.y);
    keys('3', '1', '7', '4', '2');
    assertEquals(0, d.x);
    assertEquals(0, d.y);
    // '*' toggles the step size, so the two '6' presses move 10 and 5 in some order, giving 15.
    keys('*', '6', '*', '6');
    assertEquals(15, d.x);

    menu(RIGHT_SOFT, 0, 1);
    // During a line the cursor is expected to stop at 0 rather than wrap.
    keys('0', SELECT, '4', '4', '4', '4', '2', '2', '2');
    assertEquals(0, d.x);
    assertEquals(0, d.y);
  }
}
