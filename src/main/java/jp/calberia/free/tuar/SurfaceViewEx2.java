package jp.calberia.free.tuar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceView;

import jp.calberia.free.nstu.GrphARC;
import jp.calberia.free.nstu.GrphBase;
import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.tudj.DJBase;

/**
 * The game's screen. Each frame is drawn into a bitmap of the view's size: wm_paint, then the soft
 * labels. The frame is posted to the surface when the surface can be locked, and the view draws it
 * too, so it shows wherever the view is drawn.
 */
public class SurfaceViewEx2 extends SurfaceView implements DrawInterface {
	Bitmap m_bmp;
	Canvas m_ca;
	TextScreen m_ts;
	int m_rgbBack;

	public SurfaceViewEx2( Context c ){
		super( c );
		// SurfaceView skips onDraw by default; without this the frame would reach the screen only
		// through the surface.
		setWillNotDraw( false );
		m_ts = new TextScreen( this );
		GrphARC.s_view = this;
		GrphBase.s_gi = new GrphARC();
	}

	/**
	 * Runs wm_paint at once and shows the frame; does nothing until the view has its size.
	 */
	public void call_wm_paint(){
		int w = getWidth(), h = getHeight();
		// Bitmap.createBitmap throws on a zero size, which the view has before layout.
		if( w <= 0 || h <= 0 ) return;
		// Rebuilt only on a size change; otherwise the bitmap keeps the last frame until wm_paint
		// draws over it.
		if( m_bmp == null || m_bmp.getWidth() != w || m_bmp.getHeight() != h ){
			m_bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
			m_ca = new Canvas( m_bmp );
		}
		// Set every frame, as the canvas is replaced when the size changes.
		GrphARC.s_ca = m_ca;
		wm_paint();
		// Labels come after wm_paint, so they lie on top.
		DJBase._drawLabel();
		Canvas c = getHolder().lockCanvas();
		// lockCanvas gives null while the surface is not ready; onDraw still shows the frame.
		if( c != null ){
			c.drawBitmap( m_bmp, 0, 0, null );
			getHolder().unlockCanvasAndPost( c );
		}
		invalidate();
	}

	public void wm_paint(){
	}

	@Override
	protected void onDraw( Canvas c ){
		if( m_bmp != null ) c.drawBitmap( m_bmp, 0, 0, null );
	}

	/**
	 * The position is stored before onTouchEvent runs, so TUWnd.isOn reads this event's.
	 */
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ){
		TUBase.setMouseXY( ev.getX(), ev.getY() );
		return super.dispatchTouchEvent( ev );
	}

	/**
	 * Takes the whole gesture without being clickable, so keys still go to the activity.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent ev ){
		return true;
	}

	public void setBackgroundOfRGB( int rgb ){
		m_rgbBack = rgb;
	}

	public void clearRect(){
		// Needs the canvas from a first call_wm_paint; m_ca is null before.
		m_ca.drawColor( ARG.getColorOfRGB( m_rgbBack ) );
	}

	/**
	 * null hides the label.
	 */
	public void setSoftLabel( int key, String label ){
		DJBase.setSoftLabel( key, label );
	}

	/**
	 * A rectangle placed and sized in TextScreen's dot units.
	 */
	public void fillARect( int base, float tx, float ty, float w, float h, int rgb ){
		fillRect( TextScreen.getDX( base, tx ), TextScreen.getDY( base, ty ), w * TextScreen.s_fDotSize, h * TextScreen.s_fDotSize, rgb );
	}

	/**
	 * value/max of the bar is filled, from the left.
	 */
	public void drawProgressBar( int base, float tx, float ty, float w, float h, int rgbBack, int rgbBar, int value, int max ){
		fillARect( base, tx, ty, w, h, rgbBack );
		int v = value < 0? 0: value > max? max: value;
		// After the clamp, v > 0 means max > 0, so nothing divides by zero; w 100, value 30, max
		// 120 fills 25.
		if( v > 0 ) fillARect( base, tx, ty, w * v / max, h, rgbBar );
	}

	public void drawLine( float startX, float startY, float stopX, float stopY, int rgb ){
		ARG.drawLine( m_ca, startX, startY, stopX, stopY, rgb );
	}

	public void drawLine( float startX, float startY, float stopX, float stopY, Paint pa ){
		m_ca.drawLine( startX, startY, stopX, stopY, pa );
	}

	public void drawLine( float startX, float startY, float stopX, float stopY, int rgb, float width ){
		m_ca.drawLine( startX, startY, stopX, stopY, ARG.createPaintOfRGBWidth( rgb, width ) );
	}

	public void drawLine( float startX, float startY, float stopX, float stopY, int rgb, float width, int rgbWaku ){
		// The edge goes first, 2 wider, so 1 pixel of rgbWaku shows on each side of the line.
		drawLine( startX, startY, stopX, stopY, rgbWaku, width+2 );
		drawLine( startX, startY, stopX, stopY, rgb, width );
	}

	public void drawRect( float left, float top, float right, float bottom, Paint pa ){
		m_ca.drawRect( left, top, right, bottom, pa );
	}

	public void drawRectWH( float x, float y, float width, float height, Paint pa ){
		m_ca.drawRect( x, y, x+width, y+height, pa );
	}

	public void drawRectWH( float x, float y, float width, float height, int rgb ){
		ARG.drawRect( m_ca, x, y, width, height, rgb );
	}

	public void fillRect( float x, float y, float width, float height, int rgb ){
		ARG.fillRect( m_ca, x, y, width, height, rgb );
	}

	public void drawText( String str, float x, float y, Paint pa ){
		m_ca.drawText( str, x, y, pa );
	}

	public void drawText( char[] ca, int index, int count, float x, float y, Paint pa ){
		m_ca.drawText( ca, index, count, x, y, pa );
	}

	public void drawTextScreen( CAS str, int base, float tx, float ty, int size, int rgb, int typ ){
		m_ts.draw( str, base, tx, ty, size, rgb, typ );
	}
}
