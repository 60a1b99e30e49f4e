/*
 * Positions and draws a text string as a window, with TextScreen computing text metrics and CAS
 * holding the characters. Instances can be built one at a time or from the rows of a TSV resource.
 * wm_size derives a background box around the text when m_bg is not negative. Selection is
 * reported through one static TUBtnListener shared by every instance.
 */
package jp.calberia.free.nstu;

import java.io.IOException;

import jp.calberia.free.tuar.CAS;
import jp.calberia.free.tuar.TextScreen;

public class TUText extends TUWnd {
  /**
   * Shared by all TUText instances, so setListener replaces the listener for each of them.
   */
  static TUBtnListener s_listener;
  public CAS m_cas;
  public float m_tx, m_ty;

  public  int m_base;
  /**
   * A negative m_bg means no background box. wm_size then leaves the bounds alone, and put draws
   * only the text.
   */
  int m_size,m_rgb,m_typ ,m_bg ,m_waku;
  /**
   * This constructor does not call wm_size and leaves m_bg at 0, so the bounds stay unset until
   * wm_size is called.
   */
  public TUText( String str, int base, float tx, float ty, int size, int rgb, int typ)
  {
    m_cas = new CAS( str );
    m_base = base; m_tx = tx; m_ty = ty; m_size = size; m_rgb = rgb; m_typ = typ;
  }
  public TUText( String str, int base, float tx, float ty, int size, int rgb, int typ, int bg, int waku)
  {
    m_cas = new CAS( str );
    m_base = base; m_tx = tx; m_ty = ty; m_size = size; m_rgb = rgb; m_typ = typ; m_bg = bg; m_waku = waku;
    setBG(m_bg);
    setWaku(m_waku);
    wm_size();
  }
  /**
   * Fields are read in TSV column order: text, base, x, y, size, colour and type. m_bg stays 0, so
   * a background box is computed and drawn.
   */
  public TUText( String[] prm ) {
      m_cas = new CAS( prm[ 0 ] );
      m_base = TUJLib.toInt( prm[ 1 ] );
      m_tx = TUJLib.toFloat( prm[ 2 ] );
      m_ty = TUJLib.toFloat( prm[ 3 ] );
      m_size = TUJLib.toInt( prm[ 4 ] );
      m_rgb = TUJLib.toInt( prm[ 5 ] );
      m_typ = TUJLib.toInt( prm[ 6 ] );
      wm_size();
  }
  /**
   * Creates one widget per row of prm.
   */
  public static TUText[] create( String[][] prm )
  {
    TUText[] r = new TUText[ prm.length ];
    for( int i = 0; i < prm.length; i++ )
        r[ i ] = new TUText( prm[ i ] );
    return r;
  }
  public static TUText[] create( TUTSV  tsv) {
      return create( tsv.m_sja );
  }
  public static TUText[] create( String  rfname) throws IOException {
      return create( new TUTSV( rfname ) );
  }
  /**
   * Returns false when no listener has been set.
   */
  public boolean keySelect() {
    return s_listener != null ? s_listener.selectExpired(this)
                              : false;
  }
  public void put() {
    if( m_bg >= 0)
      super.put();
    s_di.drawTextScreen(m_cas,m_base,m_tx,m_ty,m_size,m_rgb,m_typ);
  }
  /**
   * The window bounds are not recomputed here.
   */
  public void setChar(char c) {
    m_cas = new CAS( c );
  }
  public void setStr( String str ) {
    setStr( str , true );
  }
  public void setStr(char[] str) {
    setStr( str , true );
  }
  /**
   * Passing rs as false keeps the current bounds, which suits text whose width does not change.
   */
  public void setStr(String str, boolean rs) {
    m_cas = new CAS( str );
    if(rs)
      wm_size();
  }
  public void setStr(char[] str, boolean rs) {
    m_cas = new CAS( str );
    if(rs)
      wm_size();
  }
  /**
   * Writes the digits into the existing character array in place, so the text length and bounds do
   * not change.
   */
  public void setInteger( int v, char z, int len, int idx)
  {
    TUJLib.setInteger(m_cas.m_ca,v,z,len,idx);
  }
  public void setInteger( int[] v, char[] z, int[] len, int[] idx)
  {
    for( int i = 0; i < v.length; i++ )
      setInteger(v[i],z[i],len[i],idx[i]);
  }
  /**
   * Keeps the existing bounds because rs is false.
   */
  public void setIntToStringZ( int n,int p) {
    setStr(TUJLib.IntToStringZ(n,p,"\uff10"),false);
  }
  public void setIntToStringZ( int n,int p,String c,boolean rs) {
    setStr(TUJLib.IntToStringZ(n,p,c),rs);
  }
  public static void setListener(TUBtnListener listener) {
    s_listener = listener;
  }
  public void setTXY(float tx, float ty) {
      m_tx = tx;
      m_ty = ty;
  }
  public void wm_size() {
    if( m_bg>=0) {
      float ds = TextScreen.s_fDotSize;
      float fs = TextScreen.getDotSize(m_size);
      float bw = TextScreen.getBBoxWidth(m_cas, m_size);
      // The box starts 2 text units before the text origin in x and y. With dot size 2, font dot
      // size 16 and text width 50, it is 16 + 4 * 2 = 24 high and 50 + 4 * 2 = 58 wide.
      m_top = TextScreen.getDY ( m_base, m_ty - 2, fs);
      m_left= TextScreen.getDX ( m_base, m_tx - 2, bw);
      m_bottom = m_top + (ds*2 + fs) + ds * 2;
      m_right = m_left + bw + ds*4;
    }
  }
}
