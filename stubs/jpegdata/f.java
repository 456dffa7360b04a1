/*
 * Stand-in for the JPEG encoder that shipped inside the MIDlet (jpegdata.f), which can't be had:
 * f.o(image) gives the JPEG bytes of an image, encoded by the JDK's javax.imageio writer.
 */
package jpegdata;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

public class f {
  public static byte[] o(Image img) {
    int w = img.getWidth(), h = img.getHeight();
    int[] pixels = new int[w * h];
    img.getRGB(pixels, 0, w, 0, 0, w, h);
    BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    bi.setRGB(0, 0, w, h, pixels, 0, w);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(bi, "jpg", out);
    } catch (IOException e) {
      throw new RuntimeException(e.toString());
    }
    return out.toByteArray();
  }
}
