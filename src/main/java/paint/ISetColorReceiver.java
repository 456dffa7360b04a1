/*
 * Callbacks a colour form calls with the chosen colour or on cancel.
 */
package paint;

public interface ISetColorReceiver {
  public void ColorSet(int r,int g,int b);
  public void FillColorSet(int r,int g,int b);
  public void ColorSetCanceled();

}
