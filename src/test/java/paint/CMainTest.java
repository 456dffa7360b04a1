/*
 * Checks the application's start, its settings form, how settings are stored across a destroy and
 * restart, the key lights, and which screen comes back on resume. Each test starts from fresh(),
 * so default settings and the root menu are in place. openSettings reaches the form through the
 * root menu entry at index 3.
 */
package paint;

import static org.junit.Assert.*;
import static paint.Handset.*;

import com.motorola.funlight.FunLight;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

public class CMainTest {
  @Before
  public void setUp() throws Exception {
    fresh();
  }

  @Test
  public void startShowsTheCanvasWithTheRootMenu() throws Exception {
    assertSame(DMain.inst, current());
    assertEquals("root", DMain.inst.osm.getCurMenu());
    assertTrue(DMain.inst.osm.getFocus());
  }

  DSettings openSettings() throws Exception {
    // MENU opens the root menu. Three RIGHT presses and SELECT pick entry index 3, which is
    // expected to show a DSettings form.
    menu(MENU, 3);
    return (DSettings) current();
  }

  @Test
  public void settingsFormStoresItsValues() throws Exception {
    DSettings form = openSettings();
    // The expected values are the defaults that SettingsStore.setDefault leaves after fresh().
    assertEquals("5", form.txtSStep.getString());
    assertEquals("10", form.txtBStep.getString());
    assertEquals("240", form.txtScale.getString());
    assertEquals("24", form.txtPrevSize.getString());
    assertEquals(1, form.chgLight.getSelectedIndex());
    assertEquals(2, form.chgLSoft.getSelectedIndex());
    assertEquals(0, form.chgMSoft.getSelectedIndex());
    assertEquals(3, form.chgRSoft.getSelectedIndex());
    form.txtSStep.setString("7");
    form.txtPrevSize.setString("500");
    form.chgLight.setSelectedIndex(0, true);
    form.chgLSoft.setSelectedIndex(4, true);
    // Handset.command builds a new Command of the given type and priority, so the form must act on
    // type and priority rather than on a particular Command object.
    command(form, Command.OK, 2);
    assertSame(DMain.inst, current());
    // The preview size of 500 is expected to come back as 240, and choice index 0 of chgLight is
    // expected to make lightOn true.
    assertEquals(240, SettingsStore.prevRes);
    assertTrue(SettingsStore.lightOn);

    // cursorBy divides by the current sm_step, so with a step of 7 this is one RIGHT press, and x
    // reaching 7 proves the new step is in use.
    cursorBy(7, 0);
    assertEquals(7, DMain.inst.x);
    // The left soft key now opens the menu chosen at index 4 of chgLSoft, which is expected to be
    // stools.
    keys(LEFT_SOFT);
    assertEquals("stools", DMain.inst.osm.getCurMenu());

    form = openSettings();
    form.txtPrevSize.setString("1");
    command(form, Command.OK, 2);
    // A preview size of 1 is expected to be raised to 2.
    assertEquals(2, SettingsStore.prevRes);

    form = openSettings();
    // An empty small step makes OK fail as a whole: the form stays current, and even the valid big
    // step of 3 is not stored.
    form.txtSStep.setString("");
    form.txtBStep.setString("3");
    command(form, Command.OK, 2);
    assertSame(form, current());
    assertEquals(10, SettingsStore.b_step);
  }

  @Test
  public void settingsExitKeepsTheOldValues() throws Exception {
    DSettings form = openSettings();
    form.txtSStep.setString("9");
    // EXIT returns to the canvas without storing the edited step.
    command(form, Command.EXIT, 1);
    assertSame(DMain.inst, current());
    assertEquals(5, SettingsStore.sm_step);
  }

  @Test
  public void settingsSurviveARestart() throws Exception {
    DSettings form = openSettings();
    form.txtSStep.setString("3");
    form.txtBStep.setString("30");
    form.txtPrevSize.setString("40");
    form.chgLight.setSelectedIndex(0, true);
    form.chgRSoft.setSelectedIndex(5, true);
    command(form, Command.OK, 2);
    // templates is set directly on the store, so the restart also checks that templates are saved
    // with the other settings.
    SettingsStore.templates = new String[] {"hello"};
    onHost(() -> CMain.instance.destroyApp(true));

    // setDefault between destroyApp and startApp means any value seen after startApp must have
    // been read back from storage.
    SettingsStore.setDefault();
    onHost(() -> CMain.instance.startApp());
    assertEquals(3, SettingsStore.sm_step);
    assertEquals(30, SettingsStore.b_step);
    assertEquals(40, SettingsStore.prevRes);
    assertTrue(SettingsStore.lightOn);
    // Index 5 of the right soft key choice is expected to map to ftools; the other two soft keys
    // keep their defaults.
    assertArrayEquals(new String[] {"colors", "root", "ftools"}, SettingsStore.softkeys);
    assertArrayEquals(new String[] {"hello"}, SettingsStore.templates);

    SettingsStore.setDefault();
    onHost(() -> CMain.instance.pauseApp());
    SettingsStore.sm_step = 1;
    // startApp after a pause is expected to replace the 1 set while paused with 5, the value in
    // place when pauseApp ran, and not with the 3 saved earlier.
    onHost(() -> CMain.instance.startApp());
    assertEquals(5, SettingsStore.sm_step);
  }

  @Test
  public void keyLightsFollowTheLightSetting() throws Exception {
    SettingsStore.lightOn = true;
    // The sleeps give the code that drives the lights time to see the new lightOn value before
    // FunLight regions 2 and 4 are read.
    Thread.sleep(500);
    assertEquals(0xffffff, FunLight.getRegion(2).color);
    assertEquals(0xffffff, FunLight.getRegion(4).color);
    SettingsStore.lightOn = false;
    Thread.sleep(500);
    assertEquals(0, FunLight.getRegion(2).color);
    assertEquals(0, FunLight.getRegion(4).color);
  }

  @Test
  public void resumeShowsTheScreenThatWasCurrent() throws Exception {
    DSettings form = openSettings();
    onHost(() -> CMain.instance.pauseApp());
    // Making the canvas current while paused must not win: resume is expected to bring back the
    // settings form that was showing at the pause.
    onHost(() -> CMain.display.setCurrent(DMain.inst));
    onHost(() -> CMain.instance.startApp());
    assertSame(form, current());
  }
}
