/*
 * Holds process-wide static state that widgets read: the last pointer position and button state,
 * the surface size, the hosting Activity and a repaint flag. Callers update it through setMouseXY
 * and _wm_size and read it back through the getters.
 */
package jp.calberia.free.nstu;

import android.app.Activity;

public class TUBase {
  public static float  s_fMouseX;
  public static float  s_fMouseY;
  public static int s_iMouseL;
  public static int s_iMouseM;
  public static int s_iMouseR;
  public static int  s_iWidth;
  public static int  s_iHeight;
  public static Activity s_a;
  public static boolean s_bRepaint;
  public static boolean s_bMouseReverse;

  /**
   * When s_bMouseReverse is set, y is measured from the bottom edge. With a height of 800, a raw y
   * of 100 becomes 700.
   */
  public static float getMouseY() {
    return s_bMouseReverse ? s_getHeight() - s_fMouseY : s_fMouseY;
  }
  public static int s_getHeight() {
    return s_iHeight;
  }
  public static int s_getWidth() {
    return s_iWidth;
  }
  public static int s_getWidthHeightMin() {
    return s_getWidth() < s_getHeight() ? s_getWidth():s_getHeight();
  }
  /**
   * Only raises s_bRepaint for the drawing loop to notice. The argument is not used.
   */
  public static void s_repaint( int bErase) {
    s_bRepaint = true;
  }
  public static void setMouseXY(float x, float y) {
      s_fMouseX = x ;
      s_fMouseY = y ;
  }
  /**
   * Height comes before width here, unlike most size calls.
   */
  public static void _wm_size(int height, int width) {
    s_iHeight = height;
    s_iWidth  = width;
  }
  public static void launch( String URL ){
  }

}
