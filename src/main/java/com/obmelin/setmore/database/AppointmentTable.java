/*
 * Stores appointments in a local SQLite table and reads them back as lists of string-keyed maps.
 * Writes take AppointmentDTO objects, either one at a time or as a list inside a single
 * transaction. Most reads join the appointment table with service and with resource twice, once as
 * the customer (alias res) and once as the staff member (alias staff). Every method except
 * getAppointmentByKey opens a database from the shared helper and closes it before returning. The
 * map-building code reads columns by position, so each index depends on the order in
 * CREATE_APPOINTMENT_TABLE or in that method's SELECT list. Read methods return an empty list or
 * map when nothing matches and null when an exception is caught.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmelin.setmore.dto.AppointmentDTO;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance owns its own helper and preference handle, and every method works on a separate
 * database handle.
 */
public class AppointmentTable {

	/**
	 * Table and column names used by the create statement, the ContentValues writes and the update
	 * where-clauses. The read queries spell the same names out as literals such as
	 * appt._startTimeLong, so changing a value here also means editing those SQL strings.
	 */
	public static String APPOINTMENT_TABLE = "appointment";
	public static String KEY = "_key";
	public static String STARTTIME = "_startTime";
	public static String ENDTIME = "_endTime";
	public static String RESOURCE_KEY = "_resourceKey";
	public static String FROM_DATE = "_from_Date";
	public static String TO_DATE = "_TO_Date";
	public static String REMAINDER = "_reminder";
	public static String CUSTOMER_KEY = "_customerKey";
	public static String SERVICE_KEY = "_serviceKey";
	public static String START_DATE = "_startDate";
	public static String END_DATE = "_endDate";
	public static String COMMENTS = "_Comments";
	public static String START_TIME_LONG = "_startTimeLong";
	public static String END_TIME_LONG = "_endTimeLong";
	public static String APPOINTMENT_STATUS = "_appointmentStatus";
	/**
	 * The stored column name is exactly this string. Tables created earlier hold a column with
	 * this name until onUpgrade drops and recreates them.
	 */
	public static String CREATED_DATE_LONG = "_reatedDateLong";
	public static String HAVE_RECURRING = "_haveRecurring";
	
	/**
	 * Neither name appears in CREATE_APPOINTMENT_TABLE. The slot-blocker and Google-event
	 * filtering in getAppointmentsBetweenDates matches the literal key values 'slotBlocker' and
	 * 'googleEventCustomerKey' instead.
	 */
	public static String GOOGLE_CAL = "_googleCal";
	public static String SLOT_BLOCKER = "_slotBlocker";
	
	public static String COST = "_cost";
	public static String APPT_LABLE = "_apptLabel";

	/**
	 * Supplies a database handle to each method. Each method except getAppointmentByKey closes the
	 * handle it opened before returning.
	 */
	private SetMoreDatabaseHelper lDatabase;

	/**
	 * Column order here fixes the positions read by index in getAppointments, getSlotBlockerByKey
	 * and getAppointmentByResourceKey, which select appt.* or *: _key 0, start and end time 1-2,
	 * resource key 3, from and to date 4-5, reminder 6, customer 7, service 8, start and end date
	 * 9-10, comments 11, start and end millis 12-13, status 14, created millis 15, recurring 16,
	 * cost 17, label 18. Every column is TEXT, including the millisecond values, so they come back
	 * through getString.
	 */
	private static String CREATE_APPOINTMENT_TABLE = "CREATE TABLE "
			+ APPOINTMENT_TABLE + "(" + KEY + " TEXT PRIMARY KEY,"
			+ STARTTIME + " TEXT," + ENDTIME + " TEXT ," + RESOURCE_KEY
			+ " TEXT ," + FROM_DATE + " TEXT ," + TO_DATE + " TEXT ,"
			+ REMAINDER + " TEXT ," + CUSTOMER_KEY + " TEXT ," + SERVICE_KEY
			+ " TEXT ," + START_DATE + " TEXT ," + END_DATE + " TEXT ,"
			+ COMMENTS + " TEXT ," + START_TIME_LONG + " TEXT ,"
			+ END_TIME_LONG + " TEXT ," + APPOINTMENT_STATUS + " TEXT ,"
			+ CREATED_DATE_LONG + " TEXT ," + HAVE_RECURRING + " TEXT,"
			+ COST + " TEXT,"
			+ APPT_LABLE + " TEXT)";

	/**
	 * Read only in getAppointmentsBetweenDates, for the Google-event and slot-blocker flags. Both
	 * flags count as false when unset.
	 */
	SharedPreferences lPreference;

	public AppointmentTable(Context context) {
		lDatabase = new SetMoreDatabaseHelper(context);
		lPreference = GlobalVariables.getSharedPreference(context);
	}

