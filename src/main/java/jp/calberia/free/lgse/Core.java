/*
 * Runs the rules of a timed Life puzzle on a 10×10 mesh. wm_timer drives the state machine held in
 * s_iState. start and next set up a stage, and advance computes the next generation, refreshes the
 * prediction markers and decides between clear and game over. The player adds cells through
 * select, which spends placement points and runs advance early once they are used up. All state is
 * static and shared with MainCanvas and lgse; start dereferences s_tum and the s_tut arrays, so
 * MainCanvas must have created them first.
 */
package jp.calberia.free.lgse;

import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;

public class Core {
	public static int		s_iState = 0;				// ステート
													// 0:起動時
													// 1:起動時(画面サイズ確定済み)
													// 2:起動中 
													// 3:ステージ開始
													// 4:ゲーム中
													// 5:クリア後待ち時間
													// 6:GAME OVER
													// 7:TIME OVER
	public static Mesh		s_tum;					// メッシュ
	/**
	 * Next-generation buffer, row-major with index y*10+x, filled by set and handed to
	 * s_tum.update only after a whole pass is done.
	 */
	public static byte[]	s_sbaWrk = new byte[100];

	public static int		s_iStage;					// ステージ番号
	public static int		s_iTime;					// 残り時間
	/**
	 * Generations still allowed; each advance spends one and a clear adds 8.
	 */
	public static int		s_iGener;					// 次へ進む世代数
	/**
	 * Countdown to the next forced advance, reset to 5*60 after every generation that does not
	 * clear.
	 */
	public static int		s_iCount;					// 世代進ませの残り時間
	/**
	 * Cells the player may still place this generation, reset to 3 after every advance that does
	 * not clear.
	 */
	public static int		s_iPoint;					// 残りポイント
	public static int		s_iScore;
	public static int		s_iHiScore;
	public static int		s_iWait;
	
	public static TUText[]	s_tutStart;
	public static TUText[]	s_tutClear;
	public static TUText[]	s_tutMain;


	//=========================================================================
	//	点数を足してその後再描画する。
	//=========================================================================
	public static void addScore(int d){
		s_iScore += d;
		// Keeps the larger of the two values, so the high score never drops.
		s_iHiScore = s_iHiScore > s_iScore ? s_iHiScore : s_iScore;
		s_tutMain[1].setIntToStringZ( s_iScore, 5);
		s_tutMain[3].setIntToStringZ( s_iHiScore, 5);
	}


	//=========================================================================
	//	advance
	//=========================================================================
	public static void advance(){
		// The first pass writes into s_sbaWrk, not the mesh, so every neighbour count reads the
		// previous generation; only value-2 cells count as alive.
		int x, y;
		for(y = 9; y >= 0; y--)
		{	for(x= 9; x >= 0; x--)
			{	int neighbors = countNeighbor(x, y);
				if(s_tum.get(x, y) == 0)
				{	set(x, y, (neighbors == 3) ? (byte)2 : (byte)0);
				}
				// A value-1 cell placed by the player or by setRnd always becomes alive, whatever
				// its neighbours; the mesh is unchanged during the pass, so the value-2 test below
				// does not see it.
				if(s_tum.get(x, y) == 1) set(x, y, (byte)2);
				if(s_tum.get(x, y) == 2)
				{	if(neighbors == 2 || neighbors == 3){
						set(x, y, (byte)2);
					} 
					else{
						set(x, y, (byte)0);
					}
				}
			}
		}
		s_tum.update(s_sbaWrk);
		// 次世代の予告マーカー(1:消滅予定, 2:誕生予定)
		for(y = 9; y >= 0; y--)
		{	for(x= 9; x >= 0; x--)
			{	int neighbors = countNeighbor(x, y);
				if(s_tum.get(x, y) == 0)
				{	s_tum.set( 1, x, y, (neighbors == 3) ? (byte)2 : (byte)0);
				}
				else{
					// Occupied cells keep marker 0 when they will survive and get 1 when they will
					// die.
					if(neighbors == 2 || neighbors == 3){
						s_tum.set( 1, x, y, (byte)0);
					} 
					else{
						s_tum.set( 1, x, y, (byte)1);
					}
				}
			}
		}
		// The live-cell count is both shown in the main text and compared against the stage
		// target.
		int count = s_tum.count( (byte)2 );
		s_tutMain[4].setIntToStringZ( count, 2);
		s_tutMain[8].setIntToStringZ( --s_iGener, 2);

		// Example: stage 1 needs 24 cells; with 24 cells, s_iTime 1500 and 19 generations left,
		// the bonus is 3 + 48 + 50 + 38 = 139, which wm_timer drains into the score in state 5.
		if(getClearCell() <= count)
		{	s_iState = 5;
			s_tutClear[ 2].setIntToStringZ( s_iStage, 2);
			s_tutClear[ 5].setIntToStringZ( count, 2);
			s_tutClear[ 8].setIntToStringZ( s_iTime / 30, 2);
			s_tutClear[11].setIntToStringZ( s_iGener, 2);
			s_iWait = (s_iStage * 3) + (count * 2) + (s_iTime / 30) + (s_iGener * 2);
			// next then spends one of these 8 on its opening advance.
			s_iGener += 8;
		}
		else{
			s_iPoint = 3;
			s_iCount = 5*60;
			// Running out of generations without a clear ends the game, with a 5*60 wait before
			// the title.
			if(s_iGener <= 0)
			{	s_iState = 6;
				s_iWait = (5*60);
			}
		}
	}


