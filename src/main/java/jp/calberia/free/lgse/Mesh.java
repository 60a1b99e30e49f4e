/*
 * Draws the 10×10 board with a second byte layer of next-generation markers over the tiles.
 * Core.advance fills that layer through set, and put draws each marker as a small square centred
 * in its tile.
 */
package jp.calberia.free.lgse;

import android.graphics.Paint;

import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TUMesh;
import jp.calberia.free.tuar.ARG;

public class Mesh extends TUMesh {
	//	制約事項
	//		・コンストラクタでフィールドサイズと色を渡す。
	
	// 追加のフィールド
	public byte[ ] m_tp2 = new byte[ m_my *m_mx ];
	public Paint m_paBlack = new Paint();
	public Paint m_paMesh;
	
	/** コンストラクタ
	 * @param my	フィールドの縦方向タイル数
	 * @param mx	フィールドの横方向タイル数
	 * @param iaARGB	タイルの状態ごとの表示色
	 * @param grid		グリッド(格子線)の表示色
	 */
	public Mesh( int my, int mx, int[] iaARGB, int grid ){
		super( my, mx, iaARGB, grid );
		m_paBlack.setColor( ARG.getColorOfRGB( 0x00000000 ) );
		m_paMesh = new Paint();
		m_paMesh.setColor( ARG.getColorOfRGB( 0x00ffff99 ) );
	}
	
	@Override
	public void put( ){
		float dg = getDSG( );
		float dx = m_left, dy = m_top;
		
		if( isGrid( ) ){
			fillRect( 	dx, dy, m_mx *m_ds +1, m_my *m_ds +1, m_grid );
			dx++; dy++;
		}
		// 次世代マーカーはタイル中央に 1/8 サイズで描く
		float tx, ty;
		// The marker side is an eighth of the tile, and the 3.5/8 offset centres it: (8 - 1) / 2 =
		// 3.5.
		float pdg = dg / 8;
		tx = pdg *3.5f;
		ty = pdg *3.5f;
		
		// Rows and columns are clipped to the part of the board on screen: from the first one not
		// above or left of the edge to the last that fits within s_iHeight or s_iWidth.
		float yb = ( m_my < (s_iHeight-dy)/m_ds +1 ) ? m_my : (s_iHeight-dy)/m_ds +1;
		for( int y = ( (int)(-dy/m_ds) ) < 0 ? 0 : (int)(-dy/m_ds);
				y < yb; y++ ){
			int i = y * m_mx;
			float xb = ( m_mx < (s_iWidth-dx)/m_ds +1 ) ? m_mx : (s_iWidth-dx)/m_ds +1;
			for(  int x = ( (int)(-dx/m_ds) ) < 0 ? 0 : (int)(-dx/m_ds);
					x < xb; x++ ){
				s_di.drawRectWH( dx +(x *m_ds), dy +(y *m_ds), dg, dg, m_pa[ TUJLib.uns( m_typ[i +x] ) ] );
				if( m_tp2[i +x] == 1 ) s_di.drawRectWH( dx +(x *m_ds) +tx, dy +(y *m_ds) +ty, pdg, pdg, m_paBlack );
				else if( m_tp2[i +x] == 2 ) s_di.drawRectWH( dx +(x *m_ds) +tx, dy +(y *m_ds) +ty, pdg, pdg, m_paMesh );
			}
		}
		if( m_bCursor ) putCursor( );
	}
	
	void set( int layer, int x, int y, byte b ){
		// layer is ignored; every call writes the marker layer.
		m_tp2[ m_mx *y +x ] = b;
	}
}
