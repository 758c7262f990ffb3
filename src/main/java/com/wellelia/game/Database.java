/*
 * Stores game progress in SQLite through the GameDatabase base: per-level results, best timed
 * scores, pack unlock flags, and GameSetting rows for hints and rating prompts. Schema creation,
 * seeding and deletion run SQL held in string resources. On a version upgrade, preUpgradeReset
 * copies the three progress tables into fields and postUpgradeReset inserts those saved rows back,
 * so the two hooks must run in that order on the same instance.
 */
package com.wellelia.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.rpgclicker.R;

public class Database extends GameDatabase{

	/**
	 * Rows held between preUpgradeReset and postUpgradeReset; they stay null until an upgrade runs
	 * on this instance.
	 */
	private ContentValues[] mPackData;
	private ContentValues[] mScores;
	private ContentValues[] mTimedScores;
	
	public static final String SALT = "SALT_PLACEHOLDER";
	
	
	
	public static final String SCORE_TABLE = "ScoreTable";
	public static final String TIMED_SCORE_TABLE = "TimedScoreTable";
	public static final String PACK_TABLE = "PackTable";
	
	public Database(Context context, int DATABASE_VERSION) {
		super(context, DATABASE_VERSION);
	}
	
	@Override
	protected void initializeTables(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.InitializeSettingData, db);
	}
	
	@Override
	protected void onCreateTable(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.CreateGameDatabase, db);
	}
	
	@Override
	protected void onDeleteTables(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.DeleteGameDatabase, db);
	}

	@Override
	protected void postUpgradeReset(SQLiteDatabase db, int oldVersion)
	{
		insertTable(db, SCORE_TABLE, mScores);
		insertTable(db, TIMED_SCORE_TABLE, mTimedScores);

		insertTable(db, PACK_TABLE, mPackData);

		DebugLog.e("TossDatabase", "Restoring Score");
	}

	@Override
	protected void preUpgradeReset(SQLiteDatabase db, int oldVersion)
	{
		// Only the listed columns are read, so only those are restored by postUpgradeReset.
		mScores = getAllRowsFromTablesAsContentValues(db, SCORE_TABLE, " uniqueKey, pack, size, level, status, best");
		mTimedScores = getAllRowsFromTablesAsContentValues(db,TIMED_SCORE_TABLE, " uniqueKey, size, time, best");		
		mPackData = getAllRowsFromTablesAsContentValues(db, PACK_TABLE, "uniqueKey, isUnlocked");
		DebugLog.e("TossDatabase", "Saving Score");
	}
	

	
	public boolean isPackUnlocked(String packName)
	{
		// A missing row means locked; any positive flag counts as unlocked.
		Integer returned = getIntDataFromTable(PACK_TABLE, "isUnlocked", "uniqueKey", packName);
		if (returned == null) return false;
		
		return (returned > 0);
	}
	
	public void unlockPack(String packName)
	{
		Integer hasData = getIntDataFromTable(PACK_TABLE, "isUnlocked", "uniqueKey", packName);			
		
		ContentValues map = new ContentValues();
		map.put("uniqueKey", packName);	
		map.put("isUnlocked", 1);

		// Inserts when the pack has no row, updates when its flag is not 1, and does nothing when
		// it is already unlocked.
		if (hasData == null)
		{					
			insertIntoTable(PACK_TABLE, map);
		}
		else if (hasData != 1)
		{					
			updateTable(PACK_TABLE, map);
		}
	}
	
	public int getBestMove(String packName, int size, int level) {
		// Level rows are keyed as pack-size-level, so pack p, size 5, level 3 gives "p-5-3"; an
		// unplayed level reports 0.
		Integer returned = getIntDataFromTable(SCORE_TABLE, "best", "uniqueKey", packName + "-"+size+"-"+level);
		if (returned == null) return 0;
		return returned;
	}

	public int getBestTimedScore(int size, int time) {
		Integer returned = getIntDataFromTable(TIMED_SCORE_TABLE, "best", "uniqueKey", size+"-"+time);
		if (returned == null) return 0;
		return returned;
	}
	
	/**
	 * Keeps the highest score per size and time. A new key inserts the full row; an existing one
	 * is updated only when score beats the stored best, so stored 40 and score 35 leaves it
	 * unchanged.
	 */
	public void saveTimedScore(int size, int time, int score)
	{	
		Integer hasData = getIntDataFromTable(TIMED_SCORE_TABLE, "best", "uniqueKey", size+"-"+time);
		
		ContentValues map = new ContentValues();
		map.put("uniqueKey", size+"-"+time);
		map.put("best", score);
			
		if (hasData == null)
		{
			map.put("size", size);
			map.put("time", time);
				
			insertIntoTable(TIMED_SCORE_TABLE, map);
		}
		else if (score > hasData)
		{		
			updateTable(TIMED_SCORE_TABLE, map);
		}
	}
	
	public int getLevelStatus(String packName, int size, int level) {
		Integer returned = getIntDataFromTable(SCORE_TABLE, "status", "uniqueKey", packName+"-"+size+"-"+level);
		// -1 marks a level with no saved row.
		if (returned == null) return -1;
		return returned;
	}

	/**
	 * Here fewer moves is better. The row, status included, is rewritten only when moves is below
	 * the stored best; an equal or higher count leaves both best and status as they were.
	 */
	public void saveScore(String packName, int size, int level, int status, int moves)
		{	
		
			Integer hasData = getIntDataFromTable(SCORE_TABLE, "best", "uniqueKey", packName+"-"+size+"-"+level);
			
			ContentValues map = new ContentValues();
			map.put("uniqueKey", packName+"-"+size+"-"+level);
			map.put("status", status);
			map.put("best", moves);
				
			if (hasData == null)
			{
				map.put("pack", packName);
				map.put("size", size);
				map.put("level", level);
					
				insertIntoTable(SCORE_TABLE, map);	
			}
			else if (moves < hasData)
			{				
				updateTable(SCORE_TABLE, map);
			}
	}
	
	public boolean useHint() {
		// Spends one hint only when at least one remains, storing the decremented count back as
		// text; the return value says whether a hint was used.
		Integer hints = getIntDataFromTable("GameSetting", "value", "uniqueKey", "numHints");
		boolean returned = false;
		if (hints > 0){
			updateSetting("numHints", (hints - 1) + "");
			returned = true;
		}
		return returned;
	}
	
	public int getNumberOfLevelsCleared( String packName){
		// A level counts as cleared when its status is above 1.
		Cursor cursor = DBR.rawQuery("SELECT COUNT(*) FROM ScoreTable WHERE pack = ? AND status > 1", new String[] { String.valueOf(packName) });
		
		int total = 0;
		
		// COUNT(*) yields a single row; the cursor is closed before returning.
		if(cursor.moveToFirst()) 
			total = cursor.getInt(0);
		
		if(!cursor.isClosed()) {
		    cursor.close();
		}
		
		return total;
	}
	
	public int getTotalNumberOfLevelsCleared(){
		Cursor cursor = DBR.rawQuery("SELECT COUNT(*) FROM ScoreTable WHERE status > 1", null);
		
		int total = 0;
		
		if(cursor.moveToFirst()) 
			total = cursor.getInt(0);
		
		if(!cursor.isClosed()) {
		    cursor.close();
		}
		
		return total;
	}
	
	public void incrementNumRateAsked()
	{
		String data = getStringDataFromTable("GameSetting", "value", "uniqueKey", "numRateAsked");
		// Bumps the prompt counter and records the cleared-level total plus the current time in
		// whole minutes since the Unix epoch.
		updateSetting("numRateAsked",""+(Integer.valueOf(data)+1));
		updateSetting("levelsWonOnRate",""+getTotalNumberOfLevelsCleared());
		updateSetting("rateTimeStamp", ""+(System.currentTimeMillis() / 60000L));
	}
}
