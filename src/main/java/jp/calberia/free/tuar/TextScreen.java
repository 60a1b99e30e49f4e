/*
 * Positions and draws text on a virtual grid whose unit, s_fDotSize, is the largest whole scale at
 * which the requested grid fits the canvas. init stores the requested size and calls wm_size,
 * which sets the canvas size, drops the Paint cache and computes the scale; draw calls do nothing
 * until init has run. The grid-coordinate draw overloads turn an anchor code and grid position
 * into pixels through getDX and getDY, take a cached Paint from getPaint, and pass them to the
 * pixel-level draw methods, which paint effect passes and then the text through the DrawInterface.
 */
package jp.calberia.free.tuar;

import android.graphics.Paint;

public class TextScreen {
	public static float s_fDotSize;
	public static int s_iMainCanvasHeight;
	public static int s_iMainCanvasWidth;
	public static int s_iRequestHeight;
	public static int s_iRequestWidth;
	static boolean s_bInit = false;
	/**
	 * One Paint per text size at index size-1; getPaint(size, rgb) and the draw methods change its
	 * color, so a color set on it lasts only until the next such call.
	 */
	static Paint[] s_paaTextArea = null;

	public DrawInterface m_di;

	public TextScreen( DrawInterface di ){
		m_di = di;
	}

	public void draw( String str, int base, float tx, float ty, int size, int rgb ){
		this.draw( str, base, tx, ty, size, rgb, 0 );
	}

	public void draw( CAS str, int base, float tx, float ty, int size, int rgb ){
		this.draw( str, base, tx, ty, size, rgb, 0 );
	}

	public void draw( String str, int base, float tx, float ty, int size, int rgb, int typ ){
		Paint pa = TextScreen.getPaint( size );
		this.draw( str, TextScreen.getDX( base, tx, pa, str ), TextScreen.getDY( base, ty, size ), pa, rgb, typ );
	}

	public void draw( CAS str, int base, float tx, float ty, int size, int rgb, int typ ){
		Paint pa = TextScreen.getPaint( size );
		this.draw( str, TextScreen.getDX( base, tx, pa, str ), TextScreen.getDY( base, ty, size ), pa, rgb, typ, true );
	}

	public void draw( CAS str, int base, float tx, float ty, int size, int rgb, int typ, boolean as ){
		Paint pa = TextScreen.getPaint( size );
		this.draw( str, TextScreen.getDX( base, tx, pa, str ), TextScreen.getDY( base, ty, size ), pa, rgb, typ, as );
	}

	/**
	 * typ packs a second color in its low 24 bits and effect flags above: 0x10000000 underline,
	 * 0x01000000 shadow, 0x02000000 outline, both of those together a hollow look. Effect passes
	 * are drawn first so the main text in rgb lands on top, and a typ of 0 draws only the main
	 * text.
	 */
	public void draw( String str, float dx, float dy, Paint pa, int rgb, int typ ){
		if( TextScreen.s_bInit ){
			int trgb = typ & 0xFFFFFF;
			if( typ != 0 ){
				if( (0x10000000 & typ) == 0x10000000 ){
					// The underline sits one text size below the top: a trgb line shifted one
					// pixel right, with an rgb line one pixel above it.
					float y = dy + pa.getTextSize();
					this.m_di.drawLine( dx+1, y, dx+pa.measureText( str ), y, trgb );
					y -= 1;
					this.m_di.drawLine( dx, y, dx+pa.measureText( str )-1, y, rgb );
				}
				pa.setColor( ARG.getColorOfRGB( trgb ) );
				// With both shadow and outline bits set, two copies at +1 and +2 pixels in merged
				// colors replace the plain shadow; the outline pass below still runs because its
				// test is separate.
				if( (0x03000000 & typ) == 0x03000000 ){ //空洞
					int mrgb = ARG.mergeOfRGB( rgb, trgb );
					pa.setColor( ARG.getColorOfRGB( ARG.mergeOfRGB( rgb, mrgb ) ) );
					this.drawAscent( str, dx+1, dy+1, pa );
					pa.setColor( ARG.getColorOfRGB( mrgb ) );
					this.drawAscent( str, dx+2, dy+2, pa );
					pa.setColor( ARG.getColorOfRGB( trgb ) );
				}
				else if( (0x01000000 & typ) != 0 ){ //影
					this.drawAscent( str, dx+1, dy+1, pa );
				}
				if( (0x02000000 & typ) != 0 ){ //縁取
					this.drawAscent( str, dx  , dy-1, pa );
					this.drawAscent( str, dx-1, dy  , pa );
					this.drawAscent( str, dx+1, dy  , pa );
					this.drawAscent( str, dx  , dy+1, pa );
				}
			}
			pa.setColor( ARG.getColorOfRGB( rgb ) );
			this.drawAscent( str, dx, dy, pa );
		}
	}

