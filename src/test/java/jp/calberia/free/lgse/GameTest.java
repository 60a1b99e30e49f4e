/*
 * Drives the lgse activity under Robolectric with taps, keys and looper time, then checks Core's
 * static game state, the text of the label windows and pixels of the drawn window. Tests start
 * from launch, or from play, which adds the start tap and the banner wait. The asserts use these
 * states: 2 title, 3 start banner, 4 play, 5 clear, 6 game over, 7 time over.
 */
package jp.calberia.free.lgse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.DJBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1 to 7 and 9 through the real activity, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.calberia.free")
public class GameTest {
	/** Launches lgse as a new process would, and lets the title come up. */
	static lgse launch() {
		// Core, TUWnd and DJBase keep their state in static fields that a new activity does not
		// reset, so a score or label from an earlier test would otherwise carry over.
		Core.s_iState = 0;
		Core.s_iScore = 0;
		Core.s_iHiScore = 0;
		TUWnd.clearAll();
		DJBase.setSoftLabel(0, null);
		DJBase.setSoftLabel(1, null);
		lgse a = Robolectric.buildActivity(lgse.class).setup().get();
		ticks(10);
		return a;
	}

	/** n timer ticks of 1/30 s pass. */
	static void ticks(int n) {
		// n * 100 / 3 truncates, so one tick gives 33 ms, short of 33.3; the added 1 ms brings the
		// nth tick inside the window, and ticks(10) passes 334 ms.
		Play.pass(n * 100L / 3 + 1);
	}

	/** Starts a game with a tap and waits out the banner. */
	static lgse play() {
		lgse a = launch();
		Play.tap(a, 160, 200);
		ticks(70);
		assertEquals(4, Core.s_iState);
		return a;
	}

	static void tapCell(lgse a, int x, int y) {
		Play.tap(a, Core.s_tum.getDXf(x + 0.5f), Core.s_tum.getDYf(y + 0.5f));
	}

	/** The empty cells, as x + 10 * y. */
	static int[] empty() {
		int[] r = new int[100];
		int n = 0;
		for (int i = 0; i < 100; i++)
			if (Core.s_tum.m_typ[i] == 0) r[n++] = i;
		return java.util.Arrays.copyOf(r, n);
	}

	static String text(TUText t) {
		return new String(t.m_cas.m_ca);
	}

	static int pixel(lgse a, float x, float y) {
		int[] at = new int[2];
		// screen draws the whole window, so the view's place in it is added; the mask drops alpha
		// so colours compare as 0xRRGGBB.
		a.m_mc.getLocationInWindow(at);
		return Play.screen(a).getPixel((int) x + at[0], (int) y + at[1]) & 0xffffff;
	}

	/** Empties the board and places alive blocks whose cells add up to the given count. */
	static void blocks(int cells) {
		Core.s_tum.setAll((byte) 0);
		// Block b is a 2 by 2 square with its corner at (b % 3 * 3, b / 3 * 3), so blocks(24)
		// makes six of them, in columns 0, 3 and 6 and rows 0 and 3.
		for (int b = 0; b < cells / 4; b++)
			for (int c = 0; c < 4; c++)
				Core.s_tum.setTyp(b % 3 * 3 + c % 2, b / 3 * 3 + c / 2, (byte) 2);
	}

	@Test
	public void launchShowsTitleWithBothLabels() {
		lgse a = launch();
		assertEquals(2, Core.s_iState);
		assertEquals("早解きライフゲーム", text(MainCanvas.s_tutTitle[2]));
		assertTrue(MainCanvas.s_tutTitle[3].m_bPut);
		assertFalse(Core.s_tum.m_bPut);
		assertArrayEquals(new String[] { "順位", "終了" }, DJBase.s_saLabel);
		// the labels' white text is on the screen
		boolean white = false;
		for (int x = 0; x < DJBase._getLabelW(); x++)
			for (int y = DJBase._getLabelY(); y < DJBase._getLabelY() + DJBase._getLabelH(); y++)
				white |= pixel(a, x, y) == 0xffffff;
		assertTrue(white);
	}

	@Test
	public void tapStartsStageOneAfterTheBanner() {
		lgse a = launch();
		Play.tap(a, 160, 200);
		assertEquals(3, Core.s_iState);
		assertEquals(1, Core.s_iStage);
		assertEquals(18, Core.s_tum.count((byte) 1));
		assertEquals("０１", text(Core.s_tutStart[1]));
		assertEquals("２４", text(Core.s_tutMain[6]));
		assertFalse(Core.s_tum.m_bCursor);
		ticks(55);
		assertEquals(3, Core.s_iState);
		ticks(15);
		assertEquals(4, Core.s_iState);
		assertFalse(Core.s_tutStart[2].m_bPut);
	}

	@Test
	public void anyKeyStartsWithTheCursorShown() {
		lgse a = launch();
		Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(3, Core.s_iState);
		assertTrue(Core.s_tum.m_bCursor);
	}

