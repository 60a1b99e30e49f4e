package jp.calberia.free.lgse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric: launches the lgse activity and plays the file named by
 * -Dplay, a line at a time (tap X Y, key NAME, wait MS, shot FILE). Run by name only:
 * mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.calberia.free")
public class Play {
	@Test
	public void play() throws Exception {
		lgse a = Robolectric.buildActivity(lgse.class).setup().get();
		// Without -Dplay, Paths.get gets null and throws, so this runs only when named.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			String[] w = line.trim().split("\\s+");
			// A blank line splits to one empty word and is skipped along with comments.
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			if (w[0].equals("tap")) tap(a, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			else if (w[0].equals("key")) key(a, KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
			else if (w[0].equals("wait")) pass(Long.parseLong(w[1]));
			else if (w[0].equals("shot")) shot(a, w[1]);
			else throw new IllegalArgumentException("unknown line: " + line);
			System.out.println(status());
			// Drains every activity started by this line, so each is printed once.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
				System.out.println("opened " + i.getDataString());
			if (a.isFinishing()) {
				System.out.println("finished");
				return;
			}
		}
	}

	/** A finger press and release at X,Y of the game view, through the activity. */
	static void tap(lgse a, float x, float y) {
		int[] at = new int[2];
		// The events go to the activity, so they need window coordinates.
		a.m_mc.getLocationInWindow(at);
		// Same time for both: a tap of no length.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent ev = MotionEvent.obtain(t, t, action, x + at[0], y + at[1], 0);
			a.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Runs the posted work so callers see the tap's effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A key press and release through the activity. */
	static void key(lgse a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** ms milliseconds pass on the main looper, so the game's timer runs. */
	static void pass(long ms) {
		// Advances Robolectric's clock and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The window as it stands. */
	static Bitmap screen(lgse a) {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the whole window, so pixels are in window coordinates.
		v.draw(new Canvas(b));
		return b;
	}

	static void shot(lgse a, String file) throws Exception {
		try (FileOutputStream os = new FileOutputStream(file)) {
			screen(a).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}

	static String status() {
		return "state=" + Core.s_iState + " stage=" + Core.s_iStage + " score=" + Core.s_iScore
				+ " hi=" + Core.s_iHiScore + " time=" + Core.s_iTime + " gener=" + Core.s_iGener
				+ " cells=" + (Core.s_tum == null ? 0 : Core.s_tum.count((byte) 2));
	}
}
