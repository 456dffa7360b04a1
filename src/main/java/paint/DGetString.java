package paint;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Text entry for a text shape, with pick-from-templates and insert-date helpers. One listener
 * serves all three screens, told apart by the displayable.
 */
public class DGetString extends Form implements CommandListener //Определяем
//дисплейбл и имплиментируем "слушателя команд"
{
  TextField txt;
  List lstTmlp = null;
  Form dateform = null;
  DateField df = null;

  Command templ = new Command("Шаблоны", Command.ITEM, 2);
  Command date = new Command("Дата", Command.ITEM, 3); //Определяем команды.
  //Дальше они обрабатываются в commandAction


  public DGetString() //Конструктор
  {
    super("Текст. подпись"); //Передаём суперконструктору заголовок окна
    txt = new TextField(null, "", 50, TextField.ANY); //Конструктор текст-филда
    jbInit(); //Вызываем операции инициализации.
  }

  private void jbInit() //Операции инициализации.
  {

    this.setCommandListener(this); //Указываем, что наша функция слушает команды
    this.addCommand(new Command("Выход", Command.EXIT, 1)); //Добавляем команды
    this.addCommand(new Command("OK", Command.OK, 1));
    this.addCommand(templ);
    this.addCommand(date);
    append(txt); //Записываем filed
  }

  public void commandAction(Command c, Displayable d) //Когда пользователь
  {//нажмёт клавишу, то действие (метод) будет выполнено
    if (d == this)
    {
      if (c.getCommandType() == Command.EXIT)
      {
        // Cancelling must clear needConf so the main screen does not wait for a text it will never
        // get.
        DMain.inst.needConf = false; //Указываем, что мы отменили вставку текста
        CMain.display.setCurrent(DMain.inst);
      }
      else if (c.getCommandType() == Command.OK)
      {
        // Colour and position come from the main editor's current state when OK is pressed.
        Text t = new Text(txt.getString(),
                          DMain.inst.sR,
                          DMain.inst.sG,
                          DMain.inst.sB,
                          DMain.inst.x,
                          DMain.inst.y); //Создаём текст
        DMain.inst.shapes.addElement(t); //Добавляем его в вектор
        //остальных фигур.
        CMain.display.setCurrent(DMain.inst); //Переходим на главный экран
        //редактора
        t = null; //Обнуляем ссылку для сборщика мусора
      }
      else if (c == templ)
      {
        // The list is rebuilt from SettingsStore on every open, so templates added earlier appear
        // here.
        lstTmlp = new List("Шаблоны", Choice.IMPLICIT,
                           SettingsStore.templates,
                           null); //Создаём лист
        lstTmlp.setCommandListener(this); //Указываем, что наша функция слушает команды
        lstTmlp.addCommand(new Command("Выход", Command.EXIT, 1)); //Добавляем команды
        lstTmlp.addCommand(new Command("OK", Command.OK, 1));
        lstTmlp.addCommand(new Command("Добавить", Command.ITEM, 2));
        lstTmlp.addCommand(new Command("Удалить", Command.ITEM, 3));
        CMain.display.setCurrent(lstTmlp); //Показываем список с шаблонами
      }
      else if (c == date)
      {
        Date dt = new Date(System.currentTimeMillis()); //Берём текущее время
        df = new DateField("Дата/Время", DateField.DATE_TIME); //Создаём форму
        //с выбором даты/времени
        df.setDate(dt); //Устанавливаем по умолчанию текущую дату/время
        dateform = new Form("Дата", new Item[] { df });
        /*Создаём форму, в которую вставлено поле с выбором даты и времени, как элемент. Элемент - это
        поданному простейший блок, из которых может состоять форма*/
        dateform.addCommand(new Command("OK", Command.OK, 1));
        dateform.addCommand(new Command("Назад", Command.CANCEL, 1));
        dateform.setCommandListener(this); //Указывем, что пользователь шлёт команды
        //на эту функцию
        CMain.display.setCurrent(dateform); //Выводим форму с датой и временем
      }
    }
    else if (d == lstTmlp)
    {
      // Commands are told apart by type and priority, not by identity, because the list's commands
      // are created anonymously.
      if ((c.getCommandType() == Command.OK) || (c == List.SELECT_COMMAND))
      {
        // A template can be longer than 50 characters once a date has grown its field.
        txt.setMaxSize(Math.max(txt.getMaxSize(), lstTmlp.getString(lstTmlp.getSelectedIndex()).length()));
        txt.setString(lstTmlp.getString(lstTmlp.getSelectedIndex()));
      }
      else if ((c.getCommandType() == Command.ITEM) && (c.getPriority() == 2))
      {
        // Adds the current text, not the selected entry. The new array is saved to RMS on the next
        // pause or exit.
        String templ = txt.getString(); //Берём текущее значение текст-филда за
        //шаблоны
        String t[] = new String[SettingsStore.templates.length + 1]; //Создаём новый массив,
        //длиной на 1 больше старого
        System.arraycopy(SettingsStore.templates, 0, t, 0, SettingsStore.templates.length);//
        //Типа копируем содержимое массива
        t[SettingsStore.templates.length] = templ; //в последнюю строку новосозданного массива
        //пихаем шаблон из текст-филда
        SettingsStore.templates = t; //Даём массиву значение массива шаблонов
        t = null; //Обнуляем ссылку для сборщика мусора
      }
      else if ((c.getCommandType() == Command.ITEM) && (c.getPriority() == 3))
      {
        // Removes the selected entry. The new array is saved to RMS on the next pause or exit.
        int sel = lstTmlp.getSelectedIndex(); //Номер выбранного шаблона
        String t[] = new String[SettingsStore.templates.length - 1]; //Создаём новый массив,
        //длиной на 1 меньше старого
        System.arraycopy(SettingsStore.templates, 0, t, 0, sel); //Копируем шаблоны до выбранного
        System.arraycopy(SettingsStore.templates, sel + 1, t, sel, t.length - sel); //и после него
        SettingsStore.templates = t; //Даём массиву значение массива шаблонов
        t = null; //Обнуляем ссылку для сборщика мусора
      }
      CMain.display.setCurrent(this);//Выводим изначальное окно редактирования
      //текста
    }
    else if (d == dateform)
    {
      if (c.getCommandType() == Command.OK) //Нажата кнопка ОК
      {
        Date dt = df.getDate(); //Получаем дату текст-поля
        Calendar c2 = Calendar.getInstance();
        c2.setTime(dt);
        // Example: 5 March 2008 9:07 becomes "05.03.2008 09:07". Calendar months start at 0, hence
        // the +1.
        int[] nums =
        {c2.get(Calendar.DATE),
        c2.get(Calendar.MONTH) + 1,
        c2.get(Calendar.YEAR), c2.get(Calendar.HOUR_OF_DAY),
        c2.get(Calendar.MINUTE)}; //Будем писать так: 01.01.2008 23:19
        String[] seps =
        {".", ".", " ", ":", ""};
        String str = "";
        for (int i = 0; i < nums.length; i++)
        {//Форматируем в строку
          String zero = "0";
          // Pads single digits only; the year is always four digits, so it is never padded.
          if (nums[i] >= 10)
          {
            zero = "";
          }
          str += zero + Integer.toString(nums[i]) + seps[i];
        }
        String spc = " ";
        // A space separates the date only when text already exists, to avoid a leading space.
        if (txt.getString().compareTo("") == 0)
        {
          spc = "";
        }
        // The field holds 50 characters and grows when the date would not fit.
        txt.setMaxSize(Math.max(txt.getMaxSize(), txt.size() + spc.length() + str.length()));
        txt.setString(txt.getString() + spc + str); //Пихаем отформатированную строку
        //в текст-филд
        nums = null;
        c2 = null;
      }
      CMain.display.setCurrent(this); //Выводим изначальное окно редактирования
      //текста
    }
  }
}
