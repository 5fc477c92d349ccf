/*
 * Stores staff break schedules in an SQLite table with one row per resource key, mapping
 * BusinessHoursDTO fields onto columns. The static onCreate and onUpgrade build the table on a
 * database handed in by the caller. Each instance method opens its own connection from the
 * SetMoreDatabaseHelper made in the constructor and closes it before returning. DTOs are written
 * by insertStaffBreak and updateStaffBreak, and getStaffBreakByResourceKey reads a row back as a
 * map of strings. Exceptions are caught and printed, not passed to callers.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.BusinessHoursDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.HashMap;
import java.util.List;

public class StaffBreakTable 
{
	/**
	 * The fully qualified class name, used as the log tag for most messages here.
	 */
	public static final String TAG_NAME = StaffBreakTable.class.getName();

	/**
	 * Table and column names, shared by the CREATE statement, the ContentValues writers and the
	 * query projections, so renaming one changes every statement that uses it.
	 */
	public static String STAFF_BREAK_TABLE = "Staff_break";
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
	public static String RESTRICTION_TYPE = "_restrictionType";

	/**
	 * RESOURCE_KEY is the primary key, so there is at most one row per resource, while KEY is an
	 * ordinary text column. In SQLite the declared type LONG gets NUMERIC affinity.
	 */
	private static String CREATE_STAFF_BREAK_TABLE = "CREATE TABLE "
			+ STAFF_BREAK_TABLE + "(" + KEY + " TEXT ," + RESOURCE_KEY
			+ " TEXT PRIMARY KEY," + COMPANY_KEY + " TEXT ," 
			+ START_TIME_MILLI + " LONG ," + END_TIME_MILLI + " LONG ," 
			+ START_TIME + " TEXT ," + END_TIME + " TEXT ,"+ WORKING_DAYS+ " TEXT ," 
			+ MONDAY +" TEXT ," + TUESDAY +" TEXT ," + WEDNESDAY +" TEXT , "+ THUSDAY + " TEXT , " 
			+ FRIDAY +" TEXT , " + SATURDAY + " TEXT , " + SUNDAY + " TEXT , " + STATUS  + " TEXT ,"+ RESTRICTION_TYPE+" TEXT)";

	/**
	 * The helper that every instance method asks for a fresh connection.
	 */
	private SetMoreDatabaseHelper lDatabase;

	public StaffBreakTable(Context context) {
		this.lDatabase = new SetMoreDatabaseHelper(context);
	}

	/* Method is called during creation of the database */
	public static void onCreate(SQLiteDatabase database) {

		// Runs on a database the caller has already opened, so this method does not close it.
		LogCat.infoLog(TAG_NAME, "Inside onCreate");

		// A failed CREATE, for example when the table already exists, is printed and swallowed, so
		// the caller carries on.
		try {
			database.execSQL(CREATE_STAFF_BREAK_TABLE);
			LogCat.infoLog(TAG_NAME, "CREATE_SERVICE_TABLE - " + CREATE_STAFF_BREAK_TABLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Method is called during an upgrade of the database */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) 
	{
		// Only an upgrade that starts at version 1 creates the table; upgrades from any other
		// version leave the schema unchanged. Unlike onCreate, an execSQL failure here is not
		// caught and reaches the caller.
		if(oldVersion ==1)
		{
			database.execSQL(CREATE_STAFF_BREAK_TABLE);
		}
		LogCat.warningLog(StaffBreakTable.class.getName(), "Upgrading database from "
				+ oldVersion + " to " + newVersion);

	}

	/**
	 * Passing a null where clause to delete removes every row, not just one resource's row.
	 */
	public void deleteAllRecords() {
		LogCat.warningLog(TAG_NAME, "Delete all records in this table");
		SQLiteDatabase db = this.lDatabase.getWritableDatabase();
		try {
			db.delete(STAFF_BREAK_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes by resource key. Because that column is the primary key, the logged count is 0 or 1.
	 */
	public void deleteBreakByStaffKey(String aResourceKey) {
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		try {

			int lDeleteService = lDatabase.delete(
					STAFF_BREAK_TABLE,
					RESOURCE_KEY + "=?",
					new String[] { aResourceKey });
			LogCat.infoLog(TAG_NAME, "lDelete Staff Breaks - " + lDeleteService);
		}
		catch (Exception e) {
			e.printStackTrace();

		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Writes one row per DTO in list order over a single connection. A null list throws inside the
	 * try and is only logged.
	 */
	public void insertStaffBreak(List<BusinessHoursDTO> aBusinessDTOArray) {
		LogCat.infoLog(TAG_NAME, "Inside insertService....");
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		try {
				for (BusinessHoursDTO lBusinessHourDTO : aBusinessDTOArray) {
					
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
					businessHour.put(RESTRICTION_TYPE, lBusinessHourDTO.getRestrictionType());

					// insert returns the new row ID, or -1 when SQLite rejects the row, for
					// example on a second DTO with the same resource key. The loop still goes on
					// to the remaining DTOs.
					Long lInsertedSuccessfully = lDatabase.insert(STAFF_BREAK_TABLE, null, businessHour);
					Log.i(getClass().getName(), "Insert Staff Breaks  - " + lInsertedSuccessfully);

				}
				lDatabase.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(TAG_NAME,"Exception while inserting Business Hour data :", e);

		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Overwrites every column except RESOURCE_KEY on the row whose resource key matches the DTO's.
	 * If no row matches, update returns 0 and nothing is inserted, so callers pick between this
	 * and insertStaffBreak by using isStaffBreakExists.
	 */
	public void updateStaffBreak(BusinessHoursDTO lBusinessHourDTO) 
	{
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		try {
				ContentValues lDetailsValues = new ContentValues();
				Log.e("","hours.getKey() "+lBusinessHourDTO.getKey());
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
				lDetailsValues.put(RESTRICTION_TYPE, lBusinessHourDTO.getRestrictionType());

				// The resource key is used only in the where argument, so the row keeps its
				// primary key.
				int lResponse = lDatabase.update(STAFF_BREAK_TABLE, lDetailsValues, RESOURCE_KEY + " = ?", new String[] {lBusinessHourDTO.getResourceKey() });
				LogCat.infoLog(TAG_NAME, "Staff Breaks Updated - " + lResponse);
		
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}


	/**
	 * Returns an empty map when no row matches and null when the query throws. The cursor indexes
	 * 0 to 15 follow the projection order, from KEY to RESTRICTION_TYPE. Every column, including
	 * the millisecond columns, is read with getString, so values come back as strings or null.
	 */
	public HashMap<String, Object> getStaffBreakByResourceKey(String aResourceKey) {
		SQLiteDatabase db = this.lDatabase.getWritableDatabase();
		HashMap<String, Object> lStaffBusinesHour = new HashMap<String, Object>();
		try
		{
			Cursor cursor = db.query(
					STAFF_BREAK_TABLE,
					new String[] { KEY, COMPANY_KEY,
							START_TIME_MILLI, END_TIME_MILLI,START_TIME,END_TIME, 
							WORKING_DAYS,MONDAY,TUESDAY,WEDNESDAY,THUSDAY,FRIDAY,SATURDAY,SUNDAY,STATUS,RESTRICTION_TYPE },
							RESOURCE_KEY + "=?", new String[] { aResourceKey },
							null, null, null, null);
			

			if (cursor.moveToFirst()) {
				do {
					// resourceKey comes from the argument rather than the cursor, because
					// RESOURCE_KEY is not in the projection.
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
					lStaffBusinesHour.put("restrictionType",cursor.getString(15));


				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			db.close();
		}

		return lStaffBusinesHour;
	}

	
	/**
	 * Projects all columns (null) and treats the presence of a first row as existence. It returns
	 * false both when no row matches and when the query throws.
	 */
	public boolean isStaffBreakExists(String aResourcekey) {

		SQLiteDatabase database = this.lDatabase.getReadableDatabase();
		try {
			Cursor cursor = database.query(STAFF_BREAK_TABLE, null, RESOURCE_KEY
					+ "=?", new String[] { aResourcekey }, null, null, null, null); 
			boolean lExists = cursor.moveToFirst();
			cursor.close();
			if (lExists) {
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
			database.close();
		}
		return false;
	}
	
}