	//=========================================================================
	//	countNeighbor
	//=========================================================================
	public static int countNeighbor(int x, int y)
	{	int count = 0;
		// At the border this reads coordinates -1 and 10 through s_tum.get, so edge cells depend
		// on how the mesh answers those.
		if(s_tum.get(x-1, y-1) == 2) count++;
		if(s_tum.get(x  , y-1) == 2) count++;
		if(s_tum.get(x+1, y-1) == 2) count++;
		if(s_tum.get(x-1, y  ) == 2) count++;
		if(s_tum.get(x+1, y  ) == 2) count++;
		if(s_tum.get(x-1, y+1) == 2) count++;
		if(s_tum.get(x  , y+1) == 2) count++;
		if(s_tum.get(x+1, y+1) == 2) count++;
		return count;
	}


	//=========================================================================
	//	getClearCell
	//=========================================================================
	public static int getClearCell(){
		// Target live-cell count: 24 on stage 1, rising by 2 per stage.
		return (s_iStage * 2) + 22;
	}


	//=========================================================================
	//	next
	//=========================================================================
	public static void next(){
		s_iState = 3;
		s_iStage++;
		s_iWait = 1*60;
		// The board is emptied before the opening advance, which then finds no live cells, clears
		// all markers, resets s_iPoint and s_iCount and spends a generation (21 becomes 20 after
		// start).
		TUJLib.arrayfill( s_tum.m_typ, (byte)0);
		s_tutStart[1].setIntToStringZ( s_iStage, 2);
		s_tutMain[6].setIntToStringZ( getClearCell(), 2);

		advance();
		// Seeding comes after that advance, so the 18 new cells stay value 1 until the next
		// generation makes them all alive.
		setRnd();
	}


	//=========================================================================
	//	select
	//=========================================================================
	public static void select()
	{	if(s_tum.get() == 0)
		{	s_tum.setTyp((byte)1);
			// Placing the third cell runs the generation at once instead of waiting for s_iCount.
			if(--s_iPoint == 0) advance();
		}
	}


	//=========================================================================
	//	set
	//=========================================================================
	public static void set(int x, int y, byte v)
	{	s_sbaWrk[y * 10 + x] = v;
	}
	
	
	//=========================================================================
	//	setRnd
	//=========================================================================
	public static void setRnd()
	{	for(int i = 18; i > 0; i--)
		{
			// The loop draws new coordinates until it lands on an empty cell, so it can finish
			// only while 18 empty cells remain; the board emptied by next provides them.
			int x, y;
			do{
				x = TULib.RND_get(10);
				y = TULib.RND_get(10);
			}while(s_tum.get(x, y) != 0);
			s_tum.setTyp( x, y, (byte)1 );
		}
	}


	//=========================================================================
	//	skipClear
	//=========================================================================
	public static void skipClear(){
		// Grants at once what wm_timer would still have given: the remaining bonus as score plus
		// the full 10*60 time, or, once the time phase has begun, the part not yet added. Example:
		// s_iWait -200 means 200 was already added, so 400 more is given.
		if(s_iWait > 0){
			addScore(s_iWait);
			s_iTime += (10*60);
		}
		else if(s_iWait > (-10*60)){
			s_iTime += (s_iWait + (10*60));
		}
		next();
	}


	//=========================================================================
	//	start
	//=========================================================================
	public static void start(boolean key) 
	{	s_tum.m_bCursor = key;
		// key, applied just above, shows the cursor only for a key start; the cursor begins at
		// cell 5,5.
		s_tum.setCXY( 5, 5);
		s_iTime = 25*60;
		s_iGener = 21;
		s_iStage = 0;
		next();
	}


	//=========================================================================
	//	timeover
	//=========================================================================
	public static void timeover(){
		s_iState = 7;
		s_iWait = (5 * 60);
	}
		
		
	//=========================================================================
	//	wm_timer
	//=========================================================================
	public static void wm_timer(int dms)
	{	if(s_iState == 0)
		{	s_iState = 1;
		}
		

		// ステージ開始演出
		if(s_iState == 3){
			s_iWait -= dms;
			if(s_iWait < 0){
				s_iState = 4;
			}
		}

		// ステージクリア演出
		else if(s_iState == 5){
			// The bonus in s_iWait moves into the score at up to dms per tick, clamped so it stops
			// exactly at 0.
			if(s_iWait > 0){
				if(dms >= s_iWait){
					dms = s_iWait;
				}
				s_iWait -= dms;
				addScore(dms);
			}
			else if(s_iWait > -10*60){
				// After that, s_iWait falls by 10 per tick down to -10*60, adding 10 time each
				// tick (10*60 in all) before the next stage starts.
				s_iWait -= 10;
				s_iTime += 10;
			}
			else{
				next();
			}
		}
		
		// GAME OVER / TIME OVER演出
		else if(s_iState == 6 || s_iState == 7){
			s_iWait -= dms;
			if(s_iWait < 0){
				s_iState = 2;
			}
		}
		
		else if(s_iState == 4){
			// Both counters fall by dms; an expired s_iCount runs advance, which resets it unless
			// the stage is cleared or lost.
			s_iCount -= dms;
			s_iTime -= dms;
			if(s_iCount <= 0){
				advance();
			}
			if(s_iTime <= 0){
				timeover();
			}
		}
	}
}
