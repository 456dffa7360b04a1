/*
 * Application settings held in static fields. setDefault assigns every field again and replaces
 * both arrays with new instances.
 */
package paint;

public class SettingsStore {
    static int sm_step = 5,
    b_step = 10,
    intl_scale = 240,
    prevRes = 32;
    static boolean lightOn = false;

    static String[] templates = new String[]{};

    /**
     * Menu names for the soft keys; "root" is also the menu OSM selects at start.
     */
    static String[] softkeys = new String[]{"colors","root","tools"};

    public static void setDefault(){
         sm_step = 5;
         b_step = 10;
         intl_scale = 240;
         prevRes = 24;
         lightOn = false;
         templates = new String[]{};
         softkeys = new String[]{"colors","root","tools"};
    }
    
  
}
