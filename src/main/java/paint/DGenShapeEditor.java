/*
 * Edits the stored fields of one shape in DMain.inst.shapes: a popup for its type and ten numeric
 * fields for two points, the line RGB and the fill RGB. The fields are prefilled from the shape.
 * Saving writes into the same Shape object, so the vector needs no update. Exit returns to the
 * main screen without changes. The orders of txtlabels, vals and the assignments in commandAction
 * must match index by index.
 */
package paint;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class DGenShapeEditor extends Form implements CommandListener
{
  ChoiceGroup chgToolType; //Тип фигуры
  /**
   * One field per entry of txtlabels, filled in the constructor.
   */
  TextField[] txts = new TextField[10];
  String[] txtlabels =
      {
      "X1",
      "Y1",
      "X2",
      "Y2",
      "R",
      "G",
      "B",
      "Rf",
      "Gf",
      "Bf"};
  int ind;
  Shape sh;

  public DGenShapeEditor(int index)
  {
      super("Общий редактор");
      ind = index;
      // The cast yields the element held in the vector, so writes to sh change the stored shape
      // directly.
      sh = (Shape)DMain.inst.shapes.elementAt(ind);


      int[] vals =
          {
          sh.x1,
          sh.y1,
          sh.x2,
          sh.y2,
          sh.r,
          sh.g,
          sh.b,
          sh.rf,
          sh.gf,
          sh.bf};

      chgToolType = new ChoiceGroup(
          "Тип", Choice.POPUP, ShapeViewer.toolnames, null); //Поле вибора
      //типа
      chgToolType.setSelectedIndex(sh.getType(), true);
      this.append(chgToolType);
      for (int i = 0; i < txts.length; i++)
      {
          // Maximum size 3 limits each value to three characters, for example 255 or -99.
          txts[i] = new TextField(txtlabels[i], Integer.toString(vals[i]), 3, TextField.NUMERIC);
          append(txts[i]);
      }
      this.setCommandListener(this);
      this.addCommand(new Command("Выход", Command.EXIT, 1));
      this.addCommand(new Command("Сохранить", Command.OK, 1));
  }
  public void commandAction(Command c, Displayable d)
  {
    // Any command other than EXIT is treated as Save.
    if (c.getCommandType() == Command.EXIT)
    {
      CMain.display.setCurrent(DMain.inst);
    }
    else
    {
      // Fields are written one by one, once all of them parse; an empty field keeps the form
      // open and the shape as it was.
      try { for (int i = 0; i < txts.length; i++) Integer.parseInt(txts[i].getString()); }
      catch (NumberFormatException e) { return; }
      // The type field is written directly, and the constructor reads it back through getType.
      sh.type = chgToolType.getSelectedIndex();
      sh.x1 = Integer.parseInt(txts[0].getString());
      sh.y1 = Integer.parseInt(txts[1].getString());
      sh.x2 = Integer.parseInt(txts[2].getString());
      sh.y2 = Integer.parseInt(txts[3].getString());
      sh.r = Integer.parseInt(txts[4].getString());
      sh.g = Integer.parseInt(txts[5].getString());
      sh.b = Integer.parseInt(txts[6].getString());
      sh.rf = Integer.parseInt(txts[7].getString());
      sh.gf = Integer.parseInt(txts[8].getString());
      sh.bf = Integer.parseInt(txts[9].getString());
      // Returns to the main screen, which shows the edited shape.
      CMain.display.setCurrent(DMain.inst);
    }
  }
}