	/**
	 * Creates the table on the database it is given. A failure, such as a table of the same name
	 * already existing, is only printed and not rethrown, so the caller carries on without
	 * knowing.
	 */
	public static void onCreate(SQLiteDatabase db) {
		LogCat.infoLog(AppointmentTable.class.getName(), "Inside onCreate");
		try {
			db.execSQL(CREATE_APPOINTMENT_TABLE);
			LogCat.infoLog(AppointmentTable.class.getName(),
					"CREATE_APPOINTMENT_TABLE - " + CREATE_APPOINTMENT_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogCat.warningLog(AppointmentTable.class.getName(),
				"Upgrading database from " + oldVersion + " to " + newVersion);
		// Drops the table and all its rows before recreating it. Any upgrade, whatever the version
		// numbers, therefore leaves an empty table that has to be filled again through the insert
		// methods.
		db.execSQL("DROP TABLE IF EXISTS " + APPOINTMENT_TABLE);
		onCreate(db);

	}

	public void deleteAllRecords() {
		LogCat.warningLog(getClass().getName(),
				"Delete all records in this table");
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			// A null where-clause deletes every row while keeping the table itself.
			db.delete(APPOINTMENT_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Writes one DTO as a new row. It fills all nineteen columns, including _key, from the DTO
	 * getters.
	 */
	public void insertAppointments(AppointmentDTO appointment) {
		LogCat.infoLog(getClass().getName(),
				"======== insertAppointment() ============");

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			LogCat.infoLog(getClass().getName(),
					"appointment.get_key() - " + appointment.get_key());
			ContentValues values = new ContentValues();

			values.put(APPOINTMENT_STATUS, appointment.get_appointmentStatus()); // Status
			values.put(COMMENTS, appointment.get_Comments()); // Comments
			values.put(CREATED_DATE_LONG, appointment.get_createdDateLong()); // CreatedDateLong
			values.put(CUSTOMER_KEY, appointment.get_customerKey()); // CustomerKey
			values.put(END_DATE, appointment.get_endDate()); // EndDate
			values.put(END_TIME_LONG, appointment.get_endTimeLong()); // EndTimeLong
			values.put(ENDTIME, appointment.get_endTime()); // EndTime
			values.put(FROM_DATE, appointment.get_from_Date()); // From_Date
			values.put(KEY, appointment.get_key()); // key
			values.put(REMAINDER, appointment.get_reminder()); // Reminder
			values.put(RESOURCE_KEY, appointment.get_resourceKey()); // resource
																		// key
			values.put(SERVICE_KEY, appointment.get_serviceKey()); // Service
																// key
			values.put(START_DATE, appointment.get_startDate()); // StartDate
			values.put(START_TIME_LONG, appointment.get_startTimeLong()); // StartTimeLong
			values.put(STARTTIME, appointment.get_startTime()); // StartTime
			values.put(TO_DATE, appointment.get_To_Date()); // To_Date
			values.put(HAVE_RECURRING, appointment.get_haveReccuring());
			values.put(COST, appointment.get_cost());
			values.put(APPT_LABLE, appointment.get_AppointmentLabel());

			// SQLiteDatabase.insert reports a failure, such as a _key that already exists, by
			// returning -1 instead of throwing. Such a row is not written, and only this logged
			// value shows it.
			Long lInsertedSuccessfully = db.insert(APPOINTMENT_TABLE, null,
					values);
			LogCat.infoLog(getClass().getName(), "Insert appointment - "
					+ lInsertedSuccessfully);

			db.close();

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Exception while appointment service data :", e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Inserts every DTO in the list within one transaction. An insert that hits an existing _key
	 * returns -1 and is skipped, while the other rows still commit. An exception from any step,
	 * for example a null list element, skips setTransactionSuccessful, so endTransaction in
	 * finally rolls back every row inserted by this call. An empty list commits nothing.
	 */
	public void insertAppointmentAllApptInBatch(List<AppointmentDTO>  pAppointmentList) {
		LogCat.infoLog(getClass().getName(),
				"======== insertAppointment() ============");

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			// Started before the loop so that all inserts share one transaction and one commit
			// instead of one per row.
			db.beginTransaction();
			for (AppointmentDTO lAppointment : pAppointmentList) {
				LogCat.infoLog(getClass().getName(),
						"appointment.get_key() - " + lAppointment.get_key());
				ContentValues values = new ContentValues();

				values.put(APPOINTMENT_STATUS, lAppointment.get_appointmentStatus()); // Status
				values.put(COMMENTS, lAppointment.get_Comments()); // Comments
				values.put(CREATED_DATE_LONG, lAppointment.get_createdDateLong()); // CreatedDateLong
				values.put(CUSTOMER_KEY, lAppointment.get_customerKey()); // CustomerKey
				values.put(END_DATE, lAppointment.get_endDate()); // EndDate
				values.put(END_TIME_LONG, lAppointment.get_endTimeLong()); // EndTimeLong
				values.put(ENDTIME, lAppointment.get_endTime()); // EndTime
				values.put(FROM_DATE, lAppointment.get_from_Date()); // From_Date
				values.put(KEY, lAppointment.get_key()); // key
				values.put(REMAINDER, lAppointment.get_reminder()); // Reminder
				values.put(RESOURCE_KEY, lAppointment.get_resourceKey()); // resource
																			// key
				values.put(SERVICE_KEY, lAppointment.get_serviceKey()); // Service
																	// key
				values.put(START_DATE, lAppointment.get_startDate()); // StartDate
				values.put(START_TIME_LONG, lAppointment.get_startTimeLong()); // StartTimeLong
				values.put(STARTTIME, lAppointment.get_startTime()); // StartTime
				values.put(TO_DATE, lAppointment.get_To_Date()); // To_Date
				values.put(HAVE_RECURRING, lAppointment.get_haveReccuring());
				values.put(COST, lAppointment.get_cost());
				values.put(APPT_LABLE, lAppointment.get_AppointmentLabel());

				Long lInsertedSuccessfully = db.insert(APPOINTMENT_TABLE, null,
						values);
				LogCat.infoLog(getClass().getName(), "Insert appointment - "
						+ lInsertedSuccessfully);
				
			}
			
			// Reached only when the whole loop finished without an exception. Without this mark,
			// endTransaction discards all the inserts.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Exception while appointment service data :", e);
		} finally {
			// endTransaction has to run before close. It commits or rolls back depending on
			// whether the successful mark was set.
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns every non-cancelled appointment that has a matching service, customer and staff row,
	 * ordered by _startTimeLong, each as a map of display fields. The inner joins drop any
	 * appointment that lacks one of the three matches. Returns an empty list when nothing matches
	 * and null when the query or the mapping throws.
	 */
	public List<HashMap<String, Object>> getAllAppointments() {
		Cursor cursor = null;

		SQLiteDatabase db = lDatabase.getWritableDatabase();

		List<HashMap<String, Object>> lApptList = new ArrayList<HashMap<String, Object>>();

		try {

			// The column positions in this SELECT are the indexes read below: 0-5 appointment
			// fields, 6-8 service, 9-14 customer, 15-19 staff, 20-22 service category and resource
			// keys, 23 recurring flag, 24-25 service and staff status, 26 comments, 27 start
			// millis, 28-29 colour and buffer, 30-31 cost and label. The != 'Cancelled' test is
			// case-sensitive, and a NULL status fails it, so rows with no status are never
			// returned.
			String QUERY = "SELECT " + "appt._key"
					+ " , " + "appt._resourceKey"
					+ " , " + "appt._serviceKey"
					+ " , " + "appt._customerKey"
					+ " , " + "appt._startDate"
					+ " , " + "appt._appointmentStatus"
					+ " , " + "ser._serviceName"
					+ " , " + "ser._cost"
					+ " , " + "ser._duration"
					+ " , " + "res._firstName"
					+ " , " + "res._lastName"
					+ " , " + "res._mobileNo"
					+ " , " + "res._loginId"
					+ " , " + "res._address"
					+ " , " + "res._status"
					+ " , " + "staff._firstName"
					+ " , " + "staff._lastName"
					+ " , " + "staff._mobileNo"
					+ " , " + "staff._loginId"
					+ " , " + "staff._key"
					+ " , " + "ser._categoryKey"
					+ " , " + "ser._categoryName" 
					+ " , " + "ser._resourceKey"
					
					+ " , appt._haveRecurring "
					+ " ,ser._status"+ " , staff._status "
					+ " , " + "appt._Comments" 
					+ " , " +"appt._startTimeLong"
					
					+ " , ser._colorCode"
					+ " , ser._buffer_time"
					+ " , appt._cost"
					+ " , appt._apptLabel"
					
					+ " FROM appointment appt INNER JOIN service ser ON appt._serviceKey=ser._key INNER JOIN resource res ON appt._customerKey=res._key" 
					+ " INNER JOIN resource staff ON appt._resourceKey=staff._key WHERE appt._appointmentStatus != 'Cancelled' ORDER BY appt._startTimeLong";

			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			cursor = db.rawQuery(QUERY, null);
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());

			// moveToFirst is false on an empty result, which skips the loop and leaves the list
			// empty.
			if (cursor.moveToFirst()) {

				do {
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					// Each nullable column goes into the map as an empty string instead of null.
					// The name and contact entries built below are not normalised this way and can
					// hold null.
					lAppt.put("apptKey",
							cursor.getString(0) != null ? cursor.getString(0)
									: "");
					lAppt.put("apptresourcekey",
							cursor.getString(1) != null ? cursor.getString(1)
									: "");
					lAppt.put("apptservicekey",
							cursor.getString(2) != null ? cursor.getString(2)
									: "");
					lAppt.put("apptcustomerkey",
							cursor.getString(3) != null ? cursor.getString(3)
									: "");
					lAppt.put("apptstartdate",
							cursor.getString(4) != null ? cursor.getString(4)
									: "");
					lAppt.put("apptstatus",
							cursor.getString(5) != null ? cursor.getString(5)
									: "");
					lAppt.put("servicename",
							cursor.getString(6) != null ? cursor.getString(6)
									: "");
					lAppt.put("servicecost",
							cursor.getString(7) != null ? cursor.getString(7)
									: "");
					lAppt.put("serviceduration",
							cursor.getString(8) != null ? cursor.getString(8)
									: "");

					// Joins first and last name with a space only when the last name is non-empty.
					// First "Ann" with last "Lee" gives "Ann Lee"; with last "" or null it gives
					// just "Ann". The first name is used as it is, without a null check.
					String lastResourceName = cursor.getString(10);
					if (lastResourceName != null
							&& !lastResourceName.equals("")) {
						lAppt.put("resourcename", cursor.getString(9) + " "
								+ lastResourceName);
					} else {
						lAppt.put("resourcename", cursor.getString(9));
					}
					// Uses the customer's _mobileNo unless it is exactly the empty string, in
					// which case _loginId at index 12 is used. A null mobile number stays null,
					// because only "" triggers the switch.
					lAppt.put("resourcecontact", !"".equals(cursor.getString(11)) ? cursor.getString(11) : cursor.getString(12));
					
					lAppt.put("customerfirstName",
							cursor.getString(9) != null ? cursor.getString(9)
									: "");
					lAppt.put("customerlastName",
							cursor.getString(10) != null ? cursor.getString(10)
									: "");
					// Index 12 is res._loginId, stored under the customeremail key.
					lAppt.put("customeremail", cursor.getString(12) != null ? cursor.getString(12)
									: "");
					lAppt.put("customerphone",
							cursor.getString(11) != null ? cursor.getString(11)
									: "");
					lAppt.put("customeraddress",
							cursor.getString(13) != null ? cursor.getString(13)
									: "");
					lAppt.put("customerstatus",
							cursor.getString(14) != null ? cursor.getString(14)
									: "");
					String lastName = cursor.getString(16);
					if (lastName != null && !lastName.equals("")) {
						lAppt.put("staffname",
								cursor.getString(15) + " " + lastName);
					} else {
						lAppt.put("staffname", cursor.getString(15));
					}
					// Staff contact reverses the customer's order. It takes _loginId at 18 first
					// and falls back to _mobileNo at 17 only when the login id is the empty
					// string.
					lAppt.put("staffcontact", !"".equals(cursor.getString(18)) ? cursor.getString(18) : cursor.getString(17));

					lAppt.put("staffkey", cursor.getString(19) != null ? cursor.getString(19)
									: "");
					lAppt.put("servicecategoryKey",
							cursor.getString(20) != null ? cursor.getString(20)
									: "");
					lAppt.put("servicecategoryName",
							cursor.getString(21) != null ? cursor.getString(21)
									: "");	
					
					lAppt.put("serviceResourceKeys",
							cursor.getString(22) != null ? cursor.getString(22)
									: "");
					
					lAppt.put("haveRecurring",
							cursor.getString(23) != null ? cursor.getString(23)
									: "");
					
					lAppt.put("servicestatus",	cursor.getString(24) != null ? cursor.getString(24)
									: "");
					lAppt.put("staffstatus",cursor.getString(25) != null ? cursor.getString(25)
									: "");
					
					lAppt.put("apptnotes",cursor.getString(26) != null ? cursor.getString(26)
									: "");
					
					lAppt.put("startTimeLong",cursor.getString(27) != null ? cursor.getString(27)
							: "");
					
					lAppt.put("serviceColorCode",cursor.getString(28) != null ? cursor.getString(28)
							: "");
					
					lAppt.put("serviceBufferTime",cursor.getString(29) != null ? cursor.getString(29)
							: "");
					
					lAppt.put("apptCost",cursor.getString(30) != null ? cursor.getString(30)
							: "");
					
					lAppt.put("apptLabel",cursor.getString(31) != null ? cursor.getString(31)
							: "");
					
					// The SQL has already removed rows whose status is exactly 'Cancelled'. This
					// check therefore only catches recurring rows whose status differs from that
					// in case alone, such as "cancelled" with _haveRecurring "TRUE". Those rows
					// are logged and left out of the list.
					if("true".equalsIgnoreCase(cursor.getString(23)) && "Cancelled".equalsIgnoreCase(cursor.getString(5))){
						LogCat.infoLog(getClass().getName(), "Dont display cancelling recurring appt in calendar");
					}else{
						LogCat.infoLog(getClass().getName(), "Appt Millisecond - "+(cursor.getString(27) != null ? cursor.getString(27)
								: "")+" \t\t############ - "+"appt start date - "+(cursor.getString(4) != null ? cursor.getString(4)
								: ""));
						lApptList.add(lAppt);
					}
				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			// Any exception discards the rows gathered so far and returns null. Callers must
			// therefore tell null apart from an empty list, which means no appointments.
			lApptList = null;
		} finally {
			// The cursor is closed before the database it came from.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return lApptList;

	}
	
	/**
	 * Builds one list for an inclusive window of _startTimeLong values in two passes that append
	 * to the same list. The first pass is the joined query of getAllAppointments restricted to the
	 * window, with start and end times added. The second pass runs only when the Google-event or
	 * slot-blocker preference is on, and reads marker rows from the appointment table alone. The
	 * combined list goes to CommonUtilities for sorting on startTimeLong. Returns null if anything
	 * throws.
	 */
	public List<HashMap<String, Object>> getAppointmentsBetweenDates(long pStartTime, long pEndTime) {
		SQLiteDatabase db = lDatabase.getWritableDatabase();

		List<HashMap<String, Object>> lApptList = new ArrayList<HashMap<String, Object>>();

		String QUERY = "";

		List<HashMap<String, Object>> lSBAndGEAppt = new ArrayList<HashMap<String, Object>>();

		try {

			// Both bounds are concatenated into the SQL as numbers and both are inclusive: a
			// window of 1000 to 2000 keeps rows at exactly 1000 and exactly 2000. This SELECT
			// inserts _startTime and _endTime at 29 and 30, so buffer, cost and label sit at
			// 31-33, two places later than in getAllAppointments.
			QUERY = "SELECT "

					+ "appt._key"
					+ " , " 
					+ "appt._resourceKey"
					+ " , "
					+ "appt._serviceKey"
					+ " , " 
					+ "appt._customerKey"
					+ " , " 
					+ "appt._startDate"
					+ " , " 
					+ "appt._appointmentStatus"
					+ " , " 
					+ "ser._serviceName"
					+ " , "
					+ "ser._cost"
					+ " , " 
					+ "ser._duration"
					+ " , " 
					+ "res._firstName"
					+ " , "
					+ "res._lastName"
					+ " , " 
					+ "res._mobileNo"
					+ " , "
					+ "res._loginId"
					+ " , " 
					+ "res._address"
					+ " , " 
					+ "res._status"
					+ " , "
					+ "staff._firstName"
					+ " , " 
					+ "staff._lastName"
					+ " , "
					+ "staff._mobileNo"
					+ " , " 
					+ "staff._loginId"
					+ " , "
					+ "staff._key"
					+ " , " 
					+ "ser._categoryKey"
					+ " , "
					+ "ser._categoryName"
					+ " , " 
					+ "ser._resourceKey"
					
					+ " , appt._haveRecurring "
					+ " ,ser._status"
					+ " , staff._status "
					+ " , appt._Comments" 
					+ " , appt._startTimeLong"
					
					+ " , ser._colorCode"
					+ " , appt._startTime"
					+ " , appt._endTime"
					+ " , ser._buffer_time"
					+ " , appt._cost"
					+ " , appt._apptLabel"
					
					+ " FROM appointment appt INNER JOIN service ser ON appt._serviceKey=ser._key INNER JOIN resource res ON appt._customerKey=res._key"
					+ " INNER JOIN resource staff ON appt._resourceKey=staff._key WHERE appt._appointmentStatus != 'Cancelled' AND " +
					" " +"appt._startTimeLong >=  "+pStartTime+" AND appt._startTimeLong <="+pEndTime + " ORDER BY appt._startTimeLong";
			

			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			Cursor cursor = db.rawQuery(QUERY, null);
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());

			if (cursor.moveToFirst()) {

				do {
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					lAppt.put("apptKey",
							cursor.getString(0) != null ? cursor.getString(0)
									: "");
					lAppt.put("apptresourcekey",
							cursor.getString(1) != null ? cursor.getString(1)
									: "");
					lAppt.put("apptservicekey",
							cursor.getString(2) != null ? cursor.getString(2)
									: "");
					lAppt.put("apptcustomerkey",
							cursor.getString(3) != null ? cursor.getString(3)
									: "");
					lAppt.put("apptstartdate",
							cursor.getString(4) != null ? cursor.getString(4)
									: "");
					lAppt.put("apptstatus",
							cursor.getString(5) != null ? cursor.getString(5)
									: "");
					lAppt.put("servicename",
							cursor.getString(6) != null ? cursor.getString(6)
									: "");
					lAppt.put("servicecost",
							cursor.getString(7) != null ? cursor.getString(7)
									: "");
					lAppt.put("serviceduration",
							cursor.getString(8) != null ? cursor.getString(8)
									: "");

					// Name and contact entries follow the same rules as in getAllAppointments: a
					// space-joined name only when the last name is non-empty, mobile before login
					// id for the customer, and login id before mobile for staff.
					String lastResourceName = cursor.getString(10);
					if (lastResourceName != null
							&& !lastResourceName.equals("")) {
						lAppt.put("resourcename", cursor.getString(9) + " "
								+ lastResourceName);
					} else {
						lAppt.put("resourcename", cursor.getString(9));
					}
					lAppt.put("resourcecontact", !"".equals(cursor.getString(11)) ? cursor.getString(11) : cursor.getString(12));
					
					lAppt.put("customerfirstName",
							cursor.getString(9) != null ? cursor.getString(9)
									: "");
					lAppt.put("customerlastName",
							cursor.getString(10) != null ? cursor.getString(10)
									: "");
					lAppt.put("customeremail", cursor.getString(12) != null ? cursor.getString(12)
									: "");
					lAppt.put("customerphone",
							cursor.getString(11) != null ? cursor.getString(11)
									: "");
					lAppt.put("customeraddress",
							cursor.getString(13) != null ? cursor.getString(13)
									: "");
					lAppt.put("customerstatus",
							cursor.getString(14) != null ? cursor.getString(14)
									: "");
					String lastName = cursor.getString(16);
					if (lastName != null && !lastName.equals("")) {
						lAppt.put("staffname",
								cursor.getString(15) + " " + lastName);
					} else {
						lAppt.put("staffname", cursor.getString(15));
					}
					lAppt.put("staffcontact", !"".equals(cursor.getString(18)) ? cursor.getString(18) : cursor.getString(17));

					lAppt.put("staffkey", cursor.getString(19) != null ? cursor.getString(19)
									: "");
					lAppt.put("servicecategoryKey",
							cursor.getString(20) != null ? cursor.getString(20)
									: "");
					lAppt.put("servicecategoryName",
							cursor.getString(21) != null ? cursor.getString(21)
									: "");	
					
					lAppt.put("serviceResourceKeys",
							cursor.getString(22) != null ? cursor.getString(22)
									: "");
					
					lAppt.put("haveRecurring",
							cursor.getString(23) != null ? cursor.getString(23)
									: "");
					
					lAppt.put("servicestatus",	cursor.getString(24) != null ? cursor.getString(24)
									: "");
					lAppt.put("staffstatus",cursor.getString(25) != null ? cursor.getString(25)
									: "");
					
					lAppt.put("apptnotes",cursor.getString(26) != null ? cursor.getString(26)
									: "");
					
					lAppt.put("startTimeLong",cursor.getString(27) != null ? cursor.getString(27)
									: "");
					
					lAppt.put("serviceColorCode",cursor.getString(28) != null ? cursor.getString(28)
							: "");
					
					// Positions 29 and 30 are the start and end time columns that this query adds
					// to the getAllAppointments column set.
					lAppt.put("startTime",cursor.getString(29) != null ? cursor.getString(29)
							: "");
					
					lAppt.put("endTime",cursor.getString(30) != null ? cursor.getString(30)
							: "");
					
					
					// This method stores the buffer under serviceBuffer, whereas
					// getAllAppointments uses serviceBufferTime for the same column.
					lAppt.put("serviceBuffer",cursor.getString(31) != null ? cursor.getString(31) : "");
					
					lAppt.put("apptCost",cursor.getString(32) != null ? cursor.getString(32) : "");
					lAppt.put("apptLabel",cursor.getString(33) != null ? cursor.getString(33) : "");
					
					// Same exclusion as getAllAppointments: a recurring row whose status equals
					// "Cancelled" ignoring case is left out.
					if("true".equalsIgnoreCase(cursor.getString(23)) && "Cancelled".equalsIgnoreCase(cursor.getString(5))){
						LogCat.infoLog(getClass().getName(), "Dont display cancelling recurring appt in calendar");
					}else{
						lApptList.add(lAppt);
					}

				}while (cursor.moveToNext());

			}
			// Assigns the same list object, not a copy, so rows appended in the second pass also
			// land in lSBAndGEAppt.
			lSBAndGEAppt =  lApptList;
			
			// The second pass runs only when at least one flag is true, so the three branches
			// below cover every case. Both flags on selects rows keyed to either marker, slot
			// blocker alone selects 'slotBlocker' rows, and Google events alone selects
			// 'googleEventCustomerKey' rows. In each case the marker is matched against both
			// _serviceKey and _customerKey.
			if(lPreference.getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false) || lPreference.getBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, false)){
			
			
				if(lPreference.getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false) && lPreference.getBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, false)){
					// This query reads the appointment table without joins, so these rows need no
					// matching service or resource row. Position 9 repeats _resourceKey so that it
					// can be read again as the staff key.
					QUERY = "SELECT _key , _resourceKey , _serviceKey , _customerKey , _startDate , _appointmentStatus , _Comments , _startTimeLong , _endTimeLong , _resourceKey , _startTime , _endTime, _cost FROM appointment " +
							"WHERE (_serviceKey = 'slotBlocker' OR _serviceKey = 'googleEventCustomerKey' OR _customerKey = 'slotBlocker' OR _customerKey = 'googleEventCustomerKey') AND _appointmentStatus != 'Cancelled' AND  _startTimeLong >=  "+pStartTime+" AND _startTimeLong <="+pEndTime + " ORDER BY _startTimeLong  ";
				}else if(!lPreference.getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false) && lPreference.getBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, false)){
					QUERY = "SELECT _key , _resourceKey , _serviceKey , _customerKey , _startDate , _appointmentStatus , _Comments , _startTimeLong , _endTimeLong , _resourceKey , _startTime , _endTime, _cost FROM appointment " +
							"WHERE (_serviceKey = 'slotBlocker' OR _customerKey = 'slotBlocker') AND  _appointmentStatus != 'Cancelled' AND _startTimeLong >=  "+pStartTime+" AND _startTimeLong <="+pEndTime + " ORDER BY _startTimeLong  ";
				}else if(lPreference.getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false) && !lPreference.getBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, false)){
					QUERY = "SELECT _key , _resourceKey , _serviceKey , _customerKey , _startDate , _appointmentStatus , _Comments , _startTimeLong , _endTimeLong , _resourceKey , _startTime , _endTime, _cost FROM appointment " +
							"WHERE (_serviceKey = 'googleEventCustomerKey' OR _customerKey = 'googleEventCustomerKey') AND _appointmentStatus != 'Cancelled' AND _startTimeLong >=  "+pStartTime+" AND _startTimeLong <="+pEndTime + " ORDER BY _startTimeLong  ";
				}
		
			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);
	
			// Closes the first cursor before the variable is reused for the marker query.
			cursor.close();
			cursor = db.rawQuery(QUERY, null);
	
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());
	
