/*
 * Keeps a local SQLite copy of time-zone records, one row per record, reached through a
 * SetMoreDatabaseHelper. The static onCreate and onUpgrade methods receive a database handle and
 * build the table schema. The instance methods each open a writable database from the helper, run
 * one operation and close the database in finally, so no connection is held between calls.
 * insertTimeZoneList turns DTO fields into columns. getAllTimeZone reads them back by column
 * position into maps, so the column order in CREATE_TIMEZONE_TABLE must stay in step with the read
 * indexes.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.TimeZoneDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeZoneTable {

	/**
	 * The table and column names are used both by the CREATE statement and by every query below,
	 * so changing one changes the schema and all lookups together.
	 */
	public static String TIMEZONE_TABLE = "timeZone";
	public static String KEY = "_key";
	public static String TIMEZONE_NAME = "_timeZoneFullName";
	public static String TIMEZONE_SHORT_NAME = "_timeZoneShortName";
	public static String TIMEZONE_ID = "_timeZoneID";
	public static String TIMEZONE_SHORT_NAME_ALIAS = "_timeZoneShortNameAlias";
	public static String TIMEZONE_OFFSET = "_timeZoneOffset";
	
	/**
	 * The column order here (key, full name, short name, id, alias, offset) fixes the cursor
	 * indexes 0 to 5 in getAllTimeZone. Because _key is the primary key, a second row with the
	 * same key is rejected by insert, which then returns -1 for that row.
	 */
	private static String CREATE_TIMEZONE_TABLE = "CREATE TABLE "
			+ TIMEZONE_TABLE +"("+ KEY + " TEXT PRIMARY KEY," + TIMEZONE_NAME + " TEXT," + TIMEZONE_SHORT_NAME + " TEXT,"+ TIMEZONE_ID
			+ " TEXT,"+ TIMEZONE_SHORT_NAME_ALIAS + " TEXT," + TIMEZONE_OFFSET + " TEXT )";

	private SetMoreDatabaseHelper lDatabase;
	
	public TimeZoneTable(Context context) {
		lDatabase = new SetMoreDatabaseHelper(context);
	}
	
	/**
	 * Any exception from execSQL, such as the table already existing, is printed and swallowed, so
	 * creation of the rest of the database goes on.
	 */
	public static void onCreate(SQLiteDatabase db) {
		LogCat.infoLog(TimeZoneTable.class.getName(), "Inside onCreate");
		try {
			db.execSQL(CREATE_TIMEZONE_TABLE);
			LogCat.infoLog(TimeZoneTable.class.getName(), "CREATE_SERVICE_TABLE - " + CREATE_TIMEZONE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogCat.warningLog(TimeZoneTable.class.getName(), "Upgrading database from " + oldVersion
				+ " to " + newVersion);
		// Only an upgrade from version 1 creates the table; from any other old version this method
		// changes nothing.
		if(oldVersion == 1)
		{
			db.execSQL(CREATE_TIMEZONE_TABLE);		
		}
	}
	
	public void deleteAllRecords() {
		LogCat.warningLog(getClass().getName(), "Delete all records in this table");

		// The delete has no where clause, so every time-zone row is removed; the database is
		// closed even if the delete throws.
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			db.delete(TIMEZONE_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
		
	public void insertTimeZoneList(List<TimeZoneDTO> timeZonelist){
		 Log.i(getClass().getName(), "======== insertTimeZone ============");
		 SQLiteDatabase db = lDatabase.getWritableDatabase();
		 try {
			 // Each DTO becomes one row. Inserts run without a transaction, so rows written before
			 // an exception stay in the table, and a failed row only shows as -1 in the log.
			 for (TimeZoneDTO lTimeZone : timeZonelist) {
				 ContentValues values = new ContentValues();
				 values.put(KEY, lTimeZone.getKey());
				 values.put(TIMEZONE_NAME , lTimeZone.getTimeZoneFullName());
				 values.put(TIMEZONE_SHORT_NAME , lTimeZone.getTimeZoneShortName());
				 values.put(TIMEZONE_ID , lTimeZone.getTimeZoneID());
				 values.put(TIMEZONE_SHORT_NAME_ALIAS , lTimeZone.getTimeZoneShortNameAlias());
				 values.put(TIMEZONE_OFFSET , lTimeZone.getTimeZoneOffset());
				 Long lInsertedSuccessfully = db.insert(TIMEZONE_TABLE, null,values);
				 
				 Log.i(getClass().getName(), "Insert TimeZone - " + lInsertedSuccessfully);
			 }
			 db.close();
		 } catch (Exception e) {
			 e.printStackTrace();
			 LogCat.errorLog(getClass().getName(), "Exception while inserting currency data :", e);
		 }finally {
			 db.close();
		 }
	 }
	
	/**
	 * Returns one map per row under fixed keys, each with an extra Boolean "selected" set to
	 * false. An empty table gives an empty list, but any exception gives null rather than a
	 * partial list.
	 */
	public List<HashMap<String, Object>> getAllTimeZone() {

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		List<HashMap<String, Object>> lCurrencyList = new ArrayList<HashMap<String, Object>>();
		try {
			String selectQuery = "SELECT  * FROM " + TIMEZONE_TABLE; 

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					HashMap<String, Object> lTimezone = new HashMap<String, Object>();
					// These indexes depend on the column order in CREATE_TIMEZONE_TABLE, because
					// SELECT * returns columns in schema order.
					lTimezone.put("Key", cursor.getString(0));
					lTimezone.put("timezoneName", cursor.getString(1));
					lTimezone.put("timezoneShortName", cursor.getString(2));
					lTimezone.put("timezoneId", cursor.getString(3));
					lTimezone.put("timezoneShrtNameAlias", cursor.getString(4));
					lTimezone.put("timezoneOffset", cursor.getString(5));
					lTimezone.put("selected", false);
					// Rows whose key is the empty string are dropped. A null key still passes,
					// since "".equals(null) is false.
					if (!"".equals(cursor.getString(0))) {
						lCurrencyList.add(lTimezone);
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			lCurrencyList = null;
		} finally {
			db.close();
		}
		return lCurrencyList;
	}
	
	/**
	 * Counts rows by reading every key and taking the cursor size. Both an empty table and a
	 * failed query return 0.
	 */
	public int getAllTimeZoneCount() {
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		int lCount = 0;
		try {
			String query = "select " + KEY + " from " + TIMEZONE_TABLE;
			LogCat.infoLog(getClass().getName(), "query - " + query);
			Cursor cursor = db.rawQuery(query, null);
			lCount = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return lCount;
	}
	
	/**
	 * The argument is matched against the short-name column, not the id column. If several rows
	 * match, the loop keeps the last alias read. No match or an error returns "". A null argument
	 * becomes the text "null" through String.valueOf.
	 */
	public String getTimeZonwShortNameAlias(String TimezoneID){
		String lShortNameAlias = "";
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			String query = "select " + TIMEZONE_SHORT_NAME_ALIAS + " from " + TIMEZONE_TABLE + " where " + TIMEZONE_SHORT_NAME + " = ?";
			LogCat.infoLog(getClass().getName(), "query - " + query);
			Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(TimezoneID) });
			if (cursor.moveToFirst()) {
				do {
					lShortNameAlias = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return lShortNameAlias;
	}
}
