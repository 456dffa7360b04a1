/*
 * Timer task that sets two light regions to white or dark on each run, following
 * SettingsStore.lightOn. The constructor sets region 1 to white and takes control of the lights.
 */
package paint;

import com.motorola.funlight.FunLight;
import com.motorola.funlight.Region;

import java.util.TimerTask;

public class FunlightsTask
    extends TimerTask {
  Region keys;
  Region circle;
  public FunlightsTask() {
    FunLight.getRegion(1).setColor(0xffffff);
    FunLight.getControl();
    keys=FunLight.getRegion(2);
    circle=FunLight.getRegion(4);
  }
  public void run() {
    if (SettingsStore.lightOn) {
      keys.setColor(0xffffff);
      circle.setColor(0xffffff);
    } else {
      keys.setColor(0);
      circle.setColor(0);
    }
  }
}