			if (cursor.moveToFirst()) {
				do {
	
					// Rows from this pass carry a smaller map. They have no service, customer or
					// staff names, but they do carry endTimeLong and cost, which the first pass
					// does not set.
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					lAppt.put("apptKey",cursor.getString(0) != null ? cursor.getString(0)
									: "");
					lAppt.put("apptresourcekey",cursor.getString(1) != null ? cursor.getString(1)
									: "");
					lAppt.put("apptservicekey",cursor.getString(2) != null ? cursor.getString(2)
									: "");
					lAppt.put("apptcustomerkey",cursor.getString(3) != null ? cursor.getString(3)
									: "");
					lAppt.put("apptstartdate",cursor.getString(4) != null ? cursor.getString(4)
									: "");
					lAppt.put("apptstatus",cursor.getString(5) != null ? cursor.getString(5)
									: "");
				
					lAppt.put("apptnotes",cursor.getString(6) != null ? cursor.getString(6)
									: "");
					
					lAppt.put("startTimeLong",cursor.getString(7) != null ? cursor.getString(7)
							: "");
				
					lAppt.put("endTimeLong",cursor.getString(8) != null ? cursor.getString(8)
							: "");
					
					lAppt.put("staffkey",cursor.getString(9) != null ? cursor.getString(9)
							: "");
					
					lAppt.put("startTime",cursor.getString(10) != null ? cursor.getString(10)
							:"");
					lAppt.put("endTime",cursor.getString(11) != null ? cursor.getString(11)
							: "");
					lAppt.put("cost",cursor.getString(12) != null ? cursor.getString(12)
							: "");
					
					lApptList.add(lAppt);
					LogCat.infoLog(getClass().getName(), "appt time - "+(cursor.getString(7) != null ? cursor.getString(7) : ""));
				}while (cursor.moveToNext());
	
			}
			}
		// Runs whether or not the second pass ran; both variables already point at the same list.
		lSBAndGEAppt = lApptList;
		// An empty list skips sorting and is returned as it is. Otherwise the result is whatever
		// sortCollectionDescendingByLong returns for the startTimeLong key, whose values are
		// millisecond strings.
		if(lSBAndGEAppt.size() > 0){
			CommonUtilities lCommon = new CommonUtilities();
			lSBAndGEAppt = lCommon.sortCollectionDescendingByLong(lSBAndGEAppt, "startTimeLong");
			
			}
			// When the second pass did not run, cursor still refers to the first query's cursor,
			// so this log line and this close apply to that cursor.
			LogCat.infoLog(getClass().getName(), "total count sb/g - "+cursor.getCount());
			cursor.close();
	
		} catch (Exception e) {
			// Any exception from either pass, or from the sort, makes the whole result null.
			lSBAndGEAppt = null;
		} finally {
			db.close();
		}
	
		return lSBAndGEAppt;

	}

	
	/**
	 * Lists the non-cancelled, fully joined appointments of one customer, ordered by
	 * _startTimeLong. The key is bound as a query argument instead of being written into the SQL
	 * text. Returns an empty list when the customer has none and null on any exception.
	 */
	public List<HashMap<String, Object>> getAllAppointmentsByCustomerKey(String CustomerKey) {

		SQLiteDatabase db = lDatabase.getWritableDatabase();

		List<HashMap<String, Object>> lApptList = new ArrayList<HashMap<String, Object>>();

		try {

			// This SELECT has no _startTimeLong, colour or buffer. After comments at 26 come start
			// time, end time, cost and label at 27-30.
			String QUERY = "SELECT "

					+ "appt._key"
					+ " , " 
					+ "appt._resourceKey"
					+ " , "
					+ "appt._serviceKey"
					+ " , " 
					+ "appt._customerKey"
					+ " , " 
					+ "appt._startDate"
					+ " , " 
					+ "appt._appointmentStatus"
					+ " , " 
					+ "ser._serviceName"
					+ " , "
					+ "ser._cost"
					+ " , " 
					+ "ser._duration"
					+ " , " 
					+ "res._firstName"
					+ " , "
					+ "res._lastName"
					+ " , " 
					+ "res._mobileNo"
					+ " , "
					+ "res._loginId"
					+ " , " 
					+ "res._address"
					+ " , " 
					+ "res._status"
					+ " , "
					+ "staff._firstName"
					+ " , " 
					+ "staff._lastName"
					+ " , "
					+ "staff._mobileNo"
					+ " , " 
					+ "staff._loginId"
					+ " , "
					+ "staff._key"
					+ " , " 
					+ "ser._categoryKey"
					+ " , "
					+ "ser._categoryName"
					+ " , " 
					+ "ser._resourceKey"
					+ " , appt._haveRecurring "
					+ " ,ser._status"
					+ " , staff._status "
					+ " , appt._Comments" 
					+ " , appt._startTime"
					+ " , appt._endTime"
					+ " , appt._cost"
					+ " , appt._apptLabel"
					+" FROM appointment appt INNER JOIN service ser ON appt._serviceKey=ser._key INNER JOIN resource res ON appt._customerKey=res._key"
					+ " INNER JOIN resource staff ON appt._resourceKey=staff._key WHERE appt._appointmentStatus  != 'Cancelled' AND appt._customerKey=?"
					+ "  ORDER BY appt._startTimeLong";
	
			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			// String.valueOf turns a null key into the text "null", which then matches only rows
			// whose customer key is literally that string.
			Cursor cursor = db.rawQuery(QUERY, new String[] { String.valueOf(CustomerKey) });
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());

			if (cursor.moveToFirst()) {

				do {
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					lAppt.put("apptKey",cursor.getString(0) != null ? cursor.getString(0)
									: "");
					lAppt.put("apptresourcekey",cursor.getString(1) != null ? cursor.getString(1)
									: "");
					lAppt.put("apptservicekey",cursor.getString(2) != null ? cursor.getString(2)
									: "");
					lAppt.put("apptcustomerkey",cursor.getString(3) != null ? cursor.getString(3)
									: "");
					lAppt.put("apptstartdate",cursor.getString(4) != null ? cursor.getString(4)
									: "");
					lAppt.put("apptstatus",cursor.getString(5) != null ? cursor.getString(5)
									: "");
					lAppt.put("servicename",cursor.getString(6) != null ? cursor.getString(6)
									: "");
					lAppt.put("servicecost",cursor.getString(7) != null ? cursor.getString(7)
									: "");
					lAppt.put("serviceduration",cursor.getString(8) != null ? cursor.getString(8)
									: "");

					String lastResourceName = cursor.getString(10);
					if (lastResourceName != null&& !lastResourceName.equals("")) {
						lAppt.put("resourcename", cursor.getString(9) + " "+ lastResourceName);
					} else {
						lAppt.put("resourcename", cursor.getString(9));
					}
					lAppt.put("resourcecontact", !"".equals(cursor.getString(11)) ? cursor.getString(11) : cursor.getString(12));
					
					lAppt.put("customerfirstName",cursor.getString(9) != null ? cursor.getString(9): "");
					lAppt.put("customerlastName",cursor.getString(10) != null ? cursor.getString(10): "");
					lAppt.put("customeremail", cursor.getString(12) != null ? cursor.getString(12): "");
					lAppt.put("customerphone",cursor.getString(11) != null ? cursor.getString(11): "");
					lAppt.put("customeraddress",cursor.getString(13) != null ? cursor.getString(13): "");
					lAppt.put("customerstatus",cursor.getString(14) != null ? cursor.getString(14): "");
					String lastName = cursor.getString(16);
					if (lastName != null && !lastName.equals("")) {
						lAppt.put("staffname",cursor.getString(15) + " " + lastName);
					} else {
						lAppt.put("staffname", cursor.getString(15));
					}
					lAppt.put("staffcontact", !"".equals(cursor.getString(18)) ? cursor.getString(18) : cursor.getString(17));

					lAppt.put("staffkey", cursor.getString(19) != null ? cursor.getString(19): "");
					lAppt.put("servicecategoryKey",cursor.getString(20) != null ? cursor.getString(20)
									: "");
					lAppt.put("servicecategoryName",cursor.getString(21) != null ? cursor.getString(21)
									: "");	
					
					lAppt.put("serviceResourceKeys",cursor.getString(22) != null ? cursor.getString(22)
									: "");
					
					lAppt.put("haveRecurring",cursor.getString(23) != null ? cursor.getString(23): "");
					
					lAppt.put("servicestatus",	cursor.getString(24) != null ? cursor.getString(24): "");
					lAppt.put("staffstatus",cursor.getString(25) != null ? cursor.getString(25): "");
					
					lAppt.put("apptnotes",cursor.getString(26) != null ? cursor.getString(26): "");
					lAppt.put("startTime",cursor.getString(27) != null ? cursor.getString(27): "");
					lAppt.put("endTime",cursor.getString(28) != null ? cursor.getString(28): "");
					lAppt.put("apptCost",cursor.getString(29) != null ? cursor.getString(29): "");
					lAppt.put("apptLabel",cursor.getString(30) != null ? cursor.getString(30) : "");
					
					// Same recurring-and-cancelled exclusion as the other joined lists. Mapping a
					// null status to "" gives the same false result that equalsIgnoreCase returns
					// for null.
					if("true".equalsIgnoreCase(cursor.getString(23)) && "Cancelled".equalsIgnoreCase(cursor.getString(5) != null ? cursor.getString(5): "")){
						LogCat.infoLog(getClass().getName(), "Dont display cancelling recurring appt in calendar");
					}else{
						lApptList.add(lAppt);
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			// An exception returns null instead of the partial list.
			lApptList = null;
		} finally {
			db.close();
		}

		return lApptList;

	}
	
	/**
	 * Like getAllAppointmentsByCustomerKey, but limited to _startTimeLong between date1 and date2
	 * inclusive. It uses the wider column set of getAppointmentsBetweenDates, with start millis,
	 * colour, start and end time, buffer, cost and label at 27-33. The two bounds are written into
	 * the SQL as quoted text, while the customer key is bound as an argument.
	 */
	public List<HashMap<String, Object>> getAllAppointmentsByCustomerKeyAndDates(String CustomerKey, long date1, long date2) {

		SQLiteDatabase db = lDatabase.getWritableDatabase();

		List<HashMap<String, Object>> lApptList = new ArrayList<HashMap<String, Object>>();

		try {

			String QUERY = "SELECT "

					+ "appt._key"
					+ " , " 
					+ "appt._resourceKey"
					+ " , "
					+ "appt._serviceKey"
					+ " , " 
					+ "appt._customerKey"
					+ " , " 
					+ "appt._startDate"
					+ " , " 
					+ "appt._appointmentStatus"
					+ " , " 
					+ "ser._serviceName"
					+ " , "
					+ "ser._cost"
					+ " , " 
					+ "ser._duration"
					+ " , " 
					+ "res._firstName"
					+ " , "
					+ "res._lastName"
					+ " , " 
					+ "res._mobileNo"
					+ " , "
					+ "res._loginId"
					+ " , " 
					+ "res._address"
					+ " , " 
					+ "res._status"
					+ " , "
					+ "staff._firstName"
					+ " , " 
					+ "staff._lastName"
					+ " , "
					+ "staff._mobileNo"
					+ " , " 
					+ "staff._loginId"
					+ " , "
					+ "staff._key"
					+ " , " 
					+ "ser._categoryKey"
					+ " , "
					+ "ser._categoryName"
					+ " , " 
					+ "ser._resourceKey"
					+ " , appt._haveRecurring "
					+ " ,ser._status"
					+ " , staff._status "
					+ " , appt._Comments" 
					+ " , appt._startTimeLong"
					+ " , ser._colorCode"
					+ " , appt._startTime"
					+ " , appt._endTime"
					+ " , ser._buffer_time"
					+ " , appt._cost"
					+ " , appt._apptLabel"
					
					+" FROM appointment appt INNER JOIN service ser ON appt._serviceKey=ser._key INNER JOIN resource res ON appt._customerKey=res._key"
					+ " INNER JOIN resource staff ON appt._resourceKey=staff._key WHERE appt._appointmentStatus  != 'Cancelled' AND appt._startTimeLong >= '"+date1+"' AND appt._startTimeLong <= '"+date2+"' AND appt._customerKey=?"
					+ "  ORDER BY appt._startTimeLong";
	
			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			// The customer key is the only bound argument. The date bounds are already part of the
			// query string.
			Cursor cursor = db.rawQuery(QUERY, new String[] { String.valueOf(CustomerKey) });
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());

			if (cursor.moveToFirst()) {

				do {
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					
					lAppt.put("apptKey",cursor.getString(0) != null ? cursor.getString(0)
									: "");
					lAppt.put("apptresourcekey",cursor.getString(1) != null ? cursor.getString(1)
									: "");
					lAppt.put("apptservicekey",cursor.getString(2) != null ? cursor.getString(2)
									: "");
					lAppt.put("apptcustomerkey",cursor.getString(3) != null ? cursor.getString(3)
									: "");
					lAppt.put("apptstartdate",cursor.getString(4) != null ? cursor.getString(4)
									: "");
					lAppt.put("apptstatus",cursor.getString(5) != null ? cursor.getString(5)
									: "");
					lAppt.put("servicename",cursor.getString(6) != null ? cursor.getString(6)
									: "");
					lAppt.put("servicecost",cursor.getString(7) != null ? cursor.getString(7)
									: "");
					lAppt.put("serviceduration",cursor.getString(8) != null ? cursor.getString(8)
									: "");

					String lastResourceName = cursor.getString(10);
					if (lastResourceName != null&& !lastResourceName.equals("")) {
						lAppt.put("resourcename", cursor.getString(9) + " "+ lastResourceName);
					} else {
						lAppt.put("resourcename", cursor.getString(9));
					}
					lAppt.put("resourcecontact", !"".equals(cursor.getString(11)) ? cursor.getString(11) : cursor.getString(12));
					
					lAppt.put("customerfirstName",cursor.getString(9) != null ? cursor.getString(9): "");
					lAppt.put("customerlastName",cursor.getString(10) != null ? cursor.getString(10): "");
					lAppt.put("customeremail", cursor.getString(12) != null ? cursor.getString(12): "");
					lAppt.put("customerphone",cursor.getString(11) != null ? cursor.getString(11): "");
					lAppt.put("customeraddress",cursor.getString(13) != null ? cursor.getString(13): "");
					lAppt.put("customerstatus",cursor.getString(14) != null ? cursor.getString(14): "");
					String lastName = cursor.getString(16);
					if (lastName != null && !lastName.equals("")) {
						lAppt.put("staffname",cursor.getString(15) + " " + lastName);
					} else {
						lAppt.put("staffname", cursor.getString(15));
					}
					lAppt.put("staffcontact", !"".equals(cursor.getString(18)) ? cursor.getString(18) : cursor.getString(17));

					lAppt.put("staffkey", cursor.getString(19) != null ? cursor.getString(19): "");
					lAppt.put("servicecategoryKey",cursor.getString(20) != null ? cursor.getString(20)
									: "");
					lAppt.put("servicecategoryName",cursor.getString(21) != null ? cursor.getString(21)
									: "");	
					
					lAppt.put("serviceResourceKeys",cursor.getString(22) != null ? cursor.getString(22)
									: "");
					
					lAppt.put("haveRecurring",cursor.getString(23) != null ? cursor.getString(23): "");
					
					lAppt.put("servicestatus",	cursor.getString(24) != null ? cursor.getString(24): "");
					lAppt.put("staffstatus",cursor.getString(25) != null ? cursor.getString(25): "");
					
					lAppt.put("apptnotes",cursor.getString(26) != null ? cursor.getString(26): "");
					lAppt.put("startTimeLong",cursor.getString(27) != null ? cursor.getString(27): "");
					lAppt.put("serviceColorCode",cursor.getString(28) != null ? cursor.getString(28): "");
					lAppt.put("startTime",cursor.getString(29) != null ? cursor.getString(29): "");
					lAppt.put("endTime",cursor.getString(30) != null ? cursor.getString(30): "");
					lAppt.put("serviceBuffer",cursor.getString(31) != null ? cursor.getString(31): "");
					lAppt.put("apptCost",cursor.getString(32) != null ? cursor.getString(32): "");
					lAppt.put("apptLabel",cursor.getString(33) != null ? cursor.getString(33) : "");
					
					
					
					// Recurring rows whose status equals "Cancelled" ignoring case are dropped
					// here, after the SQL filter.
					if("true".equalsIgnoreCase(cursor.getString(23)) && "Cancelled".equalsIgnoreCase(cursor.getString(5))){
						LogCat.infoLog(getClass().getName(), "Dont display cancelling recurring appt in calendar");
					}else{
						lApptList.add(lAppt);
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			lApptList = null;
		} finally {
			db.close();
		}

		return lApptList;

	}

	/**
	 * Looks up the appointments whose _key is in the list, using a database that the caller passes
	 * in and keeps ownership of; this method never closes db. Unlike the other joined readers, it
	 * has no status filter and no ORDER BY. Cancelled appointments are therefore included, and
	 * rows come back in whatever order SQLite produces.
	 */
	public List<HashMap<String, Object>> getAppointmentByKey(
			SQLiteDatabase db, ArrayList keys) {

		List<HashMap<String, Object>> lApptList = new ArrayList<HashMap<String, Object>>();

		try {
			String inCondition = "";
			String[] lKeyArgs = new String[keys.size()];
			// Builds one "?," per key plus the matching argument array. Keys a, b, c give "?,?,?,"
			// which, once the trailing comma is cut, becomes IN(?,?,?) with arguments {a, b, c}.
			// Each key is converted with String.valueOf. An empty list leaves inCondition empty,
			// so substring(0, -1) throws and the catch returns null.
			for (int count = 0; count < keys.size();  count++) {
				inCondition = inCondition + "?,";
				lKeyArgs[count] = String.valueOf(keys.get(count));
			}

			inCondition = inCondition.substring(0,
					inCondition.length() - 1);
			String s = "(" + inCondition + ")";
			
			// This SELECT puts the customer and staff logo paths at 23 and 24 and has no recurring
			// flag or statuses, so comments through label sit at 25-30.
			String QUERY = "SELECT "
					
					+"appt._key"
					+" , "
					+"appt._resourceKey"
					+" , "
					+"appt._serviceKey"
					+" , "
					+"appt._customerKey"
					+" , "
					+"appt._startDate"
					+" , "
					+"appt._appointmentStatus"
					+" , "
					+"ser._serviceName"
					+" , "
					+"ser._cost"
					+" , "
					+"ser._duration"
					+" , "
					+"res._firstName"
					+" , "
					+"res._lastName"
					+" , "
					+"res._mobileNo"
					+" , "
					+"res._loginId"
					+" , "
					+"res._address"
					+" , "
					+"res._status"
					+" , "
					+"staff._firstName"
					+" , "
					+"staff._lastName"
					+" , "
					+"staff._mobileNo"
					+" , "
					+"staff._loginId"
					+" , "
					+"staff._key"
					+" , "
					+"ser._categoryKey"
					+" , "
					+"ser._categoryName"
					+" , "
					+"ser._resourceKey"
					+" , "
					+"res._companyLogoPath"
					+" , "
					+"staff._companyLogoPath"
					+" , "
					+"appt._Comments"
					+" , "
					+"appt._startTime"
					+" , "
					+"appt._endTime"
					+" , "
					+"ser._buffer_time"
					+" , "
					+"appt._cost"
					+" , "
					+"appt._apptLabel"
					+" FROM appointment appt INNER JOIN service ser ON appt._serviceKey=ser._key INNER JOIN resource res ON appt._customerKey=res._key INNER JOIN resource staff ON appt._resourceKey=staff._key where appt._key IN"+s;
			
			

			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			// lKeyArgs has exactly one entry per placeholder, in the same order as the keys.
			Cursor cursor = db.rawQuery(QUERY, lKeyArgs);
			
			
			
			LogCat.infoLog(getClass().getName(), "cursor - " + cursor.getCount());

			if (cursor.moveToFirst()) {

				do {
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					
					lAppt.put("apptKey",cursor.getString(0) != null ? cursor.getString(0)
							: "");
					lAppt.put("apptresourcekey",cursor.getString(1) != null ? cursor.getString(1)
							: "");
					lAppt.put("apptservicekey",cursor.getString(2) != null ? cursor.getString(2)
							: "");
					lAppt.put("apptcustomerkey",cursor.getString(3) != null ? cursor.getString(3)
							: "");
					lAppt.put("apptstartdate",cursor.getString(4) != null ? cursor.getString(4)
							: "");
					lAppt.put("apptstatus",cursor.getString(5) != null ? cursor.getString(5)
							: "");
					lAppt.put("servicename",cursor.getString(6) != null ? cursor.getString(6)
							: "");
					lAppt.put("servicecost",cursor.getString(7) != null ? cursor.getString(7)
							: "");
					lAppt.put("serviceduration",cursor.getString(8) != null ? cursor.getString(8)
							: "");

					String lastResourceName = cursor.getString(10);
					if (lastResourceName != null
							&& !lastResourceName.equals("")) {
						lAppt.put("resourcename", cursor.getString(9) + " "
								+ lastResourceName);
					} else {
						lAppt.put("resourcename", cursor.getString(9));
					}
					lAppt.put("resourcecontact", !"".equals(cursor.getString(11)) ? cursor.getString(11) : cursor.getString(12));
					
					lAppt.put("customerfirstName",
							cursor.getString(9) != null ? cursor.getString(9)
									: "");
					lAppt.put("customerlastName",
							cursor.getString(10) != null ? cursor.getString(10)
									: "");
					lAppt.put("customeremail", cursor.getString(12) != null ? cursor.getString(12)
									: "");
					lAppt.put("customerphone",
							cursor.getString(11) != null ? cursor.getString(11)
									: "");
					lAppt.put("customeraddress",
							cursor.getString(13) != null ? cursor.getString(13)
									: "");
					lAppt.put("customerstatus",
							cursor.getString(14) != null ? cursor.getString(14)
									: "");
					String lastName = cursor.getString(16);
					if (lastName != null && !lastName.equals("")) {
						lAppt.put("staffname", cursor.getString(15) + " " + lastName);
					} else {
						lAppt.put("staffname", cursor.getString(15));
					}
					lAppt.put("staffcontact", !"".equals(cursor.getString(18)) ? cursor.getString(18) : cursor.getString(17));

					lAppt.put("staffkey", cursor.getString(19) != null ? cursor.getString(19): "");
					lAppt.put("servicecategoryKey",cursor.getString(20) != null ? cursor.getString(20): "");
					lAppt.put("servicecategoryName",cursor.getString(21) != null ? cursor.getString(21): "");	
					
					lAppt.put("serviceResourceKeys",cursor.getString(22) != null ? cursor.getString(22): "");
					
					// Logo paths are exposed as customerImage and staffImage, and neither name nor
					// contact rule differs from the other lists.
					lAppt.put("customerImage",cursor.getString(23) != null ? cursor.getString(23): "");
					lAppt.put("staffImage",cursor.getString(24) != null ? cursor.getString(24): "");
					
					lAppt.put("apptnotes",cursor.getString(25) != null ? cursor.getString(25): "");
					
					lAppt.put("startTime",cursor.getString(26) != null ? cursor.getString(26): "");
					lAppt.put("endTime",cursor.getString(27) != null ? cursor.getString(27): "");
					lAppt.put("serviceBuffer",cursor.getString(28) != null ? cursor.getString(28): "");
					lAppt.put("apptCost",cursor.getString(29) != null ? cursor.getString(29): "");
					lAppt.put("apptLabel",cursor.getString(30) != null ? cursor.getString(30) : "");
					
					// A row whose key is the empty string is mapped but not added to the result.
					if(!"".equals(cursor.getString(0))){
						lApptList.add(lAppt);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
			lApptList = null;
		
		}

		return lApptList;

	}

	/**
	 * Returns one appointment joined with its customer as a flat map, with the customer's columns
	 * nested under "customer". Because the query selects appt.* and res.*, positions follow the
	 * table layouts: 0-18 are the appointment columns in CREATE_APPOINTMENT_TABLE order, and the
	 * resource columns start at 19. Returns an empty map when no row matches and null on any
	 * exception.
	 */
	public HashMap<String, Object> getAppointments(String apptKey) {

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		HashMap<String, Object> lAppt = new HashMap<String, Object>();
		try {

			String QUERY = "SELECT appt.* , res.*  FROM appointment appt INNER JOIN resource res ON appt._customerKey=res._key where appt._key=?";

			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			// Only the customer join is made, so an appointment with no matching resource row for
			// its _customerKey yields an empty map.
			Cursor cursor = db.rawQuery(QUERY, new String[] { String.valueOf(apptKey) });

			if (cursor.moveToFirst()) {

				do {

					// If the join yields more than one row, each pass writes into the same map and
					// only the last row's values remain.
					lAppt.put("key",
							cursor.getString(0) != null ? cursor.getString(0)
									: "");
					lAppt.put("startTime",
							cursor.getString(1) != null ? cursor.getString(1)
									: "");
					lAppt.put("endTime",
							cursor.getString(2) != null ? cursor.getString(2)
									: "");
					lAppt.put("resourceKey",
							cursor.getString(3) != null ? cursor.getString(3)
									: "");
					lAppt.put("From_date",
							cursor.getString(4) != null ? cursor.getString(4)
									: "");
					lAppt.put("To_date",
							cursor.getString(5) != null ? cursor.getString(5)
									: "");
					// Index 6 is the _reminder column in the table layout; its value is stored
					// under createdDate.
					lAppt.put("createdDate",
							cursor.getString(6) != null ? cursor.getString(6)
									: "");
					lAppt.put("customerKey",
							cursor.getString(7) != null ? cursor.getString(7)
									: "");
					lAppt.put("serviceKey",
							cursor.getString(8) != null ? cursor.getString(8)
									: "");
					lAppt.put("startDate",
							cursor.getString(9) != null ? cursor.getString(9)
									: "");
					lAppt.put("endDate",
							cursor.getString(10) != null ? cursor.getString(10)
									: "");
					lAppt.put("Comments",
							cursor.getString(11) != null ? cursor.getString(11)
									: "");
					lAppt.put(
							"StartTimeLong",
							cursor.getString(12) != null ? cursor.getString(12)
									: "");
					lAppt.put("EndTimeLong",
							cursor.getString(13) != null ? cursor.getString(13)
									: "");
					lAppt.put("status",
							cursor.getString(14) != null ? cursor.getString(14)
									: "");
					lAppt.put(
							"CreatedDateLong",
							cursor.getString(15) != null ? cursor.getString(15)
									: "");
					// Formats the start millis at index 12 with this pattern in the default locale
					// and time zone. A null start column reaches Long.valueOf as "", which throws
					// NumberFormatException, and the catch then returns null for the whole lookup.
					lAppt.put(
							"AptStartDate",
							new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z")
									.format(Long
											.valueOf(cursor.getString(12) != null ? cursor
													.getString(12) : "")));

					lAppt.put(
							"AptEndDate",
							new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z")
									.format(Long
											.valueOf(cursor.getString(13) != null ? cursor
													.getString(13) : "")));

					// Index 16 (_haveRecurring) is skipped. Cost and label are the last two
					// appointment columns, at 17 and 18.
					lAppt.put("apptCost",
							cursor.getString(17) != null ? cursor.getString(17)
									: "");
					lAppt.put("apptLabel",
							cursor.getString(18) != null ? cursor.getString(18)
									: "");
					// CUID and the customer's F_Key both read index 20, the second resource
					// column.
					lAppt.put("CUID",
							cursor.getString(20) != null ? cursor.getString(20)
									: "");
					// Customer entries follow the resource table's column order from index 19
					// onward, so a change to that table's layout shifts every one of these
					// positions.
					HashMap<String, Object> lCustomer = new HashMap<String, Object>();
					lCustomer.put("key",
							cursor.getString(19) != null ? cursor.getString(19)
									: "");
					lCustomer.put("F_Key",
							cursor.getString(20) != null ? cursor.getString(20)
									: "");
					lCustomer.put("CompanyName",
							cursor.getString(21) != null ? cursor.getString(21)
									: "");
					lCustomer.put("FirstName",
							cursor.getString(22) != null ? cursor.getString(22)
									: "");
					lCustomer.put("LastName",
							cursor.getString(23) != null ? cursor.getString(23)
									: "");
					lCustomer.put("SmsNo",
							cursor.getString(24) != null ? cursor.getString(24)
									: "");
					lCustomer.put("MobileNo",
							cursor.getString(25) != null ? cursor.getString(25)
									: "");
					lCustomer.put("Title",
							cursor.getString(26) != null ? cursor.getString(26)
									: "");
					lCustomer.put("ContactType",
							cursor.getString(27) != null ? cursor.getString(27)
									: "");
					lCustomer.put("Fax",
							cursor.getString(28) != null ? cursor.getString(28)
									: "");
					lCustomer.put("Website",
							cursor.getString(29) != null ? cursor.getString(29)
									: "");
					lCustomer.put("Timezone",
							cursor.getString(30) != null ? cursor.getString(30)
									: "");
					lCustomer.put("HomeNumber",
							cursor.getString(31) != null ? cursor.getString(31)
									: "");
					lCustomer.put("OfficeNumber",
							cursor.getString(32) != null ? cursor.getString(32)
									: "");
					lCustomer.put("CompanyLogoPath",
							cursor.getString(33) != null ? cursor.getString(33)
									: "");
					lCustomer.put("Brand",
							cursor.getString(34) != null ? cursor.getString(34)
									: "");
					lCustomer.put("LoginId",
							cursor.getString(35) != null ? cursor.getString(35)
									: "");
					lCustomer.put("Accounttype",
							cursor.getString(36) != null ? cursor.getString(36)
									: "");
					lCustomer.put("Password",
							cursor.getString(37) != null ? cursor.getString(37)
									: "");
					lCustomer.put("Status",
							cursor.getString(38) != null ? cursor.getString(38)
									: "");
					lCustomer.put("Location",
							cursor.getString(39) != null ? cursor.getString(39)
									: "");
					lCustomer.put("Address",
							cursor.getString(40) != null ? cursor.getString(40)
									: "");
					lCustomer.put("City",
							cursor.getString(41) != null ? cursor.getString(41)
									: "");
					lCustomer.put("State",
							cursor.getString(42) != null ? cursor.getString(42)
									: "");
					lCustomer.put("Zip",
							cursor.getString(43) != null ? cursor.getString(43)
									: "");
					lCustomer.put("Country",
							cursor.getString(44) != null ? cursor.getString(44)
									: "");
					lCustomer.put(
							"companyLogBlobKey",
							cursor.getString(45) != null ? cursor.getString(45)
									: "");
					lCustomer.put(
							"appearanceColorCode",
							cursor.getString(46) != null ? cursor.getString(46)
									: "");
					lCustomer.put("Ext",
							cursor.getString(47) != null ? cursor.getString(47) : "");

					lAppt.put("customer", lCustomer);

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
			lAppt = null;
		} finally {
			db.close();
		}

		return lAppt;

	}
	
	/**
	 * Reads one non-cancelled appointment row by key from the appointment table alone, without
	 * joins. It uses the same positions and date formatting as getAppointments but builds no
	 * customer map. Returns an empty map when the key is missing or cancelled, and null on any
	 * exception, including an empty millis column reaching Long.valueOf.
	 */
	public HashMap<String, Object> getSlotBlockerByKey(String apptKey) {

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		HashMap<String, Object> lAppt = new HashMap<String, Object>();
		try {

			String QUERY = "SELECT * FROM appointment WHERE _appointmentStatus != 'Cancelled' AND _key = ?";

			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			// With _key as the primary key, at most one row can match.
			Cursor cursor = db.rawQuery(QUERY, new String[] { String.valueOf(apptKey) });
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());

			if (cursor.moveToFirst()) {

				do {
					lAppt.put("key",cursor.getString(0) != null ? cursor.getString(0): "");
					lAppt.put("startTime",cursor.getString(1) != null ? cursor.getString(1): "");
					lAppt.put("endTime",cursor.getString(2) != null ? cursor.getString(2): "");
					lAppt.put("resourceKey",cursor.getString(3) != null ? cursor.getString(3): "");
					lAppt.put("From_date",cursor.getString(4) != null ? cursor.getString(4): "");
					lAppt.put("To_date",cursor.getString(5) != null ? cursor.getString(5): "");
					lAppt.put("createdDate",cursor.getString(6) != null ? cursor.getString(6): "");
					lAppt.put("customerKey",cursor.getString(7) != null ? cursor.getString(7): "");
					lAppt.put("serviceKey",cursor.getString(8) != null ? cursor.getString(8): "");
					lAppt.put("startDate",cursor.getString(9) != null ? cursor.getString(9): "");
					lAppt.put("endDate",cursor.getString(10) != null ? cursor.getString(10): "");
					lAppt.put("Comments",cursor.getString(11) != null ? cursor.getString(11): "");
					lAppt.put("StartTimeLong",cursor.getString(12) != null ? cursor.getString(12): "");
					lAppt.put("EndTimeLong",cursor.getString(13) != null ? cursor.getString(13): "");
					lAppt.put("status",cursor.getString(14) != null ? cursor.getString(14): "");
					lAppt.put("CreatedDateLong",cursor.getString(15) != null ? cursor.getString(15): "");
					// Start and end millis at 12 and 13 are formatted into readable dates, in
					// addition to the raw strings stored just above.
					lAppt.put("AptStartDate",new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z").format(Long.valueOf(cursor.getString(12) != null ? cursor.getString(12) : "")));
					lAppt.put("AptEndDate",new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z").format(Long.valueOf(cursor.getString(13) != null ? cursor.getString(13) : "")));
					lAppt.put("apptCost",cursor.getString(17) != null ? cursor.getString(17): "");
					lAppt.put("apptLabel",cursor.getString(18) != null ? cursor.getString(18): "");
					
					LogCat.infoLog(getClass().getName(), "appt time - "+(cursor.getString(7) != null ? cursor.getString(7) : ""));
					
				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
			lAppt = null;
		} finally {
			db.close();
		}

		return lAppt;

	}

	/**
	 * Lists every non-cancelled row booked against one resource key, read from the appointment
	 * table alone, with one map per row in the getSlotBlockerByKey layout. There is no ORDER BY,
	 * so list order is not tied to start time. A null start or end millis column throws in
	 * Long.valueOf and turns the whole result into null.
	 */
	public List<HashMap<String, Object>> getAppointmentByResourceKey(
			String resouceKey) {

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		List<HashMap<String, Object>> lApptList = new ArrayList<HashMap<String, Object>>();
		try {

			String QUERY = "SELECT * FROM appointment WHERE _appointmentStatus != 'Cancelled' AND _resourceKey = ?";

			LogCat.infoLog(getClass().getName(), "QUERY - " + QUERY);

			Cursor cursor = db.rawQuery(QUERY, new String[] { String.valueOf(resouceKey) });
			LogCat.infoLog(getClass().getName(), "count - " + cursor.getCount());

			if (cursor.moveToFirst()) {

				do {
					HashMap<String, Object> lAppt = new HashMap<String, Object>();
					lAppt.put("key",cursor.getString(0) != null ? cursor.getString(0): "");
					lAppt.put("startTime",cursor.getString(1) != null ? cursor.getString(1): "");
					lAppt.put("endTime",cursor.getString(2) != null ? cursor.getString(2): "");
					lAppt.put("resourceKey",cursor.getString(3) != null ? cursor.getString(3): "");
					lAppt.put("From_date",cursor.getString(4) != null ? cursor.getString(4): "");
					lAppt.put("To_date",cursor.getString(5) != null ? cursor.getString(5): "");
					lAppt.put("createdDate",cursor.getString(6) != null ? cursor.getString(6): "");
					lAppt.put("customerKey",cursor.getString(7) != null ? cursor.getString(7): "");
					lAppt.put("serviceKey",cursor.getString(8) != null ? cursor.getString(8): "");
					lAppt.put("startDate",cursor.getString(9) != null ? cursor.getString(9): "");
					lAppt.put("endDate",cursor.getString(10) != null ? cursor.getString(10): "");
					lAppt.put("Comments",cursor.getString(11) != null ? cursor.getString(11): "");
					lAppt.put("StartTimeLong",cursor.getString(12) != null ? cursor.getString(12): "");
					lAppt.put("EndTimeLong",cursor.getString(13) != null ? cursor.getString(13): "");
					lAppt.put("status",cursor.getString(14) != null ? cursor.getString(14): "");
					lAppt.put("CreatedDateLong",cursor.getString(15) != null ? cursor.getString(15): "");
					lAppt.put("AptStartDate",new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z").format(Long.valueOf(cursor.getString(12) != null ? cursor.getString(12) : "")));
					lAppt.put("AptEndDate",new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z").format(Long.valueOf(cursor.getString(13) != null ? cursor.getString(13) : "")));
					lAppt.put("apptCost",cursor.getString(17) != null ? cursor.getString(17): "");
					lAppt.put("apptLabel",cursor.getString(18) != null ? cursor.getString(18): "");
					
					LogCat.infoLog(getClass().getName(), "appt time - "+(cursor.getString(7) != null ? cursor.getString(7) : ""));

					// A new map is created on each pass, unlike the single-row lookups, so every
					// matching row stays in the list.
					lApptList.add(lAppt);

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
			lApptList = null;
		} finally {
			db.close();
		}

		return lApptList;

	}

	/**
	 * Sets only _appointmentStatus on the row with the given key. update returns the number of
	 * rows changed, 1 for an existing key and 0 when the key is absent, and that number is only
	 * logged.
	 */
	public void updateAppointmentStatus(String key, String status) {
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(APPOINTMENT_STATUS, status);

			int response = db.update(APPOINTMENT_TABLE, values, KEY + " = ?",
					new String[] { key });
			LogCat.infoLog(getClass().getName(),
					"Appointment Status Updated - " + response);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Overwrites every column except _key on the row matching the key argument, taking the new
	 * values from the DTO. The DTO's own key is not used, so the row keeps its primary key. A key
	 * with no row changes nothing and raises no error.
	 */
	public void updateAppointments(AppointmentDTO appointment, String key) {

		LogCat.infoLog(getClass().getName(),
				"======== insertAppointment() ============");

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {

			LogCat.infoLog(getClass().getName(), "appointment.get_key() - "
					+ key);
			ContentValues values = new ContentValues();

			values.put(APPOINTMENT_STATUS, appointment.get_appointmentStatus());
			values.put(COMMENTS, appointment.get_Comments());
			values.put(CREATED_DATE_LONG, appointment.get_createdDateLong());
			values.put(CUSTOMER_KEY, appointment.get_customerKey());
			values.put(END_DATE, appointment.get_endDate());
			values.put(END_TIME_LONG, appointment.get_endTimeLong());
			values.put(ENDTIME, appointment.get_endTime());
			values.put(FROM_DATE, appointment.get_from_Date());
			values.put(REMAINDER, appointment.get_reminder());
			values.put(RESOURCE_KEY, appointment.get_resourceKey());
			values.put(SERVICE_KEY, appointment.get_serviceKey());
			values.put(START_DATE, appointment.get_startDate());
			values.put(START_TIME_LONG, appointment.get_startTimeLong());
			values.put(STARTTIME, appointment.get_startTime());
			values.put(TO_DATE, appointment.get_To_Date());
			values.put(HAVE_RECURRING, appointment.get_haveReccuring());
			values.put(COST, appointment.get_cost());
			values.put(APPT_LABLE, appointment.get_AppointmentLabel());

			// Every column written here comes from the DTO, so a getter returning null stores NULL
			// and clears the old value.
			int response = db.update(APPOINTMENT_TABLE, values, KEY + " = ?",
					new String[] { key });
			LogCat.infoLog(getClass().getName(), "Appointment Updated - "
					+ response);

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Exception while appointment service data :", e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Applies the updateAppointments column set to each DTO in one transaction, matching rows by
	 * each DTO's own key. A key with no row updates nothing and the loop continues. A null key
	 * makes the bind throw, and any exception skips setTransactionSuccessful, so endTransaction
	 * rolls back every update already made in this call.
	 */
	public void updateAppointmentsBatch(List<AppointmentDTO> pAppointmentList) {

		LogCat.infoLog(getClass().getName(),
				"======== insertAppointment() ============");

		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {
			
			db.beginTransaction();
			
			for (AppointmentDTO lAppointment : pAppointmentList) {
				LogCat.infoLog(getClass().getName(), "appointment.get_key() - " + lAppointment.get_key());
				
				ContentValues values = new ContentValues();

				values.put(APPOINTMENT_STATUS, lAppointment.get_appointmentStatus());
				values.put(COMMENTS, lAppointment.get_Comments());
				values.put(CREATED_DATE_LONG, lAppointment.get_createdDateLong());
				values.put(CUSTOMER_KEY, lAppointment.get_customerKey());
				values.put(END_DATE, lAppointment.get_endDate());
				values.put(END_TIME_LONG, lAppointment.get_endTimeLong());
				values.put(ENDTIME, lAppointment.get_endTime());
				values.put(FROM_DATE, lAppointment.get_from_Date());
				values.put(REMAINDER, lAppointment.get_reminder());
				values.put(RESOURCE_KEY, lAppointment.get_resourceKey());
				values.put(SERVICE_KEY, lAppointment.get_serviceKey());
				values.put(START_DATE, lAppointment.get_startDate());
				values.put(START_TIME_LONG, lAppointment.get_startTimeLong());
				values.put(STARTTIME, lAppointment.get_startTime());
				values.put(TO_DATE, lAppointment.get_To_Date());
				values.put(HAVE_RECURRING, lAppointment.get_haveReccuring());
				values.put(COST, lAppointment.get_cost());
				values.put(APPT_LABLE, lAppointment.get_AppointmentLabel());

				int response = db.update(APPOINTMENT_TABLE, values, KEY + " = ?",
						new String[] { lAppointment.get_key() });
				LogCat.infoLog(getClass().getName(), "Appointment Updated - "
						+ response);
				
			}
			
			// Marked only after every update in the list has run without an exception.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Exception while appointment service data :", e);
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns true when any row has the given _key. It returns false both when none does and when
	 * the query throws, so false does not distinguish a missing row from an error. It uses the
	 * readable database because it only queries.
	 */
	public boolean isAppointmentExists(String key) {

		LogCat.infoLog(getClass().getName(),
				"======== isAppointmentExists() ============");

		SQLiteDatabase db = lDatabase.getReadableDatabase();
		Cursor cursor = null;

		try {

			// A null projection selects all columns, although only the presence of a row is
			// checked.
			cursor = db.query(APPOINTMENT_TABLE, null, KEY + "=?",
					new String[] { key }, null, null, null, null);

			if (cursor.moveToFirst()) {
				db.close();
				return true;

			}
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return false;
	}

	/**
	 * This overload writes customerKey into _customerKey, not the status, for every appointment
	 * whose key is in the list. It does so with one UPDATE statement run through rawQuery.
	 */
	public void updateAppointmentStatus(ArrayList appointmentKey,
			String customerKey) {
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		try {

			String lKeysInCondition = "";
			// first argument is the customer key, the rest are the appointment keys
			String[] lArgs = new String[appointmentKey.size() + 1];
			lArgs[0] = String.valueOf(customerKey);
			// With keys a and b and customer c, the statement binds {c, a, b} against SET
			// _customerKey = ? where _key IN(?,?). The customer argument has to stay first because
			// its placeholder comes first. An empty key list makes the substring below throw; the
			// exception is only printed, and nothing is updated.
			for (int count = 0; count < appointmentKey.size(); count++) {
				lKeysInCondition = lKeysInCondition + "?,";
				lArgs[count + 1] = String.valueOf(appointmentKey.get(count));
			}

			lKeysInCondition = lKeysInCondition.substring(0,
					lKeysInCondition.length() - 1);

			LogCat.infoLog(getClass().getName(), "customerKey - "
					+ customerKey);

			String query = "update " + APPOINTMENT_TABLE + " SET "
					+ CUSTOMER_KEY + " = ? where _key IN("
					+ lKeysInCondition + ")";
			
			LogCat.infoLog(getClass().getName(), "query - "
					+ query);

			// rawQuery only prepares the statement. The getCount call makes the cursor step it,
			// which is when the UPDATE is actually applied, so removing that call would leave the
			// rows unchanged.
			Cursor cursor = db.rawQuery(query, lArgs);
			LogCat.infoLog(getClass().getName(),
					"Merge customer appt Count - " + cursor.getCount());
			cursor.close();


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

}
