// Stand-in for the engine's GameDatabase: an SQLiteOpenHelper whose tables come from SQL string resources,
// with the small row helpers the game's Database calls. Rows are found by their "uniqueKey" column.
package com.wellelia.pixelengine.Database;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class GameDatabase extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "game.db";
	private static final String SETTING_TABLE = "GameSetting";
	private static final String KEY = "uniqueKey";

	private final Context mContext;
	protected SQLiteDatabase DBR;

	public GameDatabase(Context context, int version)
	{
		super(context, DATABASE_NAME, null, version);
		mContext = context;
		DBR = getWritableDatabase();
	}

	protected abstract void initializeTables(SQLiteDatabase db);
	protected abstract void onCreateTable(SQLiteDatabase db);
	protected abstract void onDeleteTables(SQLiteDatabase db);
	protected abstract void preUpgradeReset(SQLiteDatabase db, int oldVersion);
	protected abstract void postUpgradeReset(SQLiteDatabase db, int oldVersion);

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		onCreateTable(db);
		initializeTables(db);
	}

	/** Saves the rows, rebuilds the tables, then puts the rows back. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		preUpgradeReset(db, oldVersion);
		onDeleteTables(db);
		onCreate(db);
		postUpgradeReset(db, oldVersion);
	}

	/** Runs the ';'-separated statements held in a string resource. */
	public void executeSQLFromXML(int stringRes, SQLiteDatabase db)
	{
		for (String statement : mContext.getString(stringRes).split(";"))
		{
			if (!statement.trim().isEmpty()) db.execSQL(statement);
		}
	}

	public void insertTable(SQLiteDatabase db, String table, ContentValues[] rows)
	{
		for (ContentValues row : rows) db.insert(table, null, row);
	}

	public ContentValues[] getAllRowsFromTablesAsContentValues(SQLiteDatabase db, String table, String columns)
	{
		ArrayList<ContentValues> rows = new ArrayList<>();
		try (Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " + table, null))
		{
			while (cursor.moveToNext())
			{
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
		}
		return rows.toArray(new ContentValues[0]);
	}

	/** The column's value in the row whose keyColumn equals key, or null when there is no such row. */
	public Integer getIntDataFromTable(String table, String column, String keyColumn, String key)
	{
		try (Cursor cursor = DBR.query(table, new String[] { column }, keyColumn + " = ?", new String[] { key }, null, null, null))
		{
			return cursor.moveToFirst() ? cursor.getInt(0) : null;
		}
	}

	public String getStringDataFromTable(String table, String column, String keyColumn, String key)
	{
		try (Cursor cursor = DBR.query(table, new String[] { column }, keyColumn + " = ?", new String[] { key }, null, null, null))
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	public void insertIntoTable(String table, ContentValues values)
	{
		DBR.insert(table, null, values);
	}

	/** Updates the row named by the values' uniqueKey. */
	public void updateTable(String table, ContentValues values)
	{
		DBR.update(table, values, KEY + " = ?", new String[] { values.getAsString(KEY) });
	}

	public void updateSetting(String key, String value)
	{
		ContentValues values = new ContentValues();
		values.put("value", value);
		DBR.update(SETTING_TABLE, values, KEY + " = ?", new String[] { key });
	}
}
