/*
 * Turns Core's state into what is on screen. checkState notices each change of Core.s_iState since
 * the last paint and shows or hides the text groups and the mesh; on state 1 it also builds the
 * mesh and every text set Core writes into. wm_paint runs checkState before drawing so visibility
 * matches the current state, then draws all windows plus the placement squares and two progress
 * bars. Touches that no window consumes are turned into Core calls according to the state.
 */
package jp.calberia.free.lgse;

import android.content.Context;
import android.view.MotionEvent;

import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.SurfaceViewEx2;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.DJBase;

public class MainCanvas extends SurfaceViewEx2 {

	public static TUText[] s_tutTitle;
	public static TUText[] s_tutGameOver;
	public static TUText[] s_tutTimeOver;
	/**
	 * Last state handled by checkState; it starts at 0, so the first change to 1 is noticed.
	 */
	int m_iState;


	MainCanvas(Context c){
		super(c);
		TUWnd.s_di = this;
	}


	//=========================================================================
	//	checkState
	//=========================================================================
	public void checkState(){
		if( m_iState != Core.s_iState ){
			m_iState = Core.s_iState;
			
			// Setup runs on the paint after Core's first timer tick sets state 1, and sizes the
			// text screen from the view's current width and height.
			if( Core.s_iState == 1 ){
				TextScreen.init( 60, 60, getWidth(), getHeight() );
				TUWnd.s_wm_size( getHeight(), getWidth() );
				
				
				//	メッシュの作成
				int[] rgb = new int[3];
				// One colour for each cell value 0, 1 and 2, the values Core uses for empty,
				// placed and live cells.
				rgb[0] = 0x00000000;
				rgb[1] = 0x00ffcccc;
				rgb[2] = 0x00ffff99;
				TUWnd.add( Core.s_tum = new Mesh( 10, 10, rgb, 0x00ffeecc ) );
				

				//	タイトル文字列の作成
				String[][] sa = {
						{ "ＨＩ−ＳＣＯＲＥ　０００００", "0x22", "0", "-27", "4", "0xffffff", "0x03003366" },
						{ "A lifegame is solved early.", "0x22", "0", "-19", "3", "0x00cc00", "0x030033cc" },
						{ "早解きライフゲーム", "0x22", "0", "-14", "6", "0x00ff00", "0x030033cc" },
						{ "ＰＲＥＳＳ　ＳＴＡＲＴ", "0x22", "0", "3", "4", "0xffffff", "0x02999999" },
						{ "(c) ２０１２ Ｊ.Ｄｏｅ", "0x22", "0", "20", "4", "0xffff00", "0x03cc3300" },
				};
				TUWnd.add( s_tutTitle = TUText.create( sa ) );

				
				//	ステージ開始文字列
				String[][] sas = {
						{ "ＳＴＡＧＥ", "0x22", "-6", "-10", "4", "0x99ffff", "0x030000ff" },
						{ "００", "0x22", "10", "-10", "4", "0xccffff", "0x030000ff" },
						{ "ＳＴＡＲＴ！", "0x22", "0", "8", "6", "0xff0000", "0x03ffff00" },
				};
				TUWnd.add( Core.s_tutStart = TUText.create( sas ) );
				
				
				//	メイン文字列
				String[][] sam = {
						{ "ＳＣＯＲＥ", "0x00", "2", "2", "4", "0xffffff", "0x03003366" },
						{ "０００００", "0x00", "2", "6", "4", "0xffffff", "0x03003366" },
						{ "HIGH SCORE", "0x01", "-2", "2", "4", "0xffffff", "0x03003366" },
						{ "０００００", "0x01", "-2", "6", "4", "0xffffff", "0x03003366" },
						{ "００", "0x01", "-16", "12", "6", "0xffff99", "0x02ffff99" },
						{ "/", "0x01", "-13", "12", "6", "0xffff99", "0x02ffff99" },
						{ "００", "0x01", "-1", "12", "6", "0xffff99", "0x02ffff99" },
						{ "残", "0x00", "2", "13", "4", "0xffff00", "0x03ff0000" },
						{ "００", "0x00", "6", "12", "6", "0xffff00", "0x03ff0000" },
						{ "世代", "0x00", "18", "13", "4", "0xffff00", "0x03ff0000" },
				};
				// Core writes into this set by index: 1 score, 3 high score, 4 live cells, 6
				// target, 8 generations left; the other entries are fixed labels.
				TUWnd.add( Core.s_tutMain = TUText.create( sam ) );
				
				
				// クリアテキストの作成
				String[][] sac = {
						{ "ＣＬＥＡＲ！", "0x22", "0", "-12", "6", "0xff0000", "0x03ffff00" },
						{ "ＳＴＡＧＥ", "0x22", "-6", "-5", "4", "0xffffff", "0x03000066" },
								{ "００", "0x22", "10", "-5", "4", "0xffffff", "0x03000099" },
								{ "×3", "0x22", "17", "-5", "3", "0xffffff", "0x03333366" },
						{ "セル数", "0x22", "-10", "0", "4", "0xffffff", "0x03000066" },
								{ "９９", "0x22", "10", "0", "4", "0xffffff", "0x03000099" },
								{ "×2", "0x22", "17", "0", "3", "0xffffff", "0x03333366" },
						{ "残時間", "0x22", "-10", "5", "4", "0xffffff", "0x03000066" },
								{ "９９", "0x22", "10", "5", "4", "0xffffff", "0x03000099" },
								{ "×1", "0x22", "17", "5", "3", "0xffffff", "0x03333366" },
						{ "残世代", "0x22", "-10", "10", "4", "0xffffff", "0x03000066" },
								{ "９９", "0x22", "10", "10", "4", "0xffffff", "0x03000099" },
								{ "×2", "0x22", "17", "10", "3", "0xffffff", "0x03333366" },
				};
				// Core.advance fills the value fields at indexes 2, 5, 8 and 11 with the stage,
				// cell count, time/30 and generations left, matching the ×3, ×2, ×1, ×2 weights of
				// its bonus.
				TUWnd.add( Core.s_tutClear = TUText.create( sac ) );

				
				// ゲームオーバー演出文字列の作成
				String[][] sago = {
						{ "ＧＡＭＥ　ＯＶＥＲ",  "0x22", "0", "0", "6", "0xffffff", "0x030000cc" },
					};
				TUWnd.add( s_tutGameOver = TUText.create( sago ) );
				
				
				// タイムオーバー演出文字列の作成
				String[][] sato = {
						{ "ＴＩＭＥ　ＯＶＥＲ",  "0x22", "0", "0", "6", "0xffffff", "0x03cc0000" },
					};
				TUWnd.add( s_tutTimeOver = TUText.create( sato ) );


				Core.s_tum.wm_size();
				// Core moves to 2 while m_iState stays 1, so the next checkState runs the title
				// branch.
				Core.s_iState = 2;
			}
			else if( Core.s_iState == 2 ){
				// Title screen: the play texts and the mesh are hidden; the clear text is hidden
				// by the state 3 branch instead.
				setBackgroundOfRGB( 0x00000000 );
				setSoftLabel( 0, "順位" );
				setSoftLabel( 1, "終了" );
				TUWnd.s_setPut( s_tutTitle, true );
				TUWnd.s_setPut( s_tutGameOver, false );
				TUWnd.s_setPut( s_tutTimeOver, false );
				TUWnd.s_setPut( Core.s_tutMain, false );
				Core.s_tum.m_bPut = false;
			}
			else if( Core.s_iState == 3 ){
				// Stage start shows the board and play texts and removes the soft labels; the
				// start text stays until state 4.
				setBackgroundOfRGB( 0x00003300 );
				TUWnd.s_setPut( Core.s_tutClear, false );
				TUWnd.s_setPut( s_tutTitle, false );
				TUWnd.s_setPut( Core.s_tutStart, true );
				TUWnd.s_setPut( Core.s_tutMain, true );
				setSoftLabel( 0, null );
				setSoftLabel( 1, null );
				Core.s_tum.m_bPut = true;
			}
			else if( Core.s_iState == 4 ){
				TUWnd.s_setPut( Core.s_tutStart, false );
			}
			else if( Core.s_iState == 5 ){
				TUWnd.s_setPut( Core.s_tutClear, true );
			}
			else if( Core.s_iState == 7 ){
				TUWnd.s_setPut( s_tutTimeOver, true );
			}
			else if( Core.s_iState == 6 ){
				TUWnd.s_setPut( s_tutGameOver, true );
			}
		}
	}
	
	
	//=========================================================================
	//	wm_paint
	//=========================================================================
	@Override
	public void wm_paint( ){
		checkState();
		clearRect();
		TUWnd.putAll();
		// Play overlays appear in states 3 to 7, from stage start through the clear and over
		// screens.
		if(Core.s_iState >= 3){
			for(int i = 0; i < 3; i++){
				int col = 0x00000000;
				// Three squares, one filled for each placement left in Core.s_iPoint.
				if(i < Core.s_iPoint) col = 0x00ffcccc;
				fillARect( 17, -7-(i*7), -18.0f, 5.0f, 5.0f, col);
			}
			// The first bar fills as s_iCount runs down from 5*60; the second shows time used out
			// of 40*60, so a new game with 25*60 left starts 15*60 filled.
			drawProgressBar( 17, -21.0f, -12.0f, 19.0f, 3.0f, 0, 0x00ffcc00, 5*60-Core.s_iCount, 5*60);
			drawProgressBar( 17, -21.0f, -8.0f, 19.0f, 3.0f, 0, 0x00ff0000, (40*60)-Core.s_iTime, 40*60);
		}
	}


