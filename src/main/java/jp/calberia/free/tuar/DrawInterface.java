package jp.calberia.free.tuar;

import android.graphics.Paint;

/**
 * Drawing target of TUWnd, TUMesh, TUText and TextScreen; positions and sizes are in pixels, colours
 * are 0xRRGGBB.
 */
public interface DrawInterface {
	public void drawLine( float startX, float startY, float stopX, float stopY, int rgb );
	public void drawLine( float startX, float startY, float stopX, float stopY, Paint pa );
	public void drawLine( float startX, float startY, float stopX, float stopY, int rgb, float width );
	/**
	 * A line of the given width edged in rgbWaku.
	 */
	public void drawLine( float startX, float startY, float stopX, float stopY, int rgb, float width, int rgbWaku );
	/**
	 * Takes the right and bottom edges, not the size.
	 */
	public void drawRect( float left, float top, float right, float bottom, Paint pa );
	/**
	 * Takes width and height; right is x + width.
	 */
	public void drawRectWH( float x, float y, float width, float height, Paint pa );
	/**
	 * Draws the outline only.
	 */
	public void drawRectWH( float x, float y, float width, float height, int rgb );
	/**
	 * Filled, unlike the int drawRectWH, which draws the outline.
	 */
	public void fillRect( float x, float y, float width, float height, int rgb );
	/**
	 * SurfaceViewEx2 passes these to Canvas.drawText, where y is the text baseline.
	 */
	public void drawText( String str, float x, float y, Paint pa );
	/**
	 * Draws count characters from ca[index].
	 */
	public void drawText( char[] ca, int index, int count, float x, float y, Paint pa );
	/**
	 * Text placed in TextScreen's dot units, as TextScreen.draw places it.
	 */
	public void drawTextScreen( CAS str, int base, float tx, float ty, int size, int rgb, int typ );
}
