package jp.calberia.free.tuar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.tudj.DJBase;
import jp.calberia.free.tudj.SoftListener;

/**
 * Android の Activity で、さらなるゲームプログラミングの基本機能を提供した派生クラスです。 基本的に
 * androidmanifest の保持するアクティビティはこのクラスを基点とします。
 * 
 */
public abstract class ActivityEx extends Activity implements SoftListener {
	/**
	 * Per-keycode counter: 0 means up, 1 means just pressed, and higher values are repeat progress
	 * capped below 127. Keycodes of 84 and above are not tracked.
	 */
	public static byte[] s_sbaKey = new byte[84];
	public static boolean s_bClearKeyRepeat;
	/** マウスの座標 */
	public static float s_fMouseX, s_fMouseY;
	
	public static ActivityEx s_ae;
	static AssetManager s_am;
	static boolean s_bBenchMark;
	static int s_iFrame;
	static int s_iTimerTMS;
	/** 一番根っこのViewです。 */
	public static View s_view;
	
	/**
	 * @param a 経過したフレーム数
	 */
	public void addKey(final int a) {		for (int i = s_sbaKey.length - 1; i >= 0; i--)
			// キーリピート処理
			if (s_sbaKey[i] > 0 && s_sbaKey[i] < 127)
					{
				// The first frame after a press always advances by exactly 1, whatever the skip.
				// After that it advances by the skipped frame count, up to 15; when it reaches 15 it
				// drops back by 2 and fires a repeat. So the first repeat comes after about 14 frames,
				// then one roughly every 2 frames.
				if (s_sbaKey[i] == 1) {					s_sbaKey[i]++;
				}
				else {					s_sbaKey[i] = (byte) Math.min(s_sbaKey[i] + a, 15);
				}
				if (s_sbaKey[i] >= 15) {					s_sbaKey[i] -= 2;
					onKeyDownRepeat(i);
				}
			}
	}
	
	/**
	 * Scales by one-sixtieth of the shorter view side; for example, on a 480x800 view, size 1
	 * gives 8.
	 */
	public static float AreaToSize(final float size) {		return (s_ae.getHeight() < s_ae.getWidth() ? s_ae.getHeight() : s_ae.getWidth()) * size / 60;
	}
	
	/**
	 * reset flag of repeat
	 */
	public static void clearKeyRepeat() {		if (s_sbaKey == null)
			return;
		// Makes the next onKeyDown ignore its key, so a key still held across a view change does
		// not count as a new press.
		s_bClearKeyRepeat = true;
		for (int i = s_sbaKey.length - 1; i >= 0; i--) {			s_sbaKey[i] = 0;
		}
	}
	
	public static int getHeight() {		return s_view.getHeight();
	}
	
	public static int getWidth() {		return s_view.getWidth();
	}
	
	public static Resources s_getResources() {		return s_ae.getResources();
	}
	
	public static AssetManager s_getAssets() {		s_am = s_getResources().getAssets();
		return s_am;
	}
	
	public static void s_closeAssets() {		s_am = null;
	}
	
	volatile boolean m_bTimer;
	
	Handler m_h;
	
	Runnable m_r;
	/**
	 * 生成時に wm_create を実行する。
	 * 
	 * @param savedInstanceState 読み込まれるパラメータ
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {		super.onCreate(savedInstanceState);
		TUBase.s_a = this;
		TUJLib.s_activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DJBase.setSoftListener(this);
		s_ae = this;
		wm_create();
	}
	
	/**
	 * Activityオブジェクトを開放します。
	 */
	@Override
	public void onDestroy() {		super.onDestroy();
		if (m_h != null)
			m_h.removeCallbacks(m_r);
	}
	
	/**
	 * Time is measured in units of 1/3 ms, so frame intervals can be finer than 1 ms.
	 */
	static long getTMS() {		return System.currentTimeMillis() * 3;
	}
	
	static int getFrame() {		return getFrame(getTMS());
	}
	
	/**
	 * @param tms 指定時刻（1/3 mSec 単位）
	 * @return 指定時刻のフレーム
	 */
	static int getFrame(final long tms) {		return (int) (tms / s_iTimerTMS);
	}
	
