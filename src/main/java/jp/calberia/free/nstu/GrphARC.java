/*
 * Implements GrphInterface by drawing onto the static Android Canvas s_ca and measuring the static
 * View s_view. Both must be assigned before any drawing or size call. All drawing calls share one
 * lazily created Paint, so each call first sets colour, and for text also size and anti-aliasing,
 * on that shared object.
 */
package jp.calberia.free.nstu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class GrphARC implements GrphInterface {
   public static Canvas s_ca;
   public static View s_view;
   public static Paint s_pa;
   public void drawChars(char[] data, int offset, int length,
         float x, float y, float fontSize, int rgb) {
      s_ca.drawText( data, offset, length, x, y, getPaint(rgb,fontSize));
   }
   public void drawString(String str, float x, float y,float fontSize, int rgb) {
      s_ca.drawText( str, x, y, getPaint(rgb,fontSize));
   }
   public void drawLine( float x1, float y1, float x2, float y2,int rgb, float d) 
   {
      s_ca.drawLine( x1, y1, x2, y2, getPaint(rgb));
   }
   /**
    * Converts width and height to the right and bottom edges that Canvas.drawRect expects, so (10,
    * 20, 30, 40) fills from (10, 20) to (40, 60).
    */
   public void fillRect( float x, float y,float width, float height,int rgb) 
   {
      s_ca.drawRect( x, y, x + width, y + height,getPaint(rgb));
   }
   public int getHeight() 
   {
      return s_view.getHeight();
   }
   public int getWidth() 
   {
      return s_view.getWidth();
   }
   public int getWidthHeightMin() 
   {
      return getWidth() < getHeight() ? getWidth():getHeight();
   }
   /**
    * Uses the caller's Paint instead of the shared one, but still overwrites its colour.
    */
   public static void drawString( String str, float x, float y,int rgb,Paint pa) 
   {
      pa.setColor(rgb);
      s_ca.drawText( str, x, y,pa);
   }
   /**
    * Text size and anti-aliasing set by an earlier text call stay on this shared Paint for later
    * line and rectangle calls.
    */
   Paint getPaint()
   {
      if( s_pa == null ){
         s_pa = new Paint();
      }
      return s_pa;
   }
   Paint getPaint(int rgb)
   {
      Paint pa = getPaint();
      pa.setColor( rgb );
      return pa;
   }
   Paint getPaint(int rgb, float fontSize)
   {
      Paint pa = getPaint(rgb);
      pa.setTextSize(fontSize);
      pa.setAntiAlias(true);
      return pa;
   }
}
