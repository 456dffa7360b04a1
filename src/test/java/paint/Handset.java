package paint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts paint.CMain once in MicroEmulator's headless host, with the handset's file system in a
 * temporary folder, and drives it as a user would: key codes through DMain.keyPressed and commands
 * through each screen's commandAction, on the host's event thread.
 */
class Handset {
  static final int LEFT_SOFT = -21, RIGHT_SOFT = -22, MENU = -23, SELECT = -20;
  static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5;
  static File pictures;

  static synchronized void start() throws Exception {
    // Only the first call starts the emulator. Every later test reuses it.
    if (pictures != null) return;
    File root = Files.createTempDirectory("handset").toFile();
    pictures = new File(root, "a/mobile/picture");
    pictures.mkdirs();
    System.setProperty("handset.root", root.getPath());
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
        "--device", "org/microemu/device/resizable/motorola.xml", "paint.CMain"});
  }

  /** A new picture on the main screen, the root menu, default settings, an empty picture folder. */
  static void fresh() throws Exception {
    start();
    // Removes only plain files directly inside the picture folder.
    for (File f : pictures.listFiles()) f.delete();
    onHost(() -> {
      SettingsStore.setDefault();
      DMain.inst.ResetData();
      DMain.inst.osm.MakeSelection("root");
      CMain.display.setCurrent(DMain.inst);
    });
  }

  /**
   * Runs r on the host event thread and waits for it. A throw there is rethrown here as
   * AssertionError, and more than 10 seconds counts as stuck.
   */
  static void onHost(Runnable r) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    Throwable[] failed = new Throwable[1];
    CMain.display.callSerially(() -> {
      try {
        r.run();
      } catch (Throwable t) {
        failed[0] = t;
      } finally {
        done.countDown();
      }
    });
    if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("host is stuck");
    if (failed[0] != null) throw new AssertionError(failed[0]);
  }

  static Displayable current() throws InterruptedException {
    // An empty run lets events queued before it finish, so getCurrent sees the screen they set.
    onHost(() -> {});
    return CMain.display.getCurrent();
  }

  static void keys(int... codes) throws InterruptedException {
    for (int code : codes) onHost(() -> DMain.inst.keyPressed(code));
  }

  static void press(int code, int times) throws InterruptedException {
    for (int i = 0; i < times; i++) keys(code);
  }

  /** Opens a menu with its key and selects the entry at each index in turn. */
  static void menu(int key, int... path) throws InterruptedException {
    // '0' toggles key focus between the menu and the cursor. Menu keys act only while the menu has
    // focus.
    if (!DMain.inst.osm.getFocus()) keys('0');
    keys(key);
    for (int index : path) {
      // Each index counts RIGHT presses from entry 0 of the newly opened menu.
      press(RIGHT, index);
      keys(SELECT);
    }
  }

  /** Hands the keys to the cursor and moves it by small steps. */
  static void cursorBy(int x, int y) throws InterruptedException {
    if (DMain.inst.osm.getFocus()) keys('0');
    // Moves are rounded down to whole steps: with step 5, cursorBy(7, 0) moves only 5.
    press(x < 0 ? LEFT : RIGHT, Math.abs(x) / SettingsStore.sm_step);
    press(y < 0 ? UP : DOWN, Math.abs(y) / SettingsStore.sm_step);
  }

  /** Selects at the cursor moved by (x, y), then again after moving it by (w, h). */
  static void twoPoints(int x, int y, int w, int h) throws InterruptedException {
    cursorBy(x, y);
    keys(SELECT);
    cursorBy(w, h);
    keys(SELECT);
  }

  /** Draws a line from (10, 10) to (50, 10) with the cursor at the top left corner. */
  static void drawLine() throws InterruptedException {
    menu(RIGHT_SOFT, 0, 1);
    twoPoints(10, 10, 40, 0);
  }

  /** Sets the stroke (target 0) or fill (target 1) colour through colors, stroke colour. */
  static void color(int target, int r, int g, int b) throws InterruptedException {
    menu(LEFT_SOFT, 0);
    DColorTarget list = (DColorTarget) current();
    onHost(() -> list.setSelectedIndex(target, true));
    command(list, Command.OK, 1);
    DSetColor form = (DSetColor) current();
    form.txtRed.setString(Integer.toString(r));
    form.txtGreen.setString(Integer.toString(g));
    form.txtBlue.setString(Integer.toString(b));
    command(form, Command.OK, 1);
  }

  static void command(Displayable d, int type, int priority) throws InterruptedException {
    command((CommandListener) d, d, type, priority);
  }

  static void command(CommandListener l, Displayable d, int type, int priority) throws InterruptedException {
    // Screens go by type and priority only, so the label is empty.
    onHost(() -> l.commandAction(new Command("", type, priority), d));
  }

  /** The canvas pixel at x, y as 0xRRGGBB. */
  static int pixel(int x, int y) throws InterruptedException {
    int[] rgb = new int[1];
    onHost(() -> rgb[0] = pixel(DMain.inst.img, x, y));
    return rgb[0];
  }

  /** What the main screen shows now. */
  static Image screen() throws InterruptedException {
    Image shot = Image.createImage(DMain.width, DMain.height);
    onHost(() -> DMain.inst.paint(shot.getGraphics()));
    return shot;
  }

  static int pixel(Image img, int x, int y) {
    int[] rgb = new int[1];
    img.getRGB(rgb, 0, 1, x, y, 1, 1);
    // The alpha byte is dropped.
    return rgb[0] & 0xffffff;
  }

  /** A w by h picture in the picture folder, red on its left half and blue on its right. */
  static void photo(String name, int w, int h) throws Exception {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, w / 2, h);
    g.setColor(Color.BLUE);
    // The right half takes w - w / 2 so odd widths are covered: w = 5 gives 2 red and 3 blue
    // columns.
    g.fillRect(w / 2, 0, w - w / 2, h);
    ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), new File(pictures, name));
  }

  /**
   * Loose checks for JPEG colours. The input must carry no alpha bits, or the shift by 16 would
   * include them.
   */
  static boolean isRed(int rgb) {
    return (rgb >> 16) > 200 && (rgb & 0xff) < 60;
  }

  static boolean isBlue(int rgb) {
    return (rgb >> 16) < 60 && (rgb & 0xff) > 200;
  }
}
