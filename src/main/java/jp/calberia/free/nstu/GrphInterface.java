/*
 * Defines the drawing operations that mesh and window code calls: text, lines and filled
 * rectangles in float pixel coordinates with an int colour, plus surface width and height.
 */
package jp.calberia.free.nstu;

public interface GrphInterface {
   public void drawChars(char[] data, int offset, int length,
         float x, float y, float fontSize, int rgb);
   public void drawString(String str, float x, float y,float fontSize, int rgb);
   public void drawLine( float x1, float y1, float x2, float y2,int rgb, float d);
   public void fillRect( float x, float y,float width, float height,int rgb);
   public int getHeight();
   public int getWidth();
   public int getWidthHeightMin();
}