	/**
	 * Same steps as the String version, but widths come from getBBoxWidth on the character array,
	 * and as chooses whether dy is taken as the top of the text or passed on unchanged.
	 */
	public void draw( CAS str, float dx, float dy, Paint pa, int rgb, int typ, boolean as ){
		if( TextScreen.s_bInit ){
			int trgb = typ & 0xFFFFFF;
			if( typ != 0 ){
				if( (0x10000000 & typ) == 0x10000000 ){
					float y = dy + pa.getTextSize();
					this.m_di.drawLine( dx+1, y, dx+TextScreen.getBBoxWidth( str, pa ), y, trgb );
					y -= 1;
					this.m_di.drawLine( dx, y, dx+TextScreen.getBBoxWidth( str, pa )-1, y, rgb );
				}
				pa.setColor( ARG.getColorOfRGB( trgb ) );
				if( (0x03000000 & typ) == 0x03000000 ){ //空洞
					int mrgb = ARG.mergeOfRGB( rgb, trgb );
					pa.setColor( ARG.getColorOfRGB( ARG.mergeOfRGB( rgb, mrgb ) ) );
					this.drawAscent( str, dx + 1, dy + 1, pa, as );
					pa.setColor( ARG.getColorOfRGB( mrgb ) );
					this.drawAscent( str, dx + 2, dy + 2, pa, as );
					pa.setColor( ARG.getColorOfRGB( trgb ) );
				}
				else if( (0x01000000 & typ) != 0 ){ //影
					this.drawAscent( str, dx + 1, dy + 1, pa, as );
				}
				if( (0x02000000 & typ) != 0 ){ //縁取
					this.drawAscent( str, dx  , dy - 1, pa, as );
					this.drawAscent( str, dx - 1, dy  , pa, as );
					this.drawAscent( str, dx + 1, dy  , pa, as );
					this.drawAscent( str, dx  , dy + 1, pa, as );
				}
			}
			pa.setColor( ARG.getColorOfRGB( rgb ) );
			this.drawAscent( str, dx, dy, pa, as );
		}
	}

	/**
	 * Offsets dy by ARG.getAscent before drawText, so callers give the top of the text rather than
	 * its baseline.
	 */
	public void drawAscent( String str, float dx, float dy, Paint pa ){
		this.m_di.drawText( str, dx, dy-ARG.getAscent( pa ), pa );
	}

	public void drawAscent( CAS str, float dx, float dy, Paint pa, boolean as ){
		m_di.drawText( str.m_ca, 0, str.m_ca.length, dx, (as)? dy-ARG.getAscent( pa ) :dy, pa );
	}

	public static float getBBoxWidth( CAS[] ca, int ts ){
		return TextScreen.getBBoxWidth( ca, TextScreen.getPaint( ts ) );
	}

	public static float getBBoxWidth( CAS[] ca, Paint pa ){
		float r = 0;
		for( int i=ca.length-1; i>=0; --i ) {
			if( r>getBBoxWidth( ca[i], pa ) ) continue;
			r = getBBoxWidth( ca[i], pa );
		}
		return r;
	}

	public static float getBBoxWidth( CAS str, int ts ){
		return TextScreen.getBBoxWidth( str, TextScreen.getPaint( ts ) );
	}

	public static float getBBoxWidth( CAS str, Paint pa ){
		return pa.measureText( str.m_ca, 0, str.m_ca.length );
	}

	/**
	 * Width in grid units rather than pixels; 90 pixels at dot size 3 is 30.
	 */
	public static float getBBoxWidthTS( CAS str, int ts ){
		return TextScreen.getBBoxWidth( str, ts )/TextScreen.s_fDotSize;
	}

	public static float getDotSize( int size ){
		return TextScreen.s_fDotSize * size;
	}

	public static float getDotSize_tsi( int tsi ){
		return TextScreen.s_fDotSize * (tsi+1);
	}

	/**
	 * The low nibble of base picks the x origin: 0 the left edge, 1 the right edge, any other
	 * value the centre. With dot size 3 and a 720-pixel canvas, base 2 and tx 10 give 360+30 =
	 * 390.
	 */
	public static float getDX( int base, float tx ){
		float r = tx * TextScreen.s_fDotSize;

		return ((base & 0x0F) == 0)? r: (base & 0x0F) == 1? TextScreen.s_iMainCanvasWidth+r: (TextScreen.s_iMainCanvasWidth / 2)+r;
	}

