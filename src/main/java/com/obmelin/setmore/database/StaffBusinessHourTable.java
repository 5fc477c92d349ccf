/*
 * Stores staff business hours in an SQLite table named businessHour, with one row per resource key
 * and the same day and time columns as the staff break table minus a restriction type. The static
 * onCreate and onUpgrade build the table. Each instance method opens a connection from its own
 * SetMoreDatabaseHelper and closes it before returning. Writes take BusinessHoursDTO objects, and
 * reads return HashMaps of string values: one map per resource key, or a list with one map for
 * every row. Errors are printed and turned into null or false returns instead of exceptions.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.BusinessHoursDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaffBusinessHourTable 
{
	/**
	 * The fully qualified class name, used as the log tag.
	 */
	public static final String TAG_NAME = StaffBusinessHourTable.class.getName();

	/**
	 * The table name and column names, shared by the CREATE statement, the writers and both read
	 * queries. Their order in the projections sets the cursor indexes.
	 */
	public static String BUSINESS_HOUR_TABLE = "businessHour";
	public static String KEY = "_key";
	public static String RESOURCE_KEY = "_resourceKey";
	public static String COMPANY_KEY = "_companyKey";
	public static String START_TIME_MILLI = "_startTimeMilli";
	public static String END_TIME_MILLI = "_endTimeMilli";
	public static String START_TIME = "_startTime";
	public static String END_TIME = "_endTime";
	public static String WORKING_DAYS = "_workingDays";
	public static String MONDAY = "_monday";
	public static String TUESDAY = "_tuesday";
	public static String WEDNESDAY = "_wednesday";
	public static String THUSDAY = "_thusday";
	public static String FRIDAY = "_friday";
	public static String SATURDAY = "_saturday";
	public static String SUNDAY = "_sunday";
	public static String STATUS = "_status";
	
	/**
	 * The resource key column is the primary key and KEY is a plain text column, so inserting a
	 * second row for the same resource fails.
	 */
	private static String CREATE_BUSINESS_HOUR_TABLE = "CREATE TABLE "
			+ BUSINESS_HOUR_TABLE + "(" + KEY + " TEXT ," + 
			RESOURCE_KEY + " TEXT PRIMARY KEY," + COMPANY_KEY + " TEXT ," + 
			START_TIME_MILLI	+ " LONG ," + END_TIME_MILLI + " LONG ," + 
			START_TIME + " TEXT ," + END_TIME + " TEXT ,"+ WORKING_DAYS+ " TEXT ," + 
			MONDAY +" TEXT ," + TUESDAY +" TEXT ," + WEDNESDAY +" TEXT , "+ THUSDAY + " TEXT , " + 
			FRIDAY +" TEXT , " + SATURDAY + " TEXT , " + SUNDAY + " TEXT , " + STATUS  + " TEXT )";

	/**
	 * A helper that hands each method a fresh connection. No connection is held between calls.
	 */
	private SetMoreDatabaseHelper lDatabase;

	public StaffBusinessHourTable(Context context) {
		this.lDatabase = new SetMoreDatabaseHelper(context);
	}

	/* Method is called during creation of the database */
	public static void onCreate(SQLiteDatabase database) {

		LogCat.infoLog(TAG_NAME, "Inside onCreate");

		// A CREATE failure, for example when the table already exists, is only printed.
		try {
			database.execSQL(CREATE_BUSINESS_HOUR_TABLE);
			LogCat.infoLog(TAG_NAME, "CREATE_SERVICE_TABLE - " + CREATE_BUSINESS_HOUR_TABLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Method is called during an upgrade of the database */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		LogCat.warningLog(StaffBusinessHourTable.class.getName(), "Upgrading database from "
				+ oldVersion + " to " + newVersion);
		// The table is created only when upgrading from version 1. Any execSQL failure here is not
		// caught.
		if(oldVersion ==1)
			database.execSQL(CREATE_BUSINESS_HOUR_TABLE);

	}

	/**
	 * Deletes every row, because the where clause is null.
	 */
	public void deleteAllRecords() {
		LogCat.warningLog(TAG_NAME, "Delete all records in this table");
		SQLiteDatabase db = this.lDatabase.getWritableDatabase();
		try {
			db.delete(BUSINESS_HOUR_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Removes the single row for one resource key, if there is one. The logged count is how many
	 * rows were deleted, 0 or 1.
	 */
	public void deleteBusinessHourByStaffKey(String resourceKey) 
	{
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		try {

			int lDeleteService = lDatabase.delete(
					BUSINESS_HOUR_TABLE,
					RESOURCE_KEY + "=?",
					new String[] { resourceKey });
			LogCat.infoLog(TAG_NAME, "lDelete Business Hour - " + lDeleteService);
		}
		catch (Exception e) {
			e.printStackTrace();

		} finally {
			lDatabase.close();
		}
	}

	
	/**
	 * Inserts each DTO as its own row in list order. One rejected row does not stop the loop, but
	 * an exception thrown mid-loop skips the rest of the list.
	 */
	public void insertBusinessHours(List<BusinessHoursDTO> aBusinessDTOArray) {
		LogCat.infoLog(TAG_NAME, "Inside insertService....");
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		try {
				for (BusinessHoursDTO lBusinessHourDTO : aBusinessDTOArray) 
				{
					
					ContentValues businessHour = new ContentValues();
					businessHour.put(KEY, lBusinessHourDTO.getKey());
					businessHour.put(RESOURCE_KEY,lBusinessHourDTO.getResourceKey());
					businessHour.put(COMPANY_KEY, lBusinessHourDTO.getCompanyKey());
					businessHour.put(START_TIME_MILLI, lBusinessHourDTO.getStrtTimeinMillis());
					businessHour.put(END_TIME_MILLI, lBusinessHourDTO.getEndTimeinMillis());
					businessHour.put(START_TIME, lBusinessHourDTO.getStartTime());
					businessHour.put(END_TIME, lBusinessHourDTO.getEndTime());
					businessHour.put(WORKING_DAYS, lBusinessHourDTO.getWorkingDays());
					businessHour.put(MONDAY, lBusinessHourDTO.getMonday());
					businessHour.put(TUESDAY, lBusinessHourDTO.getTuesday());
					businessHour.put(WEDNESDAY, lBusinessHourDTO.getWednesday());
					businessHour.put(THUSDAY, lBusinessHourDTO.getThusday());
					businessHour.put(FRIDAY, lBusinessHourDTO.getFriday());
					businessHour.put(SATURDAY, lBusinessHourDTO.getSaturday());
					businessHour.put(SUNDAY, lBusinessHourDTO.getSunday());
					businessHour.put(STATUS, lBusinessHourDTO.getStatus());

					// SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected,
					// for example on a duplicate resource key, so a failure shows up only as -1 in
					// the log.
					Long lInsertedSuccessfully = lDatabase.insert(BUSINESS_HOUR_TABLE, null, businessHour);
					Log.i(getClass().getName(), "Insert Business Hour - " + lInsertedSuccessfully);
				}
				lDatabase.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(TAG_NAME,"Exception while inserting Business Hour data :", e);

		} 
		finally 
		{
			lDatabase.close();
		}
	}

	
	/**
	 * Matches on the DTO's resource key and rewrites every other column. If no row has that key, 0
	 * rows change and no row is added, so isBusinessHourExists tells which of insert or update
	 * applies.
	 */
	public void updateBusinessHours(BusinessHoursDTO lBusinessHourDTO) {
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		try 
		{
				ContentValues lDetailsValues = new ContentValues();
	
				lDetailsValues.put(KEY, lBusinessHourDTO.getKey());
				lDetailsValues.put(COMPANY_KEY, lBusinessHourDTO.getCompanyKey());
				lDetailsValues.put(START_TIME_MILLI, lBusinessHourDTO.getStrtTimeinMillis());
				lDetailsValues.put(END_TIME_MILLI, lBusinessHourDTO.getEndTimeinMillis());
				lDetailsValues.put(START_TIME, lBusinessHourDTO.getStartTime());
				lDetailsValues.put(END_TIME, lBusinessHourDTO.getEndTime());
				lDetailsValues.put(WORKING_DAYS, lBusinessHourDTO.getWorkingDays());
				lDetailsValues.put(MONDAY, lBusinessHourDTO.getMonday());
				lDetailsValues.put(TUESDAY, lBusinessHourDTO.getTuesday());
				lDetailsValues.put(WEDNESDAY, lBusinessHourDTO.getWednesday());
				lDetailsValues.put(THUSDAY, lBusinessHourDTO.getThusday());
				lDetailsValues.put(FRIDAY, lBusinessHourDTO.getFriday());
				lDetailsValues.put(SATURDAY, lBusinessHourDTO.getSaturday());
				lDetailsValues.put(SUNDAY, lBusinessHourDTO.getSunday());
				lDetailsValues.put(STATUS, lBusinessHourDTO.getStatus());

				// RESOURCE_KEY is left out of the values, so the primary key of the matched row
				// never changes.
				int lResponse = lDatabase.update(BUSINESS_HOUR_TABLE, lDetailsValues, RESOURCE_KEY + " = ?", new String[] {lBusinessHourDTO.getResourceKey() });
				LogCat.infoLog(TAG_NAME, "Business Hour Updated - " + lResponse);
		
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}


	/**
	 * Returns a map of the row for aResourceKey, an empty map when there is none, or null if the
	 * query throws.
	 */
	public HashMap<String, Object> getBussinessHourByResourceKey(String aResourceKey) 
	{
		SQLiteDatabase db = this.lDatabase.getWritableDatabase();
		HashMap<String, Object> lStaffBusinesHour = new HashMap<String, Object>();
		// Declared outside the try so that finally can close it, and left null when the query
		// itself throws.
		Cursor cursor = null;
		try
		{
			cursor = db.query(
					BUSINESS_HOUR_TABLE,
					new String[] { KEY, COMPANY_KEY,
							START_TIME_MILLI, END_TIME_MILLI,START_TIME,END_TIME, 
							WORKING_DAYS,MONDAY,TUESDAY,WEDNESDAY,THUSDAY,FRIDAY,SATURDAY,SUNDAY,STATUS },
							RESOURCE_KEY + "=?", new String[] { aResourceKey },
							null, null, null, null);
			

			// The primary key allows at most one match, so the loop runs once at most. Any extra
			// rows would overwrite the same map keys, and the last one would win.
			if (cursor.moveToFirst()) {
				do {
					lStaffBusinesHour.put("resourceKey",aResourceKey);
					lStaffBusinesHour.put("key",cursor.getString(0));
					lStaffBusinesHour.put("companyKey",cursor.getString(1));
					lStaffBusinesHour.put("startTimeMilli",cursor.getString(2));
					lStaffBusinesHour.put("endTimeMilli",cursor.getString(3));
					lStaffBusinesHour.put("startTime",cursor.getString(4));
					lStaffBusinesHour.put("endTime",cursor.getString(5));
					lStaffBusinesHour.put("workingDays",cursor.getString(6));
					lStaffBusinesHour.put("monday",cursor.getString(7));
					lStaffBusinesHour.put("tuesday",cursor.getString(8));
					lStaffBusinesHour.put("wednesday",cursor.getString(9));
					lStaffBusinesHour.put("thusday",cursor.getString(10));
					lStaffBusinesHour.put("friday",cursor.getString(11));
					lStaffBusinesHour.put("saturday",cursor.getString(12));
					lStaffBusinesHour.put("sunday",cursor.getString(13));
					lStaffBusinesHour.put("status",cursor.getString(14));

				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// Closing the cursor before the connection releases it even when the method returns
			// null from the catch.
			if (cursor != null)
				cursor.close();
			db.close();
		}

		return lStaffBusinesHour;
	}

	
	/**
	 * Returns true when at least one row has the resource key, and false when none does or the
	 * query throws.
	 */
	public boolean isBusinessHourExists(String aResourcekey) 
	{
		SQLiteDatabase database = this.lDatabase.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = database.query(BUSINESS_HOUR_TABLE, null, RESOURCE_KEY
					+ "=?", new String[] { aResourcekey }, null, null, null, null); 
			// moveToFirst returns false on an empty result, so no row is read. Only whether a
			// first row exists matters.
			if ((cursor.moveToFirst())) {
				database.close();
				return true;
			}
			database.close();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			database.close();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			database.close();
		}
		return false;
	}
	
	
	/**
	 * Reads the whole table into a list with one new map per row. An empty table gives an empty
	 * list, and a failure gives null, so callers can tell the two apart.
	 */
	public List<HashMap<String, Object>> getAllStaffBusinesHour() 
	{
		SQLiteDatabase db = this.lDatabase.getWritableDatabase();
		List<HashMap<String, Object>> lStaffBusinesHourList = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		try
		{
		
			// Unlike the single-row lookup, this projection includes RESOURCE_KEY as the last
			// column, at index 15, so each map can carry its own resource key.
			String selectQuery = 
					"SELECT "
					+ KEY + ","
					+ COMPANY_KEY + ","
					+ START_TIME_MILLI + ","
					+ END_TIME_MILLI + ","
					+ START_TIME + ","
					+ END_TIME + ","
					+ WORKING_DAYS + ","
					+ MONDAY + ","
					+ TUESDAY + ","
					+ WEDNESDAY + ","
					+ THUSDAY + ","
					+ FRIDAY + ","
					+ SATURDAY + ","
					+ SUNDAY + ","
					+ STATUS + ","
					+ RESOURCE_KEY 

					+" FROM "
					+ BUSINESS_HOUR_TABLE;
			        
			// The query takes no arguments, because the SQL is built only from the table and
			// column constants.
			cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst())
			{
				do
				{
					// A new map for each row keeps list entries from sharing state. Reusing one
					// map would leave every entry pointing at the last row.
					HashMap<String, Object> lStaffBusinesHour = new HashMap<String, Object>();

					// Indexes 0 to 14 follow the same order as the single-row lookup. The
					// millisecond columns are read as strings.
					lStaffBusinesHour.put("key",cursor.getString(0));
					lStaffBusinesHour.put("companyKey",cursor.getString(1));
					lStaffBusinesHour.put("startTimeMilli",cursor.getString(2));
					lStaffBusinesHour.put("endTimeMilli",cursor.getString(3));
					lStaffBusinesHour.put("startTime",cursor.getString(4));
					lStaffBusinesHour.put("endTime",cursor.getString(5));
					lStaffBusinesHour.put("workingDays",cursor.getString(6));
					lStaffBusinesHour.put("monday",cursor.getString(7));
					lStaffBusinesHour.put("tuesday",cursor.getString(8));
					lStaffBusinesHour.put("wednesday",cursor.getString(9));
					lStaffBusinesHour.put("thusday",cursor.getString(10));
					lStaffBusinesHour.put("friday",cursor.getString(11));
					lStaffBusinesHour.put("saturday",cursor.getString(12));
					lStaffBusinesHour.put("sunday",cursor.getString(13));
					lStaffBusinesHour.put("status",cursor.getString(14));
					// Index 15 is RESOURCE_KEY, the last column in the SELECT list above.
					lStaffBusinesHour.put("resourceKey",cursor.getString(15));



					lStaffBusinesHourList.add(lStaffBusinesHour);

				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			db.close();
		}

		return lStaffBusinesHourList;
	}
	
	
}
