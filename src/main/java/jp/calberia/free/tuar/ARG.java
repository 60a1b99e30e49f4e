/*
 * Turns packed integer colors into Android Paint objects and draws lines, rectangles and text on a
 * Canvas. An RGB int holds red in bits 16–23, green in 8–15 and blue in 0–7. Every draw helper
 * builds a new Paint per call.
 */
package jp.calberia.free.tuar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.calberia.free.nstu.TUJLib;

public class ARG {
	public static Paint createPaintOfRGB(int rgb){		Paint r=new Paint();
		r.setColor(ARG.getColorOfRGB(rgb));
		return r;
	}
	
	public static Paint createPaintOfRGB(int rgb,boolean bStroke){		Paint r=createPaintOfRGB(rgb);
		if(bStroke)
			r.setStyle(Paint.Style.STROKE);
		return r;
	}
	
	public static Paint createPaintOfRGBWidth(int rgb,float width){		Paint r=createPaintOfRGB(rgb);
		r.setStrokeWidth(width);
		return r;
	}
	
	public static Paint createPaintOfTextSize(float textsize){
		Paint r=new Paint();
		r.setTextSize(textsize);
		r.setAntiAlias(true);
		return r;
	}
	
	/**
	 * シンプルな新しいペイントの作成
	 * @param textsize pointsize
	 * @param color color of RGB
	 * @return new Paint=createPaintOfTextSize(textsize)+setColor(ARG.getColorOfRGB(color));
	 */
	public static Paint createPaintOfTextSize(float textsize,int color){
		Paint r=createPaintOfTextSize(textsize);
		
		r.setColor(ARG.getColorOfRGB(color));
		return r;
	}
	
	/**
	 * Alpha comes from the top byte, which is passed through TUJLib.toUnsigned; the other three
	 * channels are masked out as in getColorOfRGB.
	 */
	public static int getColorOfARGB(int color){		return Color.argb(TUJLib.toUnsigned((byte)(color>>24)),(color&0xff0000)>>16,(color&0xff00)>>8,color&0xff);
	}
	
	public static int getColorOfRGB(int color){		return Color.rgb((color&0xff0000)>>16,(color&0xff00)>>8,color&0xff);
	}
	
	public static void drawLine(Canvas ac,float startX,float startY,float stopX,float stopY,int rgb){
		ac.drawLine(startX,startY,stopX,stopY,createPaintOfRGB(rgb));
	}
	
	public static void drawRect(Canvas ac,float x,float y,float width,float height,int rgb){
		// Takes a width and height rather than right and bottom edges, and draws an outline only
		// because the Paint is set to STROKE; fillRect is the filled variant.
		ac.drawRect(x,y,x+width,y+height,createPaintOfRGB(rgb,true));
	}

	public static void drawTextAscent(Canvas ac,String str,float x	,float y,float textsize,int rgb){
		drawTextAscent(ac,str,x	,y,	createPaintOfTextSize(textsize,rgb));
	}
	/**
	 * 文字ライン上の描画(ペイントを作らないので比較的速い)
	 * @param ac
	 * @param str
	 * @param x
	 * @param y
	 * @param p
	 */
	public static void drawTextAscent(Canvas ac,String str,float x	,float y,Paint p){		ac.drawText(str,x,y-getAscent(p),p);
	}
	
	public static void fillRect(Canvas ac,float x,float y,float width,float height,int rgb){
		ac.drawRect(x,y,x+width,y+height,createPaintOfRGB(rgb));
	}

	/**
	 * Font ascent is negative and descent is positive. For example, with ascent -10 and descent 3
	 * this returns -6, so drawTextAscent given y=20 puts the baseline at 26, with the text hanging
	 * below y.
	 */
	public static float getAscent(Paint p){		return p.getFontMetrics().ascent+p.getFontMetrics().descent+1;
	}
	
	/**
	 * ＲＧＢ合成
	 * @param rgb0 側A
	 * @param rgb1 側B
	 * @return AとBを足し合わせて２で割ったもの
	 */
	public static int mergeOfRGB(int rgb0,int rgb1){		return (((rgb0>>16)+(rgb1>>16))/2<<16)+(((rgb0>>8&255)+
					(rgb1>>8&255))/2<<8)+(((rgb0&255)+(rgb1&255))/2);
	}
}