	@Test
	public void thirdPlacementAdvancesOneGeneration() {
		lgse a = play();
		int[] e = empty();
		// the lamps stand 7 dots apart from the bottom right corner
		float lamp = TextScreen.getDY(17, -18) + 2;
		// Before any placement, the lamp 21 dots left of the corner is lit; one placement darkens
		// it while the lamp at 7 dots stays lit.
		assertEquals(0xffcccc, pixel(a, TextScreen.getDX(17, -21) + 2, lamp));
		tapCell(a, e[0] % 10, e[0] / 10);
		assertEquals(e[0] % 10, Core.s_tum.m_cx);
		assertEquals(e[0] / 10, Core.s_tum.m_cy);
		assertEquals(1, Core.s_tum.get());
		ticks(1);
		// one lamp fewer
		assertEquals(0x000000, pixel(a, TextScreen.getDX(17, -21) + 2, lamp));
		assertEquals(0xffcccc, pixel(a, TextScreen.getDX(17, -7) + 2, lamp));
		// the D-pad wraps at the edges, ENTER places
		Core.s_tum.setCXY(0, 0);
		Play.key(a, KeyEvent.KEYCODE_DPAD_LEFT);
		Play.key(a, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(9, Core.s_tum.m_cx);
		assertEquals(9, Core.s_tum.m_cy);
		Core.s_tum.setCXY(e[1] % 10, e[1] / 10);
		Play.key(a, KeyEvent.KEYCODE_ENTER);
		assertEquals(1, Core.s_iPoint);
		// The third placement ends the turn: generation 20 becomes 19, and the 18 cells the stage
		// starts with as type 1 and the 3 placed all come alive, 21 in all.
		tapCell(a, e[2] % 10, e[2] / 10);
		assertEquals(19, Core.s_iGener);
		assertEquals(21, Core.s_tum.count((byte) 2));
		assertEquals("２１", text(Core.s_tutMain[4]));
		assertEquals("１９", text(Core.s_tutMain[8]));
		assertEquals(3, Core.s_iPoint);
	}

	@Test
	public void turnTimerAdvancesAfterThreeHundredTicks() {
		play();
		// 280 more ticks leave generation 20 and 20 more advance it, with the same 3 points a
		// third placement gives.
		ticks(280);
		assertEquals(20, Core.s_iGener);
		ticks(20);
		assertEquals(19, Core.s_iGener);
		assertEquals(3, Core.s_iPoint);
	}

	@Test
	public void clearPaysTheBonusAddsTimeAndStartsTheNextStage() {
		lgse a = play();
		// 24 live cells in six blocks; the three taps in row 9, clear of the blocks, come alive at
		// the turn's end, making 27.
		blocks(24);
		int time = Core.s_iTime;
		tapCell(a, 0, 9);
		tapCell(a, 4, 9);
		tapCell(a, 8, 9);
		assertEquals(5, Core.s_iState);
		assertEquals("２７", text(Core.s_tutClear[5]));
		// Stage 1 times 3, the 27 cells times 2, the time read before the taps divided by 30, and
		// the 19 generations left times 2.
		int bonus = 1 * 3 + 27 * 2 + time / 30 + 19 * 2;
		assertEquals(bonus, Core.s_iWait);
		// The payout gets s_iWait ticks and five spare before the score is read.
		ticks(bonus + 5);
		assertTrue(Core.s_tutClear[0].m_bPut);
		assertEquals(bonus, Core.s_iScore);
		assertEquals(bonus, Core.s_iHiScore);
		ticks(80);
		assertEquals(2, Core.s_iStage);
		assertEquals(3, Core.s_iState);
		assertEquals(time + 600, Core.s_iTime);
		assertEquals("２６", text(Core.s_tutMain[6]));
	}

	@Test
	public void skipPaysWhatIsLeftOfTheBonusAndTheTime() {
		lgse a = play();
		blocks(24);
		int time = Core.s_iTime;
		for (int x = 0; x < 9; x += 4)
			tapCell(a, x, 9);
		int bonus = Core.s_iWait;
		ticks(10);
		// A tap ten ticks into the payout pays the rest at once, adds the 600 and starts stage 2.
		Play.tap(a, 160, 200);
		assertEquals(bonus, Core.s_iScore);
		assertEquals(time + 600, Core.s_iTime);
		assertEquals(2, Core.s_iStage);
		// once the bonus is paid, ENTER adds only the time not yet added
		ticks(70);
		blocks(24);
		time = Core.s_iTime;
		for (int x = 0; x < 9; x += 4)
			tapCell(a, x, 9);
		ticks(Core.s_iWait + 20);
		assertTrue(Core.s_iWait < 0);
		Play.key(a, KeyEvent.KEYCODE_ENTER);
		assertEquals(time + 600, Core.s_iTime);
		assertEquals(3, Core.s_iStage);
	}

	@Test
	public void gameOverWaitsThirtyTicksBeforeATapReturns() {
		lgse a = play();
		Core.s_iGener = 1;
		for (int i = 0; i < 3; i++) {
			// Read again each time, since a placed cell is no longer 0.
			int e = empty()[0];
			tapCell(a, e % 10, e / 10);
		}
		assertEquals(6, Core.s_iState);
		ticks(1);
		assertTrue(MainCanvas.s_tutGameOver[0].m_bPut);
		Play.tap(a, 160, 200);
		assertEquals(6, Core.s_iState);
		ticks(35);
		Play.tap(a, 160, 200);
		assertEquals(2, Core.s_iState);
	}

	@Test
	public void timeOverReturnsToTheTitleAfterItsWait() {
		play();
		Core.s_iTime = 5;
		ticks(10);
		assertEquals(7, Core.s_iState);
		assertTrue(MainCanvas.s_tutTimeOver[0].m_bPut);
		ticks(290);
		assertEquals(7, Core.s_iState);
		ticks(15);
		assertEquals(2, Core.s_iState);
	}

	@Test
	public void backReturnsToTheTitleThenCloses() {
		lgse a = launch();
		Play.tap(a, 160, 200);
		// BACK during the banner returns to the title state and hides the banner at once; the
		// title text shows only after the next tick.
		Play.key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(2, Core.s_iState);
		assertFalse(Core.s_tutStart[0].m_bPut);
		ticks(1);
		assertTrue(MainCanvas.s_tutTitle[0].m_bPut);
		assertFalse(a.isFinishing());
		Play.key(a, KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}

	@Test
	public void endLabelCloses() {
		lgse a = launch();
		// _getLabelX(-1) is the right label's left edge and _getLabelX(1) the left one's, as
		// labelHitTest shows; 10 pixels in is inside the end label.
		Play.tap(a, DJBase._getLabelX(-1) + 10, DJBase._getLabelY() + 10);
		assertTrue(a.isFinishing());
	}

	@Test
	public void theTimerReleasesWaitTimerAndStopsWithTheActivity() throws Exception {
		ActivityController<lgse> c = Robolectric.buildActivity(lgse.class).setup();
		// a tick in benchmark mode lets waitTimer return
		ActivityEx.setBenchMark(true);
		ticks(1);
		ActivityEx.setBenchMark(false);
		// A daemon thread with a bounded join keeps a waitTimer that never returns from holding up
		// the run; the assert then fails instead.
		Thread w = new Thread(ActivityEx::waitTimer);
		w.setDaemon(true);
		w.start();
		w.join(2000);
		assertFalse(w.isAlive());
		// no tick runs once the activity is destroyed
		c.destroy();
		// An unchanged TULib.RND_count over ten ticks is taken as proof that no tick ran.
		int n = TULib.RND_count;
		ticks(10);
		assertEquals(n, TULib.RND_count);
	}

	@Test
	public void advanceAppliesTheRulesAndMarksTheNextGeneration() {
		play();
		Core.s_tum.setAll((byte) 0);
		Core.s_tum.setTyp(4, 5, (byte) 2);
		Core.s_tum.setTyp(5, 5, (byte) 2);
		Core.s_tum.setTyp(6, 5, (byte) 2);
		Core.s_tum.setTyp(0, 0, (byte) 1);
		Core.advance();
		// the blinker turns upright; a placed cell comes alive whatever its neighbours
		assertEquals(2, Core.s_tum.get(5, 4));
		assertEquals(2, Core.s_tum.get(5, 6));
		assertEquals(0, Core.s_tum.get(4, 5));
		assertEquals(2, Core.s_tum.get(0, 0));
		assertEquals(4, Core.s_tum.count((byte) 2));
		// markers: 1 dies next, 2 is born next, 0 stays
		Mesh m = Core.s_tum;
		// m_tp2 is indexed y * 10 + x: (5,4) dies next, (5,5) holds, (4,5) and (6,5) are born, the
		// lone corner cell dies and (9,0) stays empty.
		assertEquals(1, m.m_tp2[4 * 10 + 5]);
		assertEquals(0, m.m_tp2[5 * 10 + 5]);
		assertEquals(2, m.m_tp2[5 * 10 + 4]);
		assertEquals(2, m.m_tp2[5 * 10 + 6]);
		assertEquals(1, m.m_tp2[0]);
		assertEquals(0, m.m_tp2[9]);
	}

	@Test
	public void labelHitTest() {
		launch();
		int[] pressed = { -1 };
		DJBase.setSoftListener(k -> pressed[0] = k);
		int y = DJBase._getLabelY() + 1, w = DJBase._getLabelW();
		assertEquals(0, DJBase.checkPressSoft(DJBase._getLabelX(1), y));
		assertEquals(0, pressed[0]);
		assertEquals(1, DJBase.checkPressSoft(DJBase._getLabelX(-1) + w - 1, y));
		assertEquals(1, pressed[0]);
		// x 160 falls between the labels and y - 2 is one pixel above them, so neither hits; a
		// hidden label stops taking presses too.
		assertEquals(-1, DJBase.checkPressSoft(160, y));
		assertEquals(-1, DJBase.checkPressSoft(DJBase._getLabelX(1), y - 2));
		DJBase.setSoftLabel(0, null);
		assertEquals(-1, DJBase.checkPressSoft(DJBase._getLabelX(1), y));
	}
}
