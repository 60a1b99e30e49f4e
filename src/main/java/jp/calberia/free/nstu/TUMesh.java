/*
 * Draws and edits a rectangular grid of cells whose byte values index a palette of Paints. wm_size
 * derives a whole-pixel cell size and, when centred, the top-left corner from the TUBase surface
 * size. put then draws only the visible cells, optional grid lines and the cursor. The cursor cell
 * (m_cx, m_cy) moves by the key methods with wrap-around or follows the pointer in isOn. get and
 * setTyp read and write cells in row-major order.
 */
package jp.calberia.free.nstu;

import android.graphics.Paint;

import jp.calberia.free.tuar.ARG;

public class TUMesh extends TUWnd{
  /**
   * m_cx and m_cy are the cursor column and row, and m_mx and m_my are the column and row counts.
   */
  public int m_cx,m_cy,m_mx,m_my;
  public boolean m_bCursor;
  /**
   * Cell size in pixels, set by wm_size. It is zero until wm_size runs.
   */
  public float m_ds;
  /**
   * Cell values in row-major order: cell (x, y) is at m_mx * y + x.
   */
  public byte[] m_typ;

  /**
   * m_grid is the grid line colour, and a negative value disables grid lines. m_ms is the number
   * of cells that must fit across the shorter surface side.
   */
  public int m_grid,m_ms;
  public boolean m_bCenter;
  public int m_rgbCursor1,m_rgbCursor2;
  public Paint[] m_pa;

  public TUMesh() {
 }
  /**
   * Using the larger of the two counts as m_ms makes the whole mesh fit on screen, and m_bCenter
   * makes wm_size centre it.
   */
  public TUMesh( int my, int mx, int[] rgb, int grid) {
      m_grid = grid;
      m_bCenter = true;
      m_ms = my > mx ? my : mx;
      create( my, mx );
      create_typ_pa( rgb );
  }
  /**
   * m_bCenter is left false, so wm_size keeps whatever m_left and m_top are already set.
   */
  public TUMesh( int my, int mx, int[] rgb, int grid, int ms) {
      m_grid = grid;
      m_ms = ms;
      create( my, mx );
      create_typ_pa( rgb );
  }
  /**
   * my is the row count and mx the column count.
   */
  public void create(int my, int mx ) {
    // The cursor starts at the middle cell, so a 5 by 4 mesh starts at column 2, row 2. All cells
    // start at 0.
    m_my = my;
    m_mx = mx;
    m_cy = m_my/2;
    m_cx = m_mx/2;
    m_bFocus = true;
    m_rgbCursor1 = 0x9999ff;
    m_rgbCursor2 = 0xeeeeff;
    m_typ = new byte[m_my * m_mx];
  }
  /**
   * put uses each cell value as an index into m_pa, so every stored value must be below
   * rgb.length. A null rgb leaves m_pa unset.
   */
  public void create_typ_pa( int[] rgb ) {
    if (rgb != null) {
      m_pa = new Paint[rgb.length];
      for (int i = rgb.length - 1; i >= 0; i--) {
        m_pa[i] = new Paint();
        m_pa[i].setColor(ARG.getColorOfRGB(rgb[i]));
      }
    }
  }
  public int count( byte v) {
    int r = 0, i = m_typ.length-1;
    for( ; i >= 0; i-- ) {
      if( m_typ[i] == v )
        r++;
    }
    return r;
  }
  public void drawLineM( float fx,float fy, float tx, float ty,int rgb,float d) {
    s_di.drawLine(getDXf(fx),getDYf(fy),getDXf(tx),getDYf(ty),rgb,d);
  }
  public void drawLineM( float fx,float fy, float tx, float ty,int rgb,float d, int rgbWaku) {
    s_di.drawLine(getDXf(fx),getDYf(fy),getDXf(tx),getDYf(ty),rgb,d,rgbWaku);
  }
  public void drawRectWH(float x,float y,float width,float height,int rgb) {
    s_di.drawRectWH(x,y,width,height,rgb);
  }
  public void fillRectM( float x, float y,float width, float height,int rgb) {
    // When grid lines are enabled, the fill starts 1 pixel in and is 1 pixel smaller so the grid
    // line stays visible.
    int g = m_grid >= 0? 1:0;
    fillRect(g + getDXf(x), g + getDYf(y), m_ds * width - g, m_ds * height - g,rgb);
  }
  public void fillRect(float x, float y,float width, float height,int rgb) {
    s_di.fillRect(x,y,width,height,rgb) ;
  }
  public int get() {
    return get( m_cx, m_cy);
  }
  public int get( float x, float y) {
    return get(getMX(x),getMY( y));
  }
  /**
   * Cells are read as unsigned bytes. Coordinates outside the mesh return -1 instead of throwing.
   */
  public int get( int x, int y) {
    return (x >= 0 && x < m_mx && y >= 0 && y < m_my) ? TUJLib.toUnsigned( m_typ[m_mx * y + x]):-1;
  }
  /**
   * Leaves a 1 pixel gap for the grid line when grid lines are drawn.
   */
  public float getDSG() {return isGrid()? m_ds -1 : m_ds;}
  /**
   * Clamps to the nearest column. With m_left = 10 and m_ds = 20, x = 75 gives (75 - 10) / 20 = 3,
   * and any x left of the mesh gives 0.
   */
  public int getMX(float x){int r=(int)((x - m_left) / m_ds); return (r>0? r:0) < m_mx-1 ? (r>0? r:0) : m_mx-1;}
  public int getMY(float y){int r=(int)((y - m_top) / m_ds); return  (r>0? r:0) < m_my-1 ? (r>0? r:0) : m_my-1;}

