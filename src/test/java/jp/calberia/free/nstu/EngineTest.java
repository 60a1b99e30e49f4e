/*
 * Checks TUJLib's number text rules. It then builds the lgse activity and reads the labels.tsv and
 * short.tsv assets through TUText, TUTSV and CAS, including after the engine's assets are closed.
 */
package jp.calberia.free.nstu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import jp.calberia.free.lgse.lgse;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.CAS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The number text rules the label tables rest on, and job 10: labels and tables from an asset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.calberia.free")
public class EngineTest {
	@Test
	public void numberText() {
		assertEquals(0x22, TUJLib.toInt("0x22"));
		assertEquals(-27, TUJLib.toInt("-27"));
		assertEquals(0x03003366, TUJLib.toInt("0x03003366".toCharArray()));
		// The literal is negative as an int; toInt parses hex through long, so the top bit
		// survives.
		assertEquals(0x99000000, TUJLib.toInt("0x99000000"));
		assertEquals(-6f, TUJLib.toFloat("-6"), 0f);
		// 0xff is 255, which narrows to byte -1.
		assertEquals(-1, TUJLib.toSBYTE("0xff"));
		assertEquals(255, TUJLib.toUnsigned((byte) -1));
		assertEquals("００００７", TUJLib.IntToStringZ(7, 5, "\uff10"));
		char[] ca = "ＳＴＡＧＥ００".toCharArray();
		// Writes 12 over the two full-width zeros at index 5 and 6.
		TUJLib.setInteger(ca, 12, '\uff10', 2, 5);
		assertEquals("ＳＴＡＧＥ１２", new String(ca));
	}

	@Test
	public void labelsAndTablesFromAnAsset() throws IOException {
		Robolectric.buildActivity(lgse.class).setup();
		TUText[] t = TUText.create("labels.tsv");
		assertEquals(2, t.length);
		assertEquals("残", new String(t[1].m_cas.m_ca));
		assertEquals(0x11, t[1].m_base);
		assertEquals(-13.5f, t[1].m_ty, 0f);
		assertEquals(0xffff00, t[1].m_rgb);
		assertEquals(0x03ff0000, t[1].m_typ);
		TUTSV tsv = new TUTSV("resource:///labels.tsv");
		assertEquals(7, tsv.column());
		assertEquals(6, tsv.getSBYTE(1, 4));
		// Column 4 of each row gives 4 and 6, matching getSBYTE(1, 4).
		assertArrayEquals(new int[] { 4, 6 }, CAS.selectInt(CAS.readResourceJag("labels.tsv"), 4));
		assertEquals("ＳＣＯＲＥ", new String(CAS.readResourceJag("labels.tsv")[0][0].m_ca));
		assertEquals(2, CAS.readResourceAry("labels.tsv").length);
		// a row shorter than the first is padded with 0
		assertArrayEquals(new byte[][] { { 1, 2, 3 }, { 4, 0, 0 } }, TUTSV.getSBYTEJag("short.tsv"));
		// closing the engine's assets leaves the app's own asset manager open
		ActivityEx.s_getAssets();
		ActivityEx.s_closeAssets();
		assertEquals(2, TUText.create("labels.tsv").length);
		// a plain RGB frame colour is drawn opaque
		TUText w = new TUText("枠", 0x11, 0, 0, 6, 0xffffff, 0, 0, 0x3366ff);
		// No alpha byte is given, so 0xff is put in front.
		assertEquals(0xff3366ff, w.m_paWaku.getColor());
		try {
			TUTSV.getSBYTEJag("missing.tsv");
			// The AssertionError is not an IOException, so the catch cannot swallow it, and the
			// test fails if the read succeeds.
			throw new AssertionError("read a missing asset");
		} catch (IOException e) {
			// Connector's error path
		}
	}
}
