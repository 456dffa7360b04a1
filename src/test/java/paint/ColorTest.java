/*
 * Exercises both colour editors. The RGB form from the colors menu clamps components and offers
 * presets. The HSV picker edits the fill colour with number keys and can hand off to the RGB form.
 * Results are read from DMain's stroke fields (sR, sG, sB) and fill fields (fR, fG, fB).
 */
package paint;

import static org.junit.Assert.*;
import static paint.Handset.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ColorTest {
  DMain d;

  @Before
  public void setUp() throws Exception {
    fresh();
    d = DMain.inst;
  }

  @Test
  public void rgbFormClampsPresetsAndApplies() throws Exception {
    menu(LEFT_SOFT, 0);
    DColorTarget list = (DColorTarget) current();
    command(list, Command.OK, 1);
    DSetColor form = (DSetColor) current();
    // ITEM with priority 8 picks a preset expected to fill the fields with 255, 0, 255. EXIT then
    // drops the preset, so the stroke red stays 0.
    command(form, Command.ITEM, 8);
    assertEquals("255", form.txtRed.getString());
    assertEquals("0", form.txtGreen.getString());
    assertEquals("255", form.txtBlue.getString());
    command(form, Command.EXIT, 1);
    assertSame(list, current());
    assertEquals(0, d.sR);

    command(list, Command.OK, 1);
    form = (DSetColor) current();
    // Out-of-range entries are clamped on OK: 300 becomes 255 and -5 becomes 0, while 128 is kept.
    form.txtRed.setString("300");
    form.txtGreen.setString("-5");
    form.txtBlue.setString("128");
    command(form, Command.OK, 1);
    assertSame(d, current());
    assertEquals(255, d.sR);
    assertEquals(0, d.sG);
    assertEquals(128, d.sB);

    command(list, Command.OK, 1);
    form = (DSetColor) current();
    // An empty component keeps the form open and reports no new colour.
    form.txtRed.setString("");
    command(form, Command.OK, 1);
    assertSame(form, current());
    assertFalse(form.isNewColor());

    // Target 1 changes only the fill, so the stroke red set earlier stays 255.
    color(1, 1, 2, 3);
    assertEquals(1, d.fR);
    assertEquals(2, d.fG);
    assertEquals(3, d.fB);
    assertEquals(255, d.sR);
  }

  DHSVColor openFillPicker() throws Exception {
    menu(LEFT_SOFT, 1);
    DColorTarget list = (DColorTarget) current();
    // Index 1 of the target list is the fill colour. The picker is painted once before any keys
    // are sent to it.
    onHost(() -> list.setSelectedIndex(1, true));
    command(list, Command.OK, 1);
    DHSVColor picker = (DHSVColor) current();
    onHost(() -> picker.paint(Image.createImage(DMain.width, DMain.height).getGraphics()));
    return picker;
  }

  @Test
  public void hsvPickerKeysComponentEditorApplyAndLeave() throws Exception {
    color(1, 0, 0, 255);
    DHSVColor picker = openFillPicker();
    // The fill set to pure blue is expected to read as hue 240, saturation 100 and value 49 in the
    // picker.
    assertEquals(240, picker.h);
    assertEquals(100, picker.s);
    assertEquals(49, picker.v);
    onHost(() -> {
      // Starting from 240, 100, 49, this key sequence is expected to end at hue 225, saturation 85
      // and value 54.
      for (int key : new int[] {'4', '3', '7', '*', '4', '3', '9'}) picker.keyPressed(key);
    });
    assertEquals(225, picker.h);
    assertEquals(85, picker.s);
    assertEquals(54, picker.v);

    // '5' opens the RGB form, seeded with the picker's current red component.
    onHost(() -> picker.keyPressed('5'));
    DSetColor form = (DSetColor) current();
    assertEquals(picker.r, Integer.parseInt(form.txtRed.getString()));
    // Preset 4 confirmed with OK returns to the picker with hue 0 and org_r 255.
    command(form, Command.ITEM, 4);
    command(form, Command.OK, 1);
    assertSame(picker, current());
    assertEquals(0, picker.h);
    assertEquals(255, picker.org_r);

    // LEFT_SOFT leaves the picker and keeps the fill blue at 255, the value it had before the
    // picker opened.
    onHost(() -> picker.keyPressed(LEFT_SOFT));
    assertSame(d, current());
    assertEquals(255, d.fB);

    openFillPicker();
    // RIGHT_SOFT applies the picker's own colour, which here is still mostly blue.
    onHost(() -> ((DHSVColor) CMain.display.getCurrent()).keyPressed(RIGHT_SOFT));
    assertSame(d, current());
    assertTrue(d.fB > 200 && d.fR < 50 && d.fG < 50);
  }

  @Test
  public void hsvPickerKeepsHuesBetweenTheSixths() throws Exception {
    // An orange fill of 255, 128, 0 has a hue of 30, between the first two sixths of the hue
    // circle. Applying it unchanged must give back roughly the same RGB.
    color(1, 255, 128, 0);
    DHSVColor picker = openFillPicker();
    assertEquals(30, picker.h);
    onHost(() -> picker.keyPressed(RIGHT_SOFT));
    assertTrue(d.fR > 200);
    assertTrue(d.fG > 100 && d.fG < 150);
    assertTrue(d.fB < 20);
    // RGB_to_HSV is also called directly for hues in three other sixths.
    assertArrayEquals(new int[] {330, 100, 100}, DHSVColor.RGB_to_HSV(255, 0, 128));
    assertArrayEquals(new int[] {150, 100, 78}, DHSVColor.RGB_to_HSV(0, 200, 100));
    assertArrayEquals(new int[] {210, 100, 50}, DHSVColor.RGB_to_HSV(0, 64, 128));
  }
}
