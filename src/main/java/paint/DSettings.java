/*
 * Form that edits values in SettingsStore: two step sizes, a scale, the thumbnail size, the light
 * switch and which menu each of three soft keys opens. The constructor shows the current values.
 * OK parses all the numeric fields, writes them and the choices back to SettingsStore and returns
 * to the main screen. EXIT returns without writing anything.
 */
package paint;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class DSettings
    extends Form
    implements CommandListener {
  /**
   * The steps and the scale come from the arguments, while the preview size, light and soft keys
   * are read from SettingsStore directly.
   */
  public DSettings(int sstep,int bstep,int scale) {
    super("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
    setCommandListener(this);
    addCommand(new Command("\u0412\u044b\u0445\u043e\u0434", Command.EXIT, 1));
    addCommand(new Command("OK", Command.OK, 2));
    txtSStep=new TextField("\u041c\u0430\u043b\u044b\u0439 \u0448\u0430\u0433",Integer.toString(sstep),3,TextField.NUMERIC);
    txtBStep=new TextField("\u0411\u043e\u043b\u044c\u0448\u043e\u0439 \u0448\u0430\u0433",Integer.toString(bstep),3,TextField.NUMERIC);
    txtScale=new TextField("\u041c\u0430\u043a\u0441. \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435",Integer.toString(scale),3,TextField.NUMERIC);
    txtPrevSize=new TextField("\u0420\u0430\u0437\u043c\u0435\u0440 \u043f\u0440\u0435\u0434\u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0430",Integer.toString(SettingsStore.prevRes),3,TextField.NUMERIC);
    chgLight=new ChoiceGroup("\u041f\u043e\u0434\u0441\u0432\u0435\u0442\u043a\u0430",ChoiceGroup.EXCLUSIVE,new String[]{"\u0412\u043a\u043b\u044e\u0447\u0435\u043d\u0430","\u041e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u0430"},null);
    // menuLabels is already set when this line runs, since field initialisers run right after the
    // superclass constructor.
    chgLSoft=new ChoiceGroup("\u041b\u0435\u0432. \u0441\u043e\u0444\u0442-\u043a\u043b\u0430\u0432\u0438\u0448\u0430",ChoiceGroup.POPUP,menuLabels,null);
    chgRSoft=new ChoiceGroup("\u041f\u0440\u0430\u0432. \u0441\u043e\u0444\u0442-\u043a\u043b\u0430\u0432\u0438\u0448\u0430",ChoiceGroup.POPUP,menuLabels,null);
    chgMSoft=new ChoiceGroup("\u0426\u0435\u043d\u0442\u0440. \u0441\u043e\u0444\u0442-\u043a\u043b\u0430\u0432\u0438\u0448\u0430",ChoiceGroup.POPUP,menuLabels,null);

    // Choice 0 means the light is on; FunlightsTask reads the same flag.
    chgLight.setSelectedIndex(SettingsStore.lightOn?0:1,true);

    // A stored name missing from menuNames gives -1, and setSelectedIndex throws on it. The stored
    // names are then printed, and this group and any after it keep their default selection.
    try {
      // softkeys holds the left, middle and right keys in that order.
      chgLSoft.setSelectedIndex(FindIndex(SettingsStore.softkeys[0]),true);
      chgMSoft.setSelectedIndex(FindIndex(SettingsStore.softkeys[1]),true);
      chgRSoft.setSelectedIndex(FindIndex(SettingsStore.softkeys[2]),true);
    } catch (IndexOutOfBoundsException ex) {
      ex.printStackTrace();
      for(int i=0; i<3; i++)
        System.err.println(SettingsStore.softkeys[i]);
    }
    append(txtSStep);
    append(txtBStep);
    append(txtScale);
    append(txtPrevSize);
    append(chgLight);
    append(chgLSoft);
    append(chgMSoft);
    append(chgRSoft);
    }
    TextField txtSStep;
    TextField txtBStep;
    TextField txtScale;
    TextField txtPrevSize;
    ChoiceGroup chgLight;
    ChoiceGroup chgLSoft;
    ChoiceGroup chgRSoft;
    ChoiceGroup chgMSoft;

    /**
     * menuLabels and menuNames are parallel: the label at index i is shown for the menu name at
     * index i.
     */
    String[] menuLabels={
      "\u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
      "-\u0420\u0438\u0441\u043e\u0432\u0430\u043d\u0438\u0435",
      "-\u0426\u0432\u0435\u0442\u0430",
      "-\u0418\u043d\u0441\u0442\u0440\u0443\u043c\u0435\u043d\u0442\u044b",
      "--\u0434\u043b\u044f \u0433\u0440\u0430\u043d\u0438\u0446",
      "--\u0434\u043b\u044f \u0437\u0430\u043b\u0438\u0432\u043a\u0438"
    };

    String[] menuNames={
      "root",
      "drawopts",
      "colors",
      "tools",
      "stools",
      "ftools"
    };

    /**
     * Exact string match; returns -1 when the name is absent.
     */
    int FindIndex(String str) {
      for(int i=0; i<menuNames.length; i++)
        if (str.compareTo(menuNames[i])==0) return i;
      return -1;

    }
  public void commandAction(Command c, Displayable d) {
    if(c.getCommandType()==Command.EXIT)
      CMain.display.setCurrent(DMain.inst);
      else {
        // An empty field keeps the form open with no setting changed; only the preview size is
        // range-checked.
        int sstep,bstep,scale,prevsize;
        try {
        sstep=Integer.parseInt(txtSStep.getString());
        bstep=Integer.parseInt(txtBStep.getString());
        scale=Integer.parseInt(txtScale.getString());
        prevsize=Integer.parseInt(txtPrevSize.getString());
        } catch (NumberFormatException ex) {return;}
        // Example: a preview size of 1 becomes 2 and 500 becomes 240.
        if(prevsize<2) prevsize=2;
        if(prevsize>240) prevsize=240;
        SettingsStore.sm_step=sstep;
        SettingsStore.b_step=bstep;
        SettingsStore.intl_scale=scale;
        SettingsStore.prevRes=prevsize;
        SettingsStore.lightOn= chgLight.getSelectedIndex()==0;
        // Saved in the same left, middle, right order that the constructor reads back.
        SettingsStore.softkeys=new String[]{menuNames[chgLSoft.getSelectedIndex()],
                                            menuNames[chgMSoft.getSelectedIndex()],
                                            menuNames[chgRSoft.getSelectedIndex()]};
        CMain.display.setCurrent(DMain.inst);
      }
  }
}
