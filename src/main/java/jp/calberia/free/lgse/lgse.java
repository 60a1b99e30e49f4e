/*
 * Android activity that hosts MainCanvas and drives the game with a timer that ticks Core and then
 * repaints. It maps keys to Core actions according to the state, and its rank method posts the
 * high score and opens a page built from the reply.
 */
package jp.calberia.free.lgse;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tudj.DJLibNet;

public class lgse extends ActivityEx {
	MainCanvas m_mc;

	@Override
	public void wm_create( ) {
		m_mc = new MainCanvas( this );
		setContentView( m_mc );

		// Value taken from the low 15 bits of the clock plus 1, so it lies between 1 and 32768 and
		// is never 0.
		TULib.RND_type = (int)(( System.currentTimeMillis( ) &0x7fffL ) +1);
		
		setTimer( 100 );
	}

	@Override
	public void wm_timer( int dms ) {
		TULib.RND_count++;
		
		// Core updates before the paint, so checkState sees this tick's state.
		Core.wm_timer( dms );
		m_mc.call_wm_paint( );
	}


	// KEYボタンの処理
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent ev ) {
		TUWnd.onKeyDown( keyCode );

		if( keyCode == KeyEvent.KEYCODE_MENU ){
			rank( );
			quit();
			return false;
		}
		
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			// Back during any stage returns to the title; the start text is hidden here because
			// the title branch of checkState does not hide it.
			if( Core.s_iState > 2 ){
				TUWnd.s_setPut( Core.s_tutStart, false );
				Core.s_iState = 2;
				return false;
			}
			else { quit(); return false; }
		}

		if(Core.s_iState == 2){
			Core.start(true);
		}
		else if(Core.s_iState == 4){
			// In play, the first key only reveals the cursor; after that, Enter places a cell.
			if(!Core.s_tum.m_bCursor) Core.s_tum.m_bCursor = true;
			else if (keyCode == KeyEvent.KEYCODE_ENTER) Core.select();
		}
		else if(Core.s_iState == 5){
			if (keyCode == KeyEvent.KEYCODE_ENTER){
				Core.skipClear();
			}
		}
		else if(Core.s_iState == 7 || Core.s_iState == 6){
			if (keyCode == KeyEvent.KEYCODE_ENTER){
				if(Core.s_iWait < 4.5 * 60)
					Core.s_iState = 2;
			}
		}
		return super.onKeyDown( keyCode, ev );
	}
	
	
	//=========================================================================
	// ランキングアクセス
	//=========================================================================
	public void rank(){
		// With a high score of 0 the ranking page opens without sending anything.
		if(Core.s_iHiScore == 0){
			launch("http://rank.example/personal/rank6_put.php?ap=lgse");
			return;
		}

		String prm = "ap=";
		prm += "lgse&sc=" + Core.s_iHiScore;
		byte[] rba = DJLibNet.httpPost( "http://rank.example/personal/rank6_send.php", prm );

		if(rba != null){
			String s = new String(rba);
			// The reply is split at its first tab into the ra and dt values; with no reply or no
			// tab nothing opens.
			int i = s.indexOf( "\t", 0);
			if(i >= 0){
				String url = "http://rank.example/personal/rank6_entry.php";
				url += "?ap=lgse";
				url += "&ra=" + s.substring(0, i);
				url += "&dt=" + s.substring(i + 1);
				launch(url);
			}
		}
	}
}
