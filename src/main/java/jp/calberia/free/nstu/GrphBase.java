package jp.calberia.free.nstu;

/**
 * Holds the drawing surface shared by DJBase's labels and Font's sizes; SurfaceViewEx2 sets it.
 */
public class GrphBase {
   /**
    * Static: every SurfaceViewEx2 built replaces it with a new GrphARC.
    */
   public static GrphInterface s_gi;
}
