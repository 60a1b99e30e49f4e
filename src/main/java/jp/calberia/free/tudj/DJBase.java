/*
 * Turns raw key codes into key indices with press-once reporting and a held-keys bit mask, and
 * draws and hit-tests two soft-key labels along the bottom of the screen. Codes map through
 * s_sbaDisplay, which init fills with -1 so every code is ignored until an entry is set.
 * wm_keydown and wm_keyup update s_iKS, read by getKeypadState, and per-key repeat counts. Labels
 * set with setSoftLabel are drawn when _drawLabel is called and tested by checkPressSoft, which
 * notifies the registered SoftListener.
 */
package jp.calberia.free.tudj;

import jp.calberia.free.nstu.GrphARC;
import jp.calberia.free.nstu.GrphBase;

public class DJBase {
	public static final int KEY_SELECT = 20;
	public static final int KEY_UP = 17;
	public static final int KEY_DOWN = 19;
	public static final int KEY_LEFT = 16;
	public static final int KEY_RIGHT = 18;

	public static final int KEY_0 = 0;
	public static final int KEY_1 = 1;
	public static final int KEY_2 = 2;
	public static final int KEY_3 = 3;
	public static final int KEY_4 = 4;
	public static final int KEY_5 = 5;
	public static final int KEY_6 = 6;
	public static final int KEY_7 = 7;
	public static final int KEY_8 = 8;
	public static final int KEY_9 = 9;
	public static final int KEY_ASTERISK = 10;
	public static final int KEY_POUND = 11;
	public static final int KEY_CLEAR = 32;
	public static final int KEY_SOFT1 = 21;
	public static final int KEY_SOFT2 = 22;
	public static final int KEY_SOFT3 = 12;
	public static final int KEY_SOFT4 = 13;
	public static final int MIN_OPTION_KEY = 26;
	public static final int MAX_OPTION_KEY = 63;

	public static final int KEY_PRESSED_EVENT = 0;
	public static final int KEY_RELEASED_EVENT = 1;

	static byte[] s_sbaKey = new byte[MAX_OPTION_KEY];
	public static String[] s_saLabel = new String[2];
	static int s_iKS;
	static byte[] s_sbaDisplay = new byte[84];
	public static int s_iLabelY;

	public static boolean s_bSoftKey;

	public static SoftListener s_SoftListener;

	public static void init(){
		for( int i=83; i>=0; --i ) s_sbaDisplay[i] = (byte)0xFF;
	}

	/**
	 * Only a touch inside the label row counts; label 0 sits at x 1, label 1 against the right
	 * edge, and a null label is never hit. A miss returns -1 and clears s_bSoftKey; a hit needs a
	 * listener set first.
	 */
	public static int checkPressSoft( float x, float y ){
		int ly = _getLabelY(), lh = _getLabelH();
		if( ly <= y && y < ly+lh ){
		int lw = _getLabelW(),
			lx1 = _getLabelX( 1 );
			if( s_saLabel[0] != null && lx1 <= x && x < lx1+lw ){
				s_bSoftKey = true;
				s_SoftListener._pressSoft( 0 );
				return 0;
		}
		int lx2 = _getLabelX( -1 );
		if( s_saLabel[1] != null && lx2 <= x && x < lx2+lw ){
			s_bSoftKey = true;
			s_SoftListener._pressSoft( 1 );
			return 1;
		}
	}
	s_bSoftKey = false;
		return -1;
	}

	public static void setSoftListener( SoftListener listener ){
		s_SoftListener = listener;
	}

/**	ソフトキーラベル表示。表示トリガは外部
*/
	public static void _drawLabel(){
		DJBase._drawLabel( DJBase.s_saLabel[0], 1 );
		DJBase._drawLabel( DJBase.s_saLabel[1], -1 );
	}

	public static void _drawLabel( String str, int x ){
		if( str != null ) DJBase._drawLabel( str, DJBase._getLabelX( x ), DJBase._getLabelY() );
	}

	public static void _drawLabel( String str, int x, int y ){
		int w = DJBase._getLabelW(), h = DJBase._getLabelH();
		GrphBase.s_gi.fillRect( x, y, w, h, 0x99000000 );
		GrphBase.s_gi.drawLine( x+1, y+1, x-2+w, y+1, 1, -1.7213423E09F );
		GrphBase.s_gi.fillRect( x+1, y+2, w-2, h-3, 0x99111111 );
		Font f = Font._getFont( Font.SIZE_SMALL );
		// Centres the text in the inner width w-4 and puts its baseline ascent pixels below y+3.
		GrphARC.drawString( str, x+2+(w-4-f.getBBoxWidth( str ))/2, y+3+f.getAscent(), -1, f.m_p );
	}

	public static int _getLabelH(){
		return DJBase._getLabelSize()+6;
	}

	public static int _getLabelW(){
		return DJBase._getLabelSize()*3+4;
	}

	public static int _getLabelX( int x ){
		// Non-negative x is used as the left position as is. A negative x puts the label at the
		// right edge, one label width in from it.
		return x >= 0? x: GrphBase.s_gi.getWidth()-DJBase._getLabelW();
	}

	public static int _getLabelY(){
		// With s_iLabelY 0 the label's bottom y+h is height-size-7+size+6, one pixel above the
		// screen bottom; s_iLabelY raises it further.
		return GrphBase.s_gi.getHeight()-DJBase._getLabelSize()-7-DJBase.s_iLabelY;
	}

	public static int _getLabelSize(){
		return Font._getSize( Font.SIZE_SMALL );
	}

	public static int getKeypadState(){
		return DJBase.s_iKS;
	}

	public static void setSoftLabel( int key, String label ){
		DJBase.s_saLabel[key] = label;
	}

	/**
	 * Counts held presses per key up to 127 and returns the key index only on the first; repeats
	 * and unmapped or out-of-range codes return -1.
	 */
	public static int wm_keydown( int lp ){
	int r;
	if( lp >= DJBase.s_sbaDisplay.length ) return -1;
	r = DJBase.s_sbaDisplay[lp];
	if( r < 0 ) return -1;
	DJBase.s_iKS |= 1 << r;
	if( DJBase.s_sbaKey[r] < 127 ) ++DJBase.s_sbaKey[r];
	return (DJBase.s_sbaKey[r] == 1)? r: -1;
	}

	public static int wm_keyup( int lp ){
	int r;
	if( lp >= DJBase.s_sbaDisplay.length ) return -1;
	r = DJBase.s_sbaDisplay[lp];
	if( r < 0 ) return -1;
	// Masks out the key's bit and resets its count so the next press is reported again.
	DJBase.s_iKS &= 0x7FFFFFFF-(1 << r);
	DJBase.s_sbaKey[r] = 0;
	return r;
	}
}
