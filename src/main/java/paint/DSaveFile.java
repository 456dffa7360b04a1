/*
 * Form with one file-name field (up to 25 characters, no predictive input) that passes the typed
 * name to the main screen's save routines. EXIT returns to the main screen, OK calls SaveFile, and
 * any other command calls SaveFileJPG.
 */
package paint;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class DSaveFile
    extends Form
    implements CommandListener {
  public DSaveFile() {
    super("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0444\u0430\u0439\u043b");
    // An exception while building the form is only printed, so the form may be shown without its
    // field or commands.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  TextField txt;

  private void jbInit() throws Exception {
    txt=new TextField("\u0418\u043c\u044f \u0444\u0430\u0439\u043b\u0430:","",25,TextField.NON_PREDICTIVE);

    setCommandListener(this);
    addCommand(new Command("\u0412\u044b\u0445\u043e\u0434", Command.EXIT, 1));
    addCommand(new Command("\u0421\u043e\u0445\u0440. pnt", Command.OK, 1));
    addCommand(new Command("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0432 png", Command.ITEM, 2));
    append(txt);
  }
  public void commandAction(Command c, Displayable d) {
    if(c.getCommandType()==Command.EXIT)
      CMain.display.setCurrent(DMain.inst);
    else if (c.getCommandType()==Command.OK)
      DMain.inst.SaveFile(txt.getString());
    else
      DMain.inst.SaveFileJPG(txt.getString());
  }
}
