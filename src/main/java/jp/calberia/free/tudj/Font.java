/*
 * Wraps anti-aliased monospace Paints, caching one per style and size in s_font; cached fonts are
 * sized from GrphBase.s_gi.getWidthHeightMin(). A type value mixes style and size flags: _toIndex
 * maps it to a slot 0..5 and _getSize derives pixels from its second byte. _wm_size empties the
 * cache so fonts are rebuilt after a resize.
 */
package jp.calberia.free.tudj;

import android.graphics.Paint;
import android.graphics.Typeface;

import jp.calberia.free.nstu.GrphBase;
import jp.calberia.free.nstu.TUBase;

public class Font {
	public static final int STYLE_PLAIN = 0x70100000;
	public static final int STYLE_BOLD = 0x70110000;
	public static final int SIZE_TINY = 0x70000400;
	public static final int SIZE_SMALL = 0x70000100;
	public static final int SIZE_MEDIUM = 0x70000200;
	public static final int FACE_SYSTEM = 0;

	public static Font[] s_font = new Font[6];

	int m_iSize;
	public Paint m_p;

/**	取得*/
	public int getAscent(){
		// Android ascent is negative, so negating it gives a positive pixel height above the
		// baseline.
		return (int)-this.m_p.ascent();
	}

/**	取得*/
	public int getBBoxWidth( String str ){
		return (str == null)? 0: (int)this.m_p.measureText( str );
	}

/**	フォント作成。(複数作成可能)*/
	public static Font getFont( int type, int fontSize ){
		return new Font( type, fontSize );
	}

/**	取得*/
	public static Font getFont( int type ){
		int i = Font._toIndex( type );
		if( Font.s_font[i] == null ) Font.s_font[i] = new Font( type );
		return Font.s_font[i];
	}

	public static int _toIndex( int type ){
		// Example: STYLE_BOLD|SIZE_SMALL is 0x70110100, giving style 1 and size 1, so slot 4.
		return Font._toStyle( type )*3+Font._toSize( type );
	}

	public static int _toSize( int type ){
		return (type & SIZE_TINY) == SIZE_TINY? 0: (type & SIZE_SMALL) == SIZE_SMALL? 1: 2;
	}

	public static int _toStyle( int type ){
		// The bold test comes first because STYLE_BOLD's bits include the plain bits.
		return (type & STYLE_BOLD) == STYLE_BOLD? 1: (type & STYLE_PLAIN) == STYLE_PLAIN? 0: 1;
	}

/**	取得*/
	public static int[] getSupportedFontSizes(){
	// One entry per size from 1 up to a tenth of the shorter screen side.
	int td = (TUBase.s_getWidth() < TUBase.s_getHeight()? TUBase.s_getWidth(): TUBase.s_getHeight())/10;
	int[] r = new int[td];
	for( int i=0; i<td; ++i ) r[i] = i+1;
	return r;
	}

	public static void _delete( Font f ){
	}

	public static Font _getFont( int type ){
		return Font.getFont( type );
	}

	public static int _getSize( int type ){
		return Font._getSize( type, GrphBase.s_gi.getWidthHeightMin() );
	}

	public static int _getSize( int type, int ss ){
		// The second byte is 1 for small, 2 for medium and 4 for tiny, which falls to the default;
		// the result is always even, so a 720-pixel side gives 48, 72 or 36.
		switch( (type >> 8) & 0xFF ){
		case 1:  return ss/30*2;
		case 2:  return ss/20*2;
		default: return ss/40*2;
		}
	}

	public static void _wm_size(){
		for( int i=Font.s_font.length-1; i>=0; --i ) if( Font.s_font[i] != null ){
			Font._delete( Font.s_font[i] );
			Font.s_font[i] = null;
		}
	}

	Font( int type ){
		this.m_iSize = Font._getSize( type );
		this.m_p = new Paint( Paint.ANTI_ALIAS_FLAG );
		this.m_p.setTextSize( this.m_iSize );
		this.m_p.setTypeface( Typeface.MONOSPACE );
	}

	public Font( int type, int fontSize ){
		this.m_iSize = fontSize;
		this.m_p = new Paint( Paint.ANTI_ALIAS_FLAG );
		this.m_p.setTextSize( this.m_iSize );
		this.m_p.setTypeface( Typeface.MONOSPACE );
	}

/**	取得*/
	public int getHeight(){
		return this.m_iSize;
	}
}
