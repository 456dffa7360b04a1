/*
 * Stand-in for the handset's scaled JPEG decoder (com.motorola.extensions.ScalableJPGImage), which
 * can't be had off the handset: decodes through the host's Image.createImage and scales the picture
 * to fit inside the asked width and height, by the same factor on both axes.
 */
package com.motorola.extensions;

import javax.microedition.lcdui.Image;

public class ScalableJPGImage {
  Image image;

  ScalableJPGImage(Image image) {
    this.image = image;
  }

  public static ScalableJPGImage createImage(byte[] data, int offset, int length, int width, int height) {
    Image src = Image.createImage(data, offset, length);
    int w = src.getWidth(), h = src.getHeight();
    int nw = width, nh = h * width / w;
    if (nh > height) {
      nh = height;
      nw = w * height / h;
    }
    nw = Math.max(nw, 1);
    nh = Math.max(nh, 1);
    int[] pixels = new int[w * h];
    src.getRGB(pixels, 0, w, 0, 0, w, h);
    int[] scaled = new int[nw * nh];
    for (int y = 0; y < nh; y++)
      for (int x = 0; x < nw; x++)
        scaled[y * nw + x] = pixels[(y * h / nh) * w + x * w / nw];
    return new ScalableJPGImage(Image.createRGBImage(scaled, nw, nh, false));
  }

  public Image getImage() {
    return image;
  }
}