	//=========================================================================
	//	onTouchEvent
	//=========================================================================
	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		// A press on a soft label returns false before the touch reaches the windows or the game.
		if( ev.getAction() == MotionEvent.ACTION_DOWN && DJBase.checkPressSoft( ev.getX(), ev.getY() ) >= 0 ) return false;
		// Windows get the touch first; only a touch they do not consume reaches the game.
		if( TUWnd.onTouchEvent( ev ) ) call_wm_paint( );
		else{
			// During play every touch event moves the cursor, so the release selects the cell
			// under the finger.
			if(Core.s_iState == 4) Core.s_tum.setCXYf( ev.getX(), ev.getY() );
			if( ev.getAction() == MotionEvent.ACTION_UP ){
				if(Core.s_iState == 2){
					// A game started by touch runs with the cursor hidden.
					Core.start(false); 
				}
				else if(Core.s_iState == 4){
					Core.select();
				}
				else if(Core.s_iState == 5){
					Core.skipClear();
				}
				else if(Core.s_iState == 7 || Core.s_iState == 6){
					// The over screens can be left only once s_iWait, which starts at 5*60, has
					// dropped below 4.5*60.
					if(Core.s_iWait < 4.5 * 60)
						Core.s_iState = 2;
				}
			}
		}
		return super.onTouchEvent( ev );
	}
}
