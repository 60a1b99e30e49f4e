/*
 * Callback a TUText widget uses to report button presses, releases and selections to its owner.
 */
package jp.calberia.free.nstu;

public interface TUBtnListener {
  boolean onButtonDown(TUWnd wnd);
  boolean onButtonUp(TUWnd wnd);
  boolean selectExpired (TUWnd wnd);
}
