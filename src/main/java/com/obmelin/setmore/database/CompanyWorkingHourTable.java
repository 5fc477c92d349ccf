/*
 * Owns the SQLite table holding one business-hours record per company: the schema, creating it and
 * rebuilding it on upgrade, plus insert, update, lookup, existence check, count and delete. Column
 * names are public static strings used by both the CREATE statement and every query, and
 * COMPANY_KEY is the primary key that all single-record operations match on. Each instance method
 * opens a database through its SetMoreDatabaseHelper and closes it before returning. Times,
 * weekdays and booking limits are stored per column and read back as strings into a map keyed by
 * lower-case names.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.CompanyBusinessHourDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.HashMap;

public class CompanyWorkingHourTable {
	public static final String TAG_NAME = CompanyWorkingHourTable.class.getName();

	public static String COMPANY_BUSINESS_HOUR_TABLE 	= "companybusinessHour";
	public static String KEY				= "_key";
	public static String COMPANY_KEY		= "_companyKey";
	public static String START_TIME_MILLI  = "_startTimeMilli";
	public static String END_TIME_MILLI  = "_endTimeMilli";
	public static String START_TIME 	  = "_startTime";
	public static String END_TIME		  = "_endTime";
	public static String WORKING_DAYS     = "_workingDays";
	public static String MONDAY 				  = "_monday";
	public static String TUESDAY 			 = "_tuesday";
	public static String WEDNESDAY 	     = "_wednesday";
	public static String THUSDAY 			 = "_thusday";
	public static String FRIDAY 			  = "_friday";
	public static String SATURDAY 		  = "_saturday";
	public static String SUNDAY 		  = "_sunday";
	public static String ADVANCE_BOOKING_DAYS = "_advanceBookingDays";
	public static String ADVANCE_BOOKING_HOURS   = "_advanceBookingHours";
	public static String ADVANCE_BOOKING_MIN = "_advanceBookingMins";
	public static String RESTRICTED_BOOKING_DAYS  = "_restrictedBookingDays" ;
	public static String RESTRICTED_BOOKING_MONTH   = "_restrictedBookingMonths";
	public static String STATUS         = "_status"    ;

	private static String CREATE_COMPANY_BUSINESS_HOUR_TABLE = "CREATE TABLE "+
	COMPANY_BUSINESS_HOUR_TABLE+"("+
	KEY          + " TEXT ,"+
	COMPANY_KEY  + " TEXT PRIMARY KEY,"+
	START_TIME_MILLI + " LONG ,"+
	END_TIME_MILLI   + " LONG ,"+
	START_TIME       + " TEXT ,"+
	END_TIME         + " TEXT ,"+
	WORKING_DAYS     + " TEXT ,"+
	MONDAY           + " TEXT ,"+
	TUESDAY          + " TEXT ," +
	WEDNESDAY        + " TEXT , " +
	THUSDAY          + " TEXT , "+
	FRIDAY           + " TEXT , "+
	SATURDAY         + " TEXT , "+
	SUNDAY           + " TEXT , "+
	STATUS           + " TEXT ,"+
	ADVANCE_BOOKING_DAYS + " TEXT ,"+
	ADVANCE_BOOKING_HOURS   + " TEXT ,"+
	ADVANCE_BOOKING_MIN     + " TEXT ,"+
	RESTRICTED_BOOKING_DAYS  + " TEXT ,"+
	RESTRICTED_BOOKING_MONTH + " TEXT)";

	private SetMoreDatabaseHelper lDatabase;

	public CompanyWorkingHourTable(Context pContext) {
		lDatabase = new SetMoreDatabaseHelper(pContext);

	}

	public static void onCreate(SQLiteDatabase db) {
		LogCat.infoLog(TAG_NAME, "Inside onCreate");
		try {

			// A failure here is only printed, so the table can be missing afterwards without the
			// caller being told.
			db.execSQL(CREATE_COMPANY_BUSINESS_HOUR_TABLE);
			LogCat.infoLog(TAG_NAME, "CREATE_SERVICE_TABLE - "+CREATE_COMPANY_BUSINESS_HOUR_TABLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogCat.warningLog(CompanyWorkingHourTable.class.getName(), "Upgrading database from " + oldVersion + " to "
				+ newVersion);
		// Dropping and recreating the table discards every stored row; the data has to be fetched
		// again after any version change.
		db.execSQL("DROP TABLE IF EXISTS " + COMPANY_BUSINESS_HOUR_TABLE);
		db.execSQL(CREATE_COMPANY_BUSINESS_HOUR_TABLE);
	}

	/* Delete all records in the company business hour table */
	public void deleteAllRecords() {
		LogCat.warningLog(TAG_NAME, "Delete all records in this table");
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			db.delete(COMPANY_BUSINESS_HOUR_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/* Delete the business hour record of the given company key */
	public void deleteBusinessHourByStaffKey(String pStaffKey) {
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		int lDeleteService;
		try {
			// Despite the parameter name, rows are matched on COMPANY_KEY, so a company key must
			// be passed.
			lDeleteService = db.delete(COMPANY_BUSINESS_HOUR_TABLE, COMPANY_KEY+"=?", new String[]{pStaffKey});
			LogCat.infoLog(TAG_NAME, "lDelete Company Business Hour - "+lDeleteService);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Insert the business hour details into the company business hour table.
	 * 
	 * @param pBusinessHoursDTO
	 *            details about the company business hours.
	 */
	public void insertBusinessHours(CompanyBusinessHourDTO pBusinessHoursDTO) {

		LogCat.infoLog(TAG_NAME, "Inside insertService....");

		SQLiteDatabase db = lDatabase.getWritableDatabase();

		try {

			ContentValues values = new ContentValues();

			values.put(KEY, pBusinessHoursDTO.getKey());
			values.put(COMPANY_KEY, pBusinessHoursDTO.getCompanyKey());
			values.put(START_TIME_MILLI, pBusinessHoursDTO.getStrtTimeinMillis());
			values.put(END_TIME_MILLI, pBusinessHoursDTO.getEndTimeinMillis());
			values.put(START_TIME, pBusinessHoursDTO.getStartTime());
			values.put(END_TIME, pBusinessHoursDTO.getEndTime());
			values.put(WORKING_DAYS, pBusinessHoursDTO.getWorkingDays());
			values.put(MONDAY, pBusinessHoursDTO.getMonday());
			values.put(TUESDAY, pBusinessHoursDTO.getTuesday());
			values.put(WEDNESDAY, pBusinessHoursDTO.getWednesday());
			values.put(THUSDAY, pBusinessHoursDTO.getThusday());
			values.put(FRIDAY, pBusinessHoursDTO.getFriday());
			values.put(SATURDAY, pBusinessHoursDTO.getSaturday());
			values.put(SUNDAY, pBusinessHoursDTO.getSunday());
			values.put(ADVANCE_BOOKING_DAYS, pBusinessHoursDTO.getAdvanceBookingDays());
			values.put(ADVANCE_BOOKING_HOURS, pBusinessHoursDTO.getAdvanceBookingHours());
			values.put(ADVANCE_BOOKING_MIN, pBusinessHoursDTO.getAdvanceBookingMins());
			values.put(RESTRICTED_BOOKING_DAYS, pBusinessHoursDTO.getRestrictedBookingDays());
			values.put(RESTRICTED_BOOKING_MONTH, pBusinessHoursDTO.getRestrictedBookingMonths());
			values.put(STATUS, pBusinessHoursDTO.getStatus());

			
			// SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, for
			// example on a duplicate company key, so that case is only logged.
			Long lInsertedSuccessfully = db.insert(
					COMPANY_BUSINESS_HOUR_TABLE, null, values);

			Log.i(getClass().getName(), "Insert Business Hour - "
					+ lInsertedSuccessfully);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(TAG_NAME, "Exception while inserting Business Hour data :", e);
		} finally {
			db.close();
		}
	}

	public void updateBusinessHours(CompanyBusinessHourDTO pBusinessHoursDTO) {

		SQLiteDatabase db = lDatabase.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// COMPANY_KEY is left out of the values because it is the match condition below; the
			// rest of the row is overwritten.
			values.put(KEY, pBusinessHoursDTO.getKey());
			values.put(START_TIME_MILLI, pBusinessHoursDTO.getStrtTimeinMillis());
			values.put(END_TIME_MILLI, pBusinessHoursDTO.getEndTimeinMillis());
			values.put(START_TIME, pBusinessHoursDTO.getStartTime());
			values.put(END_TIME, pBusinessHoursDTO.getEndTime());
			values.put(WORKING_DAYS, pBusinessHoursDTO.getWorkingDays());
			values.put(MONDAY, pBusinessHoursDTO.getMonday());
			values.put(TUESDAY, pBusinessHoursDTO.getTuesday());
			values.put(WEDNESDAY, pBusinessHoursDTO.getWednesday());
			values.put(THUSDAY, pBusinessHoursDTO.getThusday());
			values.put(FRIDAY, pBusinessHoursDTO.getFriday());
			values.put(SATURDAY, pBusinessHoursDTO.getSaturday());
			values.put(SUNDAY, pBusinessHoursDTO.getSunday());
			values.put(ADVANCE_BOOKING_DAYS, pBusinessHoursDTO.getAdvanceBookingDays());
			values.put(ADVANCE_BOOKING_HOURS, pBusinessHoursDTO.getAdvanceBookingHours());
			values.put(ADVANCE_BOOKING_MIN, pBusinessHoursDTO.getAdvanceBookingMins());
			values.put(RESTRICTED_BOOKING_DAYS, pBusinessHoursDTO.getRestrictedBookingDays());
			values.put(RESTRICTED_BOOKING_MONTH, pBusinessHoursDTO.getRestrictedBookingMonths());
			values.put(STATUS, pBusinessHoursDTO.getStatus());

			// response is the number of rows changed: 1 when the company row exists, 0 when it
			// does not, and no row is inserted in that case.
			int response = db.update(COMPANY_BUSINESS_HOUR_TABLE, values, COMPANY_KEY + " = ?", new String[]{pBusinessHoursDTO.getCompanyKey()});

			LogCat.infoLog(TAG_NAME, "Company Business Hour Updated - " + response);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	public  HashMap<String, Object> getCompanyBusinessHour(String pStaffKey){

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		Cursor cursor = null;
		HashMap<String, Object> lStaffCompanyBusinesHour = new HashMap<String, Object>();
		
		try {
			cursor = db.query(COMPANY_BUSINESS_HOUR_TABLE, new String[] {KEY, COMPANY_KEY, START_TIME_MILLI, END_TIME_MILLI, START_TIME,END_TIME,WORKING_DAYS,MONDAY,TUESDAY,WEDNESDAY,THUSDAY,FRIDAY,SATURDAY,SUNDAY,ADVANCE_BOOKING_DAYS,ADVANCE_BOOKING_HOURS,ADVANCE_BOOKING_MIN,RESTRICTED_BOOKING_DAYS,RESTRICTED_BOOKING_MONTH,STATUS}, COMPANY_KEY+"=?", new String[]{pStaffKey}, null, null, null, null);


			if (cursor.moveToFirst()) {
				// Given the primary key, at most one row matches; if there were more, later rows
				// would overwrite the earlier entries in the single map.
				do {


					// Adds the argument under "resourceKey" along with the stored columns, so
					// callers get back the key they asked with.
					lStaffCompanyBusinesHour.put("resourceKey", pStaffKey);
					lStaffCompanyBusinesHour.put("key", cursor.getString(0));
					lStaffCompanyBusinesHour.put("companyKey", cursor.getString(1));
					lStaffCompanyBusinesHour.put("startTimeMilli", cursor.getString(2));
					lStaffCompanyBusinesHour.put("endTimeMilli", cursor.getString(3));
					lStaffCompanyBusinesHour.put("startTime", cursor.getString(4));
					lStaffCompanyBusinesHour.put("endTime", cursor.getString(5));
					lStaffCompanyBusinesHour.put("workingDays", cursor.getString(6));
					lStaffCompanyBusinesHour.put("monday", cursor.getString(7));
					lStaffCompanyBusinesHour.put("tuesday", cursor.getString(8));
					lStaffCompanyBusinesHour.put("wednesday", cursor.getString(9));
					lStaffCompanyBusinesHour.put("thusday", cursor.getString(10));
					lStaffCompanyBusinesHour.put("friday", cursor.getString(11));
					lStaffCompanyBusinesHour.put("saturday", cursor.getString(12));
					lStaffCompanyBusinesHour.put("sunday", cursor.getString(13));
					lStaffCompanyBusinesHour.put("advancebookingdays", cursor.getString(14));
					lStaffCompanyBusinesHour.put("advancebookinghours", cursor.getString(15));
					lStaffCompanyBusinesHour.put("advancebookingmin", cursor.getString(16));
					lStaffCompanyBusinesHour.put("restrictedbookingdays", cursor.getString(17));
					lStaffCompanyBusinesHour.put("restrictedbookingmonth", cursor.getString(18));
					lStaffCompanyBusinesHour.put("status", cursor.getString(19));



				} while (cursor.moveToNext());
			}
			// An empty map means no row for this key, while null means the query threw.
			return lStaffCompanyBusinesHour;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

	}

	public boolean isCompnayBusinessHourExists(String compnayKey){

		SQLiteDatabase db = lDatabase.getReadableDatabase();
		Cursor lGroupCursor = null;

		try {
			lGroupCursor = db.query(COMPANY_BUSINESS_HOUR_TABLE, null, COMPANY_KEY + "=?", new String[]{compnayKey}, null, null, null, null);

			// True as soon as at least one row matches the company key; false when none match or
			// the query fails.
			if (lGroupCursor.moveToFirst()) {
				if (db != null)
					db.close();
				return true;
			} else {
				if (db != null)
					db.close();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null)
				db.close();
			return false;
		} finally {
			if (lGroupCursor != null)
				lGroupCursor.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * Gets the record count present in the company business hour table.
	 * 
	 * @return number of records in the table, 0 on error.
	 */
	public int getCount() {
		int lCount = 0;
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		Cursor mCount = null;
		String mCountQuery;
		try {
			// Only one column is selected, since the cursor's row count is all that is needed; for
			// example, three stored companies give 3.
			mCountQuery = "select " + KEY + " from "+ COMPANY_BUSINESS_HOUR_TABLE;
			LogCat.infoLog(getClass().getName(), "query - "+mCountQuery);
			mCount = db.rawQuery(mCountQuery, null);
			lCount = mCount.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCount != null)
				mCount.close();
			if (db != null)
				db.close();
		}

		return lCount;
	}
}
