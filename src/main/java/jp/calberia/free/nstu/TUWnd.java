/*
 * Keeps a static stack of windows in s_o, where later entries lie above earlier ones, and routes
 * drawing and input through it. Drawing runs from the first entry to the last, so newer windows
 * paint over older ones. Key, touch and cancel dispatch runs from the last entry down, so the
 * topmost window that accepts an event stops the search. The key*, onDown, onUp and wm_size hooks
 * default to doing nothing and are meant to be overridden. s_di must be set before put or drawLine
 * runs, and isOn reads the pointer position from TUBase.
 */
package jp.calberia.free.nstu;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.calberia.free.tuar.ARG;
import jp.calberia.free.tuar.DrawInterface;

/**
 * 動的・静的にウィンドウリストを保持します。優先度と各種動作を持っています。
 * 
 */
public class TUWnd {
  public static DrawInterface s_di;
  public static int s_iHeight;
  public static int s_iWidth;
  /**
   * The window list. A null value and a zero-length array both mean empty for size().
   */
  static TUWnd[] s_o;

  /**
   * 領域の確保
   * 
   * @param a 確保する領域の数
   * @return 成功したか？
   */
  static boolean resize(int a) {
    // A negative count leaves the list untouched. For example, pop() on an empty list calls
    // resize(-1) and returns false.
    if (a < 0)
      return false;
    TUWnd[] o = new TUWnd[a];
    if (a > 0 && s_o != null) {
      // Copies only the shorter length. When growing, the new slots stay null; when shrinking,
      // windows past the new end are dropped.
      System.arraycopy(s_o, 0, o, 0, a < s_o.length ? a : s_o.length);
    }
    s_o = o;
    return true;
  }

  public boolean m_bFocus;
  public boolean m_bPut; // 表示の必要があるか？
  public float m_left, m_top; // 位置
  public float m_right, m_bottom; // 右端と下端
  Paint m_paBG; // 背景
  Paint m_paWaku; // 枠

  public TUWnd() {
  }

  /**
   * 左上の位置のみ
   * 
   * @param left
   * @param top
   */
  public TUWnd(float left, float top) {
    m_left = left;
    m_top = top;
  }

  public TUWnd(float left, float top, float right, float bottom) {
    m_left = left;
    m_top = top;
    m_right = right;
    m_bottom = bottom;
  }

  public TUWnd(float left, float top, float right, float bottom, int color) {
    m_left = left;
    m_top = top;
    m_right = right;
    m_bottom = bottom;
    setBG(color);
  }

  /**
   * 静的に領域に追加
   * 
   * @param o 追加するエレメント
   * @return 追加したエレメント
   */
  public static TUWnd add(TUWnd o) {
    // Each add reallocates the array one slot larger and puts the window on top of the stack.
    int s = size();
    resize(s + 1);
    s_o[s] = o;
    return o;
  }

  /**
   * 静的に領域に追加
   * 
   * @param a 追加するエレメントの配列
   */
  public static void add(TUWnd[] a) {
    for (int i = 0; i < a.length; i++)
      add(a[i]);
  }

  public boolean checkKey(int key) {
    return false;
  }

