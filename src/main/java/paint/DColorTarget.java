/*
 * Shows a list that asks whether to change the line colour or the fill colour. It then opens a
 * colour editor preset to that colour and acts as the editor's receiver. Depending on the choice,
 * a confirmed colour goes to the outer receiver as ColorSet or as FillColorSet. Cancelling in the
 * editor returns to this list. Exit here cancels toward the outer receiver.
 */
package paint;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class DColorTarget extends List implements CommandListener, ISetColorReceiver 
{
    ISetColorReceiver rcvr;
    /**
     * Flat array of RGB triples indexed by target: line colour at 0..2 and fill colour at 3..5. It
     * is only read here.
     */
    int[] RGB; //Цвета
    /**
     * Holds the chosen list index until the editor calls back; it starts at 0, the line colour.
     */
    int trgt; //Цель
    static int TARGET_STROKE = 0;
    static int TARGET_FILL = 1;
    boolean pal;

    public DColorTarget(int[] rgb, boolean pal, ISetColorReceiver r)
    {
        super("Цель изменения", Choice.IMPLICIT, new String[]
              {
              "Цвет линий",
              "Цвет заливки"}, null);
        this.pal = pal;
        rcvr = r;
        RGB = rgb;
        setCommandListener(this);
        addCommand(new Command("Выход", Command.EXIT, 1));
        addCommand(new Command("Выбрать", Command.OK, 1));
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c.getCommandType() == Command.EXIT)
        {
            rcvr.ColorSetCanceled();
        }
        else if ((c.getCommandType() == Command.OK) || (c == SELECT_COMMAND))
        {
            trgt = this.getSelectedIndex();
            if (pal)
            {
                // Choosing the fill colour (index 1) passes RGB[3], RGB[4] and RGB[5] as the
                // starting colour. pal decides whether the HSV editor is used.
                DHSVColor cd = new DHSVColor(RGB[trgt * 3]
                    , RGB[trgt * 3 + 1], RGB[trgt * 3 + 2], this); //Создаём
                //и отображаем форму
                CMain.display.setCurrent(cd);
                cd = null;
            }
            else
            {
                DSetColor cd = new DSetColor(RGB[trgt * 3]
                    , RGB[trgt * 3 + 1], RGB[trgt * 3 + 2], this); //Создаём
                //и отображаем форму
                CMain.display.setCurrent(cd);
                cd = null;
            }
        }
    }

    /**
     * Called by the editor opened in commandAction, with trgt still holding the selection made
     * there.
     */
    public void ColorSet(int r, int g, int b)
    {
        if (trgt == TARGET_STROKE)
        {
            rcvr.ColorSet(r,g,b);
        }
        else if (trgt == TARGET_FILL)
        {
            rcvr.FillColorSet(r, g, b);
        }
    }

    public void ColorSetCanceled()
    {
      CMain.display.setCurrent(this);
    }

    /**
     * Required by ISetColorReceiver; the editors opened here report through ColorSet, and this
     * does nothing.
     */
    public void FillColorSet(int r, int g, int b)
    {
    }
}
