/*
 * Stand-in for a region of the handset's key and ring lights (com.motorola.funlight.Region), a
 * device that isn't here: it keeps the colour last set.
 */
package com.motorola.funlight;

public class Region {
  public int color;

  public void setColor(int color) {
    this.color = color;
  }
}
