/*
 * Serves as the MIDlet entry point and keeps the running instance and its Display in static
 * fields, so other screens can switch views and quit through them. On each start or resume it
 * loads settings from the record store "pnt" into the static fields of SettingsStore, then shows
 * the main screen or the screen that was current at the last pause. Pause and destroy write those
 * settings back. Save and load must keep the same field order: three ints, a boolean, three
 * softkey strings, a short count, then that many template strings. The constructor's timer runs
 * FunlightsTask every 200 ms after a 50 ms delay.
 */
package paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class CMain extends MIDlet
{
  DMain displayable = new DMain();
  static Display display;
  /**
   * Set by the constructor; quitApp reaches the running MIDlet only through this field.
   */
  static CMain instance;
  Timer timer; //Таймер, выполняющий FunlightsTask
  /**
   * Stays null until the first pause, so the first startApp shows the main screen.
   */
  Displayable dispLast = null; //Экран, активный при сворачивании программы

  public CMain()
  {
    instance = this;
    display = Display.getDisplay(this);

    timer = new Timer();
    timer.schedule(new FunlightsTask(), 50, 200); //Добавляем задание для таймера

  }

  public void startApp()
  {
    // Runs on resume as well, so after a pause it reads back the record that pauseApp has just
    // written.
    LoadFromRMS(); //Загружаем данные из RMS
    if (dispLast == null)
      display.setCurrent(displayable);
    else
      display.setCurrent(dispLast);

  }

  public void pauseApp()
  {
    dispLast = display.getCurrent();//Помнися текущий дисплейбл при сворачивании программы
    System.gc(); //Вызываем сборщик мусора
    SaveSettingsRMS(); //Записываем настройки в RMS
  }

  public void destroyApp(boolean unconditional)
  {
    SaveSettingsRMS(); //Записываем настройки в RMS
  }

  /**
   * destroyApp(true) saves the settings before notifyDestroyed tells the platform that the MIDlet
   * has finished.
   */
  public static void quitApp()
  {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  /**
   * Serialises all settings into one byte array and keeps them as record 1. If the store cannot be
   * opened, nothing is written. Stream and record errors are ignored, so a failed save leaves the
   * old record as it was.
   */
  public void SaveSettingsRMS()
  {

    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore("pnt", true); //Открываем RMS
    }
    catch (RecordStoreException rse)
    {
      rs = null;
      return;
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try
    {
      dos.writeInt(SettingsStore.sm_step);
      dos.writeInt(SettingsStore.b_step);
      dos.writeInt(SettingsStore.prevRes);
      dos.writeBoolean(SettingsStore.lightOn);

      dos.writeUTF(SettingsStore.softkeys[0]);
      System.out.println(SettingsStore.softkeys[0]);
      dos.writeUTF(SettingsStore.softkeys[1]);
      System.out.println(SettingsStore.softkeys[1]);
      dos.writeUTF(SettingsStore.softkeys[2]);
      System.out.println(SettingsStore.softkeys[2]);

      // The template count is written as a short, and LoadFromRMS reads it with readShort before
      // the strings.
      dos.writeShort(SettingsStore.templates.length);
      for (int i = 0; i < SettingsStore.templates.length; i++)
      {
        dos.writeUTF(SettingsStore.templates[i]);
      }


    }
    catch (IOException ioe)
    {
    }
    finally
    {
      try
      {
        if (dos != null)
        {
          dos.close();
        }
      }
      catch (IOException ioe)
      {
      }
    }
    try
    {
      // A non-empty store is taken to hold the settings in record 1, which is overwritten. An
      // empty store gets the array as a new record.
      if (rs.getNumRecords() > 0)
      {
        rs.setRecord(1, baos.toByteArray(), 0, baos.size());
      }
      else
      {
        rs.addRecord(baos.toByteArray(), 0, baos.size());
      }
    }
    catch (RecordStoreNotOpenException rsnoe)
    {

    }
    catch (RecordStoreException rse)
    {

    }
    finally //Делаем так что бы не забыть очистить мусор
    {
      try
      {
        if (baos != null)
        {
          baos.close();
        }
        baos = null;
        dos = null; //Обнуляем ссылки для сборщика мусора
        rs.closeRecordStore(); //Закрываем RMS
      }
      catch (IOException ioe)
      {
      }
      catch (RecordStoreException rse)
      {
      }
    }
  }

  /**
   * Opens the store without creating it. When "pnt" is missing or empty, or record 1 cannot be
   * read, SettingsStore keeps its current values. If a record ends early, the fields read before
   * that point stay updated and the rest are skipped silently.
   */
  public void LoadFromRMS()
  {
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore("pnt", false); //Открываем RMS
    }
    catch (RecordStoreNotFoundException rsnfe)
    {
      rs = null;
      return;
    }
    catch (RecordStoreException rse)
    {
      rs = null;
      return;
    }
    try
    {
      if (rs.getNumRecords() == 0) //Записей нет
      {
        rs = null;
        return;
      }
    }
    catch (RecordStoreNotOpenException rsnoe)
    {

    }
    byte[] b;
    try
    {
      b = rs.getRecord(1); //Первый фактический номер записи равен 1,а не нулю
    }
    catch (RecordStoreException rse)
    {
      return;
    }

    if (b == null){return;}//Если запись пустая

    ByteArrayInputStream bais = new ByteArrayInputStream(b);
    DataInputStream dis = new DataInputStream(bais);
    try
    {
      SettingsStore.sm_step = dis.readInt();
      SettingsStore.b_step = dis.readInt();
      SettingsStore.prevRes = dis.readInt();
      SettingsStore.lightOn = dis.readBoolean();
      // A fresh three-element array is filled from the record and replaces the old softkey labels.
      SettingsStore.softkeys = new String[3];
      SettingsStore.softkeys[0] = dis.readUTF();
      System.out.println(SettingsStore.softkeys[0]);
      SettingsStore.softkeys[1] = dis.readUTF();
      System.out.println(SettingsStore.softkeys[1]);
      SettingsStore.softkeys[2] = dis.readUTF();
      System.out.println(SettingsStore.softkeys[2]);
      short length = dis.readShort();
      // The array is sized by the stored count, so a count of 0 gives an empty template list.
      SettingsStore.templates = new String[length];
      for (int i = 0; i < length; i++)
      {
        SettingsStore.templates[i] = dis.readUTF();
      }
      dis.close();
      bais.close();
    }
    catch (Exception e){}
  }
}
