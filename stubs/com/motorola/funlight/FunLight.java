/*
 * Stand-in for the handset's key and ring lights (com.motorola.funlight.FunLight), a device that
 * isn't here: one Region for each id asked for.
 */
package com.motorola.funlight;

import java.util.Hashtable;

public class FunLight {
  static Hashtable regions = new Hashtable();

  public static synchronized Region getRegion(int id) {
    Region region = (Region) regions.get(new Integer(id));
    if (region == null) {
      region = new Region();
      regions.put(new Integer(id), region);
    }
    return region;
  }

  public static void getControl() {
  }
}