  /**
   * Grid lines are skipped when cells are 4 pixels or smaller, even if a grid colour is set.
   */
  public boolean isGrid(){return (m_grid >= 0 && m_ds > 4);}

  /**
   * Each cursor key wraps at the edge, so moving down from the last row returns to row 0.
   */
  public boolean keyDown() {
    m_bCursor = true;
    if( ++m_cy >= m_my)
      m_cy = 0;
    return false;
  }
  public boolean keyLeft() {
    m_bCursor = true;
    if( --m_cx < 0 )
      m_cx = m_mx-1;
    return false;
  }
  public boolean keyRight() {
    m_bCursor = true;
    if( ++m_cx >= m_mx )
      m_cx = 0;
    return false;
  }
  public boolean keyUp() {
    m_bCursor = true;
    if( --m_cy < 0 )
      m_cy = m_my-1;
    return false;
  }
  public void put() {
    float dg = getDSG();
    float sx = m_left;
    float sy = m_top;
    // The grid colour first fills the whole mesh plus 1 pixel. Each cell is then drawn 1 pixel in
    // from its corner with size getDSG, so the uncovered edges show as grid lines.
    if( isGrid() ) {
      fillRect( sx, sy, m_mx * m_ds + 1, m_my * m_ds + 1, m_grid);
      sx++;
      sy++;
    }
    // Rows above the screen are skipped. With sy = -45 and m_ds = 20, drawing starts at row 2.
    // Drawing stops at the last row that still reaches the screen height. Columns are limited the
    // same way below.
    for( int y = (int)(-sy / m_ds) < 0? 0:(int)(-sy / m_ds); y <  (m_my < (s_iHeight - sy)/m_ds + 1 ? m_my: (s_iHeight - sy)/m_ds + 1); y++ ) {
      for( int i = y * m_mx, x = (int)(-sx / m_ds) < 0? 0:(int)(-sx / m_ds); x <  (m_mx < (s_iWidth - sx)/m_ds + 1 ? m_mx: (s_iWidth - sx)/m_ds + 1); x++ )
          s_di.drawRectWH(sx + x * m_ds, sy + y * m_ds, dg, dg, m_pa[TUJLib.uns(m_typ[i + x])]);
    }
    if( m_bCursor )
      putCursor();
  }

  public float getDX(int cx){ return m_left + cx * m_ds; }
  public float getDXf(float cx){ return m_left + m_ds * cx; }
  public float getDY(int cy){ return m_top + cy * m_ds; }
  public float getDYf(float cy){ return m_top + m_ds * cy; }

  public void putCursor() {
    putCursor(getDX(m_cx),getDY( m_cy));
  }
  /**
   * Draws four nested outlines, alternating m_rgbCursor1 and m_rgbCursor2, from 2 pixels outside
   * the cell to 1 pixel inside it.
   */
  public void putCursor( float x, float y) {
    float dg = getDSG();
    drawRectWH(x - 2,y - 2,  dg+6,dg+6, m_rgbCursor1);
    drawRectWH(x - 1,y - 1,  dg+4,dg+4, m_rgbCursor2);
    drawRectWH(x    ,y    ,  dg+2,dg+2, m_rgbCursor2);
    drawRectWH(x + 1,y + 1,  dg  ,dg  , m_rgbCursor1);
  }
  public void setAll(byte v) {
    int i = m_typ.length-1;
    for( ; i >= 0; i-- )
      m_typ[i] = v;
  }
  /**
   * Replaces only cells holding f with v.
   */
  public void setAll(byte v, byte f) {
    int i = m_typ.length-1;
    for( ; i >= 0; i-- )
      if( m_typ[i] == f ) m_typ[i] = v;
  }
  /**
   * Writes the cursor cell without a range check.
   */
  public boolean setTyp(byte v) {
    m_typ[m_cy * m_mx + m_cx] = v;
    return true;
  }
  public boolean setTyp(int x, int y, byte v) {
    if( x >= 0 && x < m_mx && y >= 0 && y < m_my ) {
       m_typ[m_mx * y + x] = v;
       return true;
    }
    return false;
  }
  public boolean setTyp(float x, float y, byte v) {
    return setTyp( getMX(x), getMY( y), v);
  }
  public void setCXY(int x, int y) {
      m_cx = x;
      m_cy = y;
  }
  public void setCXYf(float x, float y) {
      m_cx = getMX(x);
      m_cy = getMY( y);
    }

  public void update(byte[] sba) {
    TUJLib.arraycopy( sba, m_typ);
  }
  /**
   * Fits m_ms cells in the smaller dimension. A 481 by 801 surface with m_ms = 8 gives min(480 /
   * 8, 800 / 8) = 60.
   */
  public void wm_size() {
    // cell size is a whole number of pixels
    m_ds = ((s_iWidth - 1)/m_ms < (s_iHeight -1)/m_ms ? (s_iWidth - 1)/m_ms : (s_iHeight -1)/m_ms);
    if( m_bCenter ) {
      // Centring with 8 columns of 60 pixels on a 481-pixel width gives m_left = (481 - 480) / 2 =
      // 0.5.
      m_left = (s_iWidth  - m_mx * m_ds)/2.0f;
      m_top  = (s_iHeight - m_my * m_ds)/2.0f;
    }
    // The extra pixel covers the last grid line.
    m_right  = m_left + m_mx * m_ds + 1;
    m_bottom = m_top  + m_my * m_ds + 1;
  }
  /**
   * After the base hit test, the cursor moves to the cell under the pointer, with y flipped when
   * TUBase.s_bMouseReverse is set.
   */
  public boolean isOn() {
    boolean r = super.isOn();
    setCXYf(TUBase.s_fMouseX,TUBase.getMouseY());
    return r;
  }

}
