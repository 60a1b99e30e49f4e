/*
 * Holds text as a char array and caches its measured width. Static factories build CAS values from
 * strings, byte rows, or tab-separated rows read from resources. selectCAS and selectInt pull one
 * column out of such a jagged table.
 */
package jp.calberia.free.tuar;

import android.graphics.Paint;

import java.io.IOException;

import jp.calberia.free.nstu.TUJLib;

/**
 * char[] を保持する文字列クラスです。 Character Array String
 * 
 */
public class CAS {
	public char[] m_ca;
	/**
	 * m_mt is the cached width from measureText, and m_ts is the text size that width was measured
	 * at.
	 */
	public float m_mt, m_ts;
	
	public CAS(final byte[] a) {		m_ca = TUJLib.toCharArray(a);
	}
	
	/**
	 * Keeps the caller's array itself, so later changes to that array change this string.
	 */
	public CAS(final char[] a) {		m_ca = a;
	}
	
	public CAS(final char a) {		m_ca = new char[1];
		m_ca[0] = a;
	}
	
	public CAS(final String str) {		m_ca = TUJLib.toCharArray(str);
	}
	
	public static CAS[] create(final String[] strs) {		final int cc = strs.length;
		final CAS[] r = new CAS[cc];
		for (int i = 0; i < cc; i++)
			r[i] = new CAS(strs[i]);
		return r;
	}
	
	public static CAS[] createAry(final byte[][] sba) {		final int cc = sba.length;
		final CAS[] r = new CAS[cc];
		for (int i = 0; i < cc; i++)
			r[i] = new CAS(sba[i]);
		return r;
	}
	
	public static CAS[][] createJag(final byte[][] sbj) {		final int rc = sbj.length;
		final CAS[][] r = new CAS[rc][];
		for (int i = 0; i < rc; i++)
			r[i] = createAry(TUJLib.splitTSV(sbj[i]));
		return r;
	}
	
	public float measureText(final Paint pa) {		final float t = pa.getTextSize();
		// The cache is reused only while the text size is unchanged and the cached width is
		// nonzero. Text that measures 0 wide, such as an empty string, is measured again on every
		// call.
		if (m_ts != t || m_mt == 0) {			m_ts = t;
			m_mt = pa.measureText(new String(m_ca));
		}
		return m_mt;
	}
	
	public static CAS[] readResourceAry(final String fname) throws IOException {		return create(TUJLib.readResourceStringAry(fname));
	}
	
	public static CAS[][] readResourceJag(final String fname) throws IOException {		return createJag(TUJLib.readResourceCRLF(fname));
	}
	
	public static CAS[] selectCAS(final CAS[][] cj, final int col) {		final CAS[] r = new CAS[cj.length];
		// Every row must have at least col+1 cells.
		for (int i = cj.length - 1; i >= 0; i--) {			r[i] = cj[i][col];
		}
		return r;
	}
	
	public static int[] selectInt(final CAS[][] cj, final int col) {		final int[] r = new int[cj.length];
		for (int i = cj.length - 1; i >= 0; i--) {			r[i] = cj[i][col].toInt();
		}
		return r;
	}
	
	public int toInt() {		return TUJLib.toInt(m_ca);
	}
}
