/*
 * Form for editing an RGB colour as three numeric fields, with the result reported to an
 * ISetColorReceiver. OK parses the fields, clamps each value to 0..255 and calls ColorSet, and
 * EXIT calls ColorSetCanceled. The ITEM commands only fill the fields with a preset, so OK must
 * still be pressed. Each preset command is told apart by its priority, not by its label.
 */
package paint;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class DSetColor
    extends Form
    implements CommandListener {

  TextField txtRed;
  TextField txtGreen;
  TextField txtBlue;
  /**
   * Receives every OK result and every cancel; this form never changes the screen itself.
   */
  ISetColorReceiver rcvr;

  /**
   * Field labels in red, green, blue order, matching the three text fields.
   */
  String[] labels={
    "\u041a\u0440\u0430\u0441\u043d\u044b\u0439","\u0417\u0435\u043b\u0435\u043d\u044b\u0439","\u0421\u0438\u043d\u0438\u0439"
  };
  private boolean newcolor = false;
/**
 * True once OK has set a colour on this form; cancel does not reset it.
 */
public boolean isNewColor() {
  return newcolor;
}  public DSetColor(int r,int g,int b,ISetColorReceiver inotify) {
    super("\u0417\u0430\u0434\u0430\u0442\u044c \u0446\u0432\u0435\u0442");
    rcvr=inotify;
    // Each field takes at most 3 characters, so the largest value that can be typed is 999.
    txtRed = new TextField(labels[0],Integer.toString(r),3,TextField.NUMERIC);
    txtGreen = new TextField(labels[1],Integer.toString(g),3,TextField.NUMERIC);
    txtBlue = new TextField(labels[2],Integer.toString(b),3,TextField.NUMERIC);

    setCommandListener(this);
    addCommand(new Command("\u041e\u0442\u043c\u0435\u043d\u0430", Command.EXIT, 1));
    addCommand(new Command("\u0417\u0430\u0434\u0430\u0442\u044c", Command.OK, 1));
    addCommand(new Command("\u0427\u0435\u0440\u043d\u044b\u0439",Command.ITEM,2));
    addCommand(new Command("\u0411\u0435\u043b\u044b\u0439",Command.ITEM,3));
    addCommand(new Command("\u041a\u0440\u0430\u0441\u043d\u044b\u0439",Command.ITEM,4));
    addCommand(new Command("\u0417\u0435\u043b\u0435\u043d\u044b\u0439",Command.ITEM,5));
    addCommand(new Command("\u0421\u0438\u043d\u0438\u0439",Command.ITEM,6));
    addCommand(new Command("\u0416\u0435\u043b\u0442\u044b\u0439",Command.ITEM,7));
    addCommand(new Command("\u0420\u043e\u0437\u043e\u0432\u044b\u0439",Command.ITEM,8));
    addCommand(new Command("\u0411\u0438\u0440\u044e\u0437\u043e\u0432\u044b\u0439",Command.ITEM,9));
    append(txtRed);
    append(txtGreen);
    append(txtBlue);
  }
  public void commandAction(Command c, Displayable d) {
      if(c.getCommandType()==Command.EXIT)
        rcvr.ColorSetCanceled();
      else if (c.getCommandType()==Command.OK)
      {int r,g,b;
        // An empty field keeps the form open, with no colour set and newcolor unchanged.
        try {r=Integer.parseInt(txtRed.getString());g=Integer.parseInt(txtGreen.getString());b=Integer.parseInt(txtBlue.getString());}
        catch (NumberFormatException e) {return;}
        // Set before clamping; e.g. 300 becomes 255 and -5 becomes 0.
        newcolor = true;
        if (r>255) r=255;
        if (g>255) g=255;
        if (b>255) b=255;
        if (r<0) r=0;
        if (g<0) g=0;
        if (b<0) b=0;
        rcvr.ColorSet(r,g,b);
    } else if (c.getCommandType()==Command.ITEM) {
      // The priority picks the preset: 2 is 0,0,0 and 3 is 255,255,255. 4 to 6 set one channel to
      // 255 and 7 to 9 set two. Any other priority changes nothing.
      switch(c.getPriority()) {
      case 2: txtRed.setString("0");txtGreen.setString("0");txtBlue.setString("0");break;
      case 3: txtRed.setString("255");txtGreen.setString("255");txtBlue.setString("255");break;
      case 4: txtRed.setString("255");txtGreen.setString("0");txtBlue.setString("0");break;
      case 5: txtRed.setString("0");txtGreen.setString("255");txtBlue.setString("0");break;
      case 6: txtRed.setString("0");txtGreen.setString("0");txtBlue.setString("255");break;
      case 7: txtRed.setString("255");txtGreen.setString("255");txtBlue.setString("0");break;
      case 8: txtRed.setString("255");txtGreen.setString("0");txtBlue.setString("255");break;
      case 9: txtRed.setString("0");txtGreen.setString("255");txtBlue.setString("255");break;
      }
    }
  }
}