  /**
   * キーをチェックする
   * 
   * @param key キー割り込み
   */
  public static boolean s_checkKey(int key) {
    // Asks windows from the top down and skips null slots; the first checkKey that returns true
    // claims the key.
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i] != null && s_o[i].checkKey(key))
        return true;
    }
    return false;
  }

  /**
   * 静的な全エレメントを消去
   */
  public static void clearAll() {
    s_o = null;
  }

  /**
   * 静的なエレメントの表示フラグを全部解除
   */
  public static void clearPut() {
    for (int i = 0; i < size(); i++) {
      s_o[i].m_bPut = false;
    }
  }

  /**
   * 線を引く
   * 
   * @param ax x始点[PO]
   * @param ay y始点[PO]
   * @param bx x終点[PO]
   * @param by y終点[PO]
   * @param col 色
   */
  public void drawLine(float ax, float ay, float bx, float by, int col) {
    s_di.drawLine(ax, ay, bx, by, col);
  }

  /**
   * フォーカスのある表示しているウィンドウ
   * 
   * @return ウィンドウ
   */
  public static TUWnd getWnd() {
    // Finds the topmost window that both has focus and is shown; every s_key* method sends its key
    // only to this window.
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i].m_bFocus && s_o[i].m_bPut)
        return s_o[i];
    }
    return null;
  }

  public static void init(int w, int h) {
    s_iWidth = w;
    s_iHeight = h;
  }

  /**
   * キーを押した時の動作. <br>
   * s_keyDown, s_keyLeft, s_keyRight, s_keyUp, s_keySelect,
   * s_keyCancel のそれぞれが true を返した場合は操作主体として認めます。
   * 
   * @param key キーコード
   * @return 押したかどうか
   */
  public static boolean onKeyDown(int key) {
    boolean b = false;
    // When a window claims the key through checkKey, no arrow, select or cancel routing runs, and
    // b stays false. Both keycode 0 and BACK map to cancel.
    if (s_checkKey(key)); // なし
    else if (key == KeyEvent.KEYCODE_DPAD_DOWN)
      b = s_keyDown();
    else if (key == KeyEvent.KEYCODE_DPAD_UP)
      b = s_keyUp();
    else if (key == KeyEvent.KEYCODE_DPAD_LEFT)
      b = s_keyLeft();
    else if (key == KeyEvent.KEYCODE_DPAD_RIGHT)
      b = s_keyRight();
    else if (key == KeyEvent.KEYCODE_0 || key == KeyEvent.KEYCODE_BACK)
      b = s_keyCancel();
    else if (key == KeyEvent.KEYCODE_ENTER)
      b = s_keySelect();
    return b;
  }

  /**
   * タッチ時
   * 
   * @param event
   * @return
   */
  public static boolean onTouchEvent(MotionEvent event) {
    // Acts only on ACTION_UP. A window under the pointer whose keySelect returns false lets the
    // search go on to the windows below it.
    boolean b = event.getAction() == MotionEvent.ACTION_UP;
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i].isOn() && b) {
        if (s_o[i].keySelect())
          return true;
      }
    }
    return false;
  }

  /**
   * @return ウィンドウで処理されたかどうか。
   */
  public static boolean onTouchDown() {
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i].isOn()) {
        // On the same window, onDown gets the first chance, and keySelect is tried only if onDown
        // returns false.
        if (s_o[i].onDown())
          return true;
        if (s_o[i].keySelect())
          return true;
      }
    }
    return false;
  }

  /**
   * @return ウィンドウで処理されたかどうか。
   */
  public static boolean onTouchUp() {
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i].isOn()) {
        if (s_o[i].onUp())
          return true;
      }
    }
    return false;
  }

  /**
   * マウスの普通のアクション
   * 
   * @param y
   * @param x
   */
  public static void wm_mousemove_normal(float y, float x) {
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i].isOn())
        break;
    }
  }

  /**
   * 右クリックされた時キャンセルさせる
   * 
   * @param y
   * @param x
   */
  public static boolean wm_rbuttondown(float y, float x) {
    // This is not hit-tested: any shown window can take the cancel, from the topmost down.
    for (int i = size() - 1; i >= 0; i--) {
      if (s_o[i].m_bPut) {
        if (s_o[i].keyCancel())
          return true;
      }
    }
    return false;
  }

  /**
   * マウスがウィンドウ上にあるか
   * 
   * @return
   */
  public boolean isOn() {
    // The bounds are inclusive on all four sides, and a hidden window never counts as under the
    // pointer.
    return m_bPut && m_top <= TUBase.s_fMouseY && TUBase.s_fMouseY <= m_bottom
        && m_left <= TUBase.s_fMouseX && TUBase.s_fMouseX <= m_right;
  }

  /**
   * キーダウンする
   * 
   * @return 以降そのキーを無視するか？
   */
  public boolean keyDown() {
    return false;
  }

  /**
   * キーレフトする
   * 
   * @return
   */
  public boolean keyLeft() {
    return false;
  }

  /**
   * キーライトする
   * 
   * @return
   */
  public boolean keyRight() {
    return false;
  }

  /**
   * キーキャンセルする
   * 
   * @return
   */
  public boolean keyCancel() {
    return false;
  }

  /**
   * キー決定する
   * 
   * @return
   */
  public boolean keySelect() {
    return false;
  }

  /**
   * キーアップする
   * 
   * @return
   */
  public boolean keyUp() {
    return false;
  }

  /**
   * マウスダウン時に自分上ならば発行する。
   * 
   * @return 以降処理しない
   */
  public boolean onDown() {
    return false;
  }

  /**
   * マウスアップ時に自分上ならば発行する。
   * 
   * @return 以降処理しない
   */
  public boolean onUp() {
    return false;
  }

  public static boolean s_keyDown() {
    TUWnd o = getWnd();
    return o == null ? false : o.keyDown();
  }

  public static boolean s_keyLeft() {
    TUWnd o = getWnd();
    return o == null ? false : o.keyLeft();
  }

  public static boolean s_keyRight() {
    TUWnd o = getWnd();
    return o == null ? false : o.keyRight();
  }

  public static boolean s_keyCancel() {
    TUWnd o = getWnd();
    return o == null ? false : o.keyCancel();
  }

  public static boolean s_keySelect() {
    TUWnd o = getWnd();
    return o == null ? false : o.keySelect();
  }

  public static boolean s_keyUp() {
    TUWnd o = getWnd();
    return o == null ? false : o.keyUp();
  }

  /**
   * 配列を引数に各々の表示フラグをセットする
   * 
   * @param a TUWnd の配列
   * @param b 表示フラグ
   */
  public static void s_setPut(TUWnd[] a, boolean b) {
    if (a == null)
      return;
    for (int i = a.length - 1; i >= 0; i--) {
      a[i].m_bPut = b;
    }
  }

  public void setBG(int argb) {
    // An argb of 0 leaves any earlier background unchanged, so a window built with color 0 draws
    // no background.
    if (argb == 0)
      return;
    m_paBG = new Paint();
    m_paBG.setColor(ARG.getColorOfARGB(argb));
  }

  /**
   * Only the low 24 bits are used, so the frame is always opaque.
   */
  public void setWaku(int rgb) {
    m_paWaku = new Paint();
    m_paWaku.setColor(ARG.getColorOfRGB(rgb));
  }

  /**
   * 一番新しいウィンドウを削除する
   */
  public static boolean pop() {
    return resize(size() - 1);
  }

  /**
   * 表示
   */
  public void put() {
    if (m_paBG != null)
      s_di.drawRect(m_left, m_top, m_right, m_bottom, m_paBG);
    if (m_paWaku != null) {
      // The frame is an inset rectangle whose ends are shortened so the corners stay open. For
      // example, with left=0 and right=100, the left edge is at x=1, the right edge at x=98, and
      // the top line runs from x=2 to x=97.
      s_di.drawLine(m_left + 1, m_top + 2, m_left + 1, m_bottom - 3, m_paWaku);
      s_di.drawLine(m_right - 2, m_top + 2, m_right - 2, m_bottom - 3, m_paWaku);
      s_di.drawLine(m_left + 2, m_top + 1, m_right - 3, m_top + 1, m_paWaku);
      s_di.drawLine(m_left + 2, m_bottom - 2, m_right - 3, m_bottom - 2, m_paWaku);
    }
  }

  /**
   * 全ウィンドウを表示
   */
  public static void putAll() {
    // Ascending order, so windows added later are drawn on top.
    for (int i = 0; i < size(); i++) {
      if (s_o[i].m_bPut)
        s_o[i].put();
    }
  }

  public static int size() {
    return s_o == null ? 0 : s_o.length;
  }

  /**
   * リサイズされるとき呼ばれる
   */
  public static void s_wm_size(int h, int w) {
    s_iHeight = h;
    s_iWidth = w;
    for (int i = size() - 1; i >= 0; i--) {
      s_o[i].wm_size();
    }
  }

  public void wm_size() {
  }
}