	/**
	 * 外部のウェブブラウザ等を利用します。
	 * 
	 * @param address
	 */
	public void launch(final String address) {		final Uri uri = Uri.parse(address);
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}
	
	/**
	 * キーが下げられた時
	 * 
	 * @param keyCode 押されたキーコード
	 * @param event イベント
	 * @return
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (s_bClearKeyRepeat)
			s_bClearKeyRepeat = false;
		else if (keyCode >= 0 && keyCode < s_sbaKey.length && s_sbaKey[keyCode] < 127)
			s_sbaKey[keyCode]++;
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * キーが押され続けている間、フレームタイマから定期的に呼び出されます。
	 * 
	 * @param keyCode 押されたキーコード
	 */
	public void onKeyDownRepeat(final int keyCode) {	}
	
	/**
	 * 上げられた時
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {		if (keyCode >= 0 && keyCode < s_sbaKey.length)
			s_sbaKey[keyCode] = 0;
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * プロセスを破棄します。
	 */
	public static void quit() {		s_ae.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * コンテントビューのセットとキーリピートの解除
	 * 
	 * @param view
	 */
	public static void s_setContentView(final View view) {		clearKeyRepeat();
		s_ae.setContentView(view);
	}
	
	/**
	 * ソフトリスナ
	 */
	@Override
	public void _pressSoft(final int key) {		if (key == 0) {			onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		// Soft key 0 is sent as MENU and soft key 1 as BACK, each with a key-down event of its own.
		if (key == 1) {			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}
	
	/**
	 * 内部ストレージを読み込みします。
	 * 
	 * @param name オープンするファイル名
	 * @throws FileNotFoundException
	 * @return オープンされたファイルストリーム
	 */
	public static FileInputStream s_openFileInput(final String name) throws FileNotFoundException {		return s_ae.openFileInput(name);
	}
	
	/**
	 * 内部ストレージに出力します。
	 * 
	 * @param name
	 * @param mode
	 * @throws FileNotFoundException
	 * @return オープンされたファイルストリーム
	 */
	public static FileOutputStream s_openFileOutput(final String name, final int mode)
	throws FileNotFoundException {		return s_ae.openFileOutput(name, mode);
	}
	
	/**
	 * タッチスクリーンが触れられたときの処理
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {		s_fMouseY = event.getY();
		s_fMouseX = event.getX();
		return super.onTouchEvent(event);
	}
	
	/**
	 * タイマセット
	 * 
	 * @param a フレーム間隔（1/3 mSec 単位）
	 */
	public void setTimer(final int a) {		s_iTimerTMS = a;
		s_iFrame = getFrame();
		m_h = new Handler();
		m_r = new Runnable() {
			@Override
			public void run() {				m_h.postDelayed(this, (wm_timer() + 2) / 3);
			}
		};
		// Runs the first tick 1 ms later; every later tick reschedules itself from its own return
		// value.
		m_h.postDelayed(m_r, 1);
	}
	
	/**
	 * 基点となるビューを登録して表示します。
	 * 
	 * @param view ビュー
	 */
	public void setView(final View view) {		s_view = view;
		setContentView(s_view);
	}
	
	public static void waitTimer() {		try {
			while (s_ae.m_bTimer) {				Thread.sleep(1);
			}
		} catch (final InterruptedException e) {			}
	}
	
	public static void setBenchMark(final boolean a) {		s_bBenchMark = a;
		s_iFrame = getFrame();
	}
	
	public int wm_timer() {		int r;
		m_bTimer = true;
		if (s_bBenchMark) {			addKey(1);
			wm_timer(1);
			r = 1;
			s_iFrame++;
			m_bTimer = false;
		} else {			final int f = getFrame() - s_iFrame;
			if (f > 0) {				addKey(f);
				wm_timer(f);
				s_iFrame += f;
			}
			m_bTimer = false;
			// Waits until the next frame boundary. For example, with an interval of 50 at tms%50
			// == 20, the wait is 30.
			r = s_iTimerTMS - (int) (getTMS() % s_iTimerTMS);
		}
		return r;
	}
	
	public abstract void wm_create();
	
	public abstract void wm_timer(int skip);
}