	public static float getDX( int base, float tx, int size, String str ){
		return TextScreen.getDX( base, tx, TextScreen.getPaint( size ), str );
	}

	public static float getDX( int base, float tx, int size, CAS str ){
		return TextScreen.getDX( base, tx, TextScreen.getPaint( size ), str );
	}

	public static float getDX( int base, float tx, Paint pa, String str ){
		return TextScreen.getDX( base, tx, pa.measureText( str ) );
	}

	public static float getDX( int base, float tx, Paint pa, CAS str ){
		return TextScreen.getDX( base, tx, pa.measureText( str.m_ca, 0, str.m_ca.length ) );
	}

	/**
	 * Moves x left by the full text width for right anchoring or by half of it for centre
	 * anchoring; in the example above a 60-pixel string at base 2 starts at 390-30 = 360.
	 */
	public static float getDX( int base, float tx, float wi ){
		float r = TextScreen.getDX( base, tx );
		return (base & 0x0F) == 0? r: (base & 0x0F) == 1? r-wi: r-wi/2;
	}

	/**
	 * Same scheme on the high nibble: 0x00 top, 0x10 bottom, any other value the middle.
	 */
	public static float getDY( int base, float ty ){
		float r = ty * TextScreen.s_fDotSize;
		return (base & 0xF0) == 0? r: ((base & 0xF0) == 0x10)? TextScreen.s_iMainCanvasHeight+r: (TextScreen.s_iMainCanvasHeight / 2)+r;
	}

	public static float getDY( int base, float ty, int size ){
		return TextScreen.getDY( base, ty, size * TextScreen.s_fDotSize );
	}

	/**
	 * Example: dot size 3, canvas height 1280, base 0x20, ty 0 and size 8 give ds 24 and y =
	 * 640-12 = 628.
	 */
	public static float getDY( int base, float ty, float ds ){
		float r = TextScreen.getDY( base, ty );
		return (base & 0xF0) == 0? r: (base & 0xF0) == 0x10? r-ds: r-ds/2;
	}

	public static float getHeight(){
		return TextScreen.s_iMainCanvasHeight / TextScreen.s_fDotSize;
	}

// size: 1..12, one cached Paint per size
	public static Paint getPaint( int size ){
		// The array is created lazily and wm_size replaces it, so each Paint's text size is
		// recomputed from the current dot size after a resize.
		if( TextScreen.s_paaTextArea == null ) TextScreen.s_paaTextArea = new Paint[12];
		if( TextScreen.s_paaTextArea[size-1] == null ){
			TextScreen.s_paaTextArea[size-1] = new Paint();
			TextScreen.s_paaTextArea[size-1].setAntiAlias( true );
			TextScreen.s_paaTextArea[size-1].setTextSize( TextScreen.getDotSize( size ) );
		}
		return TextScreen.s_paaTextArea[size-1];
	}

	public static Paint getPaint( int size, int rgb ){
		Paint r = TextScreen.getPaint( size );
		r.setColor( ARG.getColorOfRGB( rgb ) );
		return r;
	}

	public static float getWidth(){
		return TextScreen.s_iMainCanvasWidth/TextScreen.s_fDotSize;
	}

	/**
	 * s_bInit is set before wm_size so the dot size is computed on this first call.
	 */
	public static void init( int rw, int rh, int mcw, int mch ){
		TextScreen.s_iRequestWidth = rw;
		TextScreen.s_iRequestHeight = rh;
		TextScreen.s_bInit = true;
		TextScreen.wm_size( mcw, mch );
	}

	public static float measure( String str, int size ){
		return TextScreen.getPaint( size ).measureText( str );
	}

	public void setDrawInterface( DrawInterface di ){
		this.m_di = di;
	}

	public static void wm_size( int width, int height ){
		TextScreen.s_iMainCanvasWidth = width;
		TextScreen.s_iMainCanvasHeight = height;
		TextScreen.s_paaTextArea = new Paint[12];
		if( TextScreen.s_bInit ){
			// Integer division makes the dot size a whole number, the smaller of the two axis
			// scales so the grid fits both ways; a 720x1280 canvas with a 240x320 request gives
			// min(3, 4) = 3.
			TextScreen.s_fDotSize = TextScreen.s_iMainCanvasWidth / TextScreen.s_iRequestWidth < TextScreen.s_iMainCanvasHeight / TextScreen.s_iRequestHeight? TextScreen.s_iMainCanvasWidth / TextScreen.s_iRequestWidth: TextScreen.s_iMainCanvasHeight / TextScreen.s_iRequestHeight;
		}
	}
}
