package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NotificationTable {
	/**
	 * The table name is part of the stored schema, and onUpgrade below migrates nothing. Renaming
	 * it would leave rows on existing installs in the old table.
	 */
	public static String NOTIFICATION_TABLE = "notifcation";
	// Keys
	public static String KEY = "_key";
	public static String TYPE = "_type";
	public static String STATUS = "_status";
	public static String READFLAG = "_readFlag";
	public static String DATEADDED = "_dateAdded";
	// Name for notification
	public static String CUSTOMERNAME = "_customerName";
	public static String NOTIFICATIONMESSAGE = "_notificationMessage";

	private SetMoreDatabaseHelper lDatabase;

	Context context = null;

	/**
	 * Every column is TEXT. The read flag holds the strings "true"/"false", and the date added
	 * holds epoch milliseconds as text. No column is unique, so one key can appear in several
	 * rows. getNotifications reads columns by position 0 to 6, so this column order must stay as
	 * it is.
	 */
	private static String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
			+ NOTIFICATION_TABLE + "(" + KEY + " TEXT, " + TYPE + " TEXT,"
			+ STATUS + " TEXT ," + READFLAG + " TEXT ," + DATEADDED
			+ " TEXT , " + CUSTOMERNAME + " TEXT , " + NOTIFICATIONMESSAGE
			+ " TEXT)";

	/**
	 * Each instance opens the database through its own helper.
	 */
	public NotificationTable(Context context) {
		super();
		this.lDatabase = new SetMoreDatabaseHelper(context);
		this.context = context;
	}

	/**
	 * Exceptions from execSQL are caught here, so a failed create does not stop the other tables
	 * being created.
	 */
	public static void onCreate(SQLiteDatabase database) {
		LogCat.infoLog(ServiceTable.class.getName(), "Inside onCreate");
		try {
			database.execSQL(CREATE_NOTIFICATION_TABLE);
			LogCat.infoLog(ServiceTable.class.getName(),
					"CREATE_NOTIFICATION_TABLE - " + CREATE_NOTIFICATION_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This only logs. A schema change here reaches only fresh installs, where onCreate runs.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		LogCat.warningLog(ServiceTable.class.getName(),
				"Upgrading database from " + oldVersion + " to " + newVersion);
	}

	/** Delete all tuples of table */
	public void deleteAllRecords() {
		LogCat.warningLog(getClass().getName(),
				"Delete all records in this table");
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		try {
			lDatabase.delete(NOTIFICATION_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}
	
	/** Insert notification details into table */
	public void insertNotification(String aNotificationKey,String aNotificationStatus ,String aNotificationType) {
		Log.i(getClass().getName(), "======== insertNotification() ============");

		SQLiteDatabase lDatabaseWriter = lDatabase.getWritableDatabase();
		try {
			ArrayList<String> lAppointmentKeys = new ArrayList<String>();
			lAppointmentKeys.add(aNotificationKey);
			
			// getAppointmentByKey must return at least one row for the key. An empty result throws
			// at get(0), and no notification is inserted.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lAppointment = new AppointmentTable(
					context).getAppointmentByKey(lDatabaseWriter,
					lAppointmentKeys).get(0);

			String lCustomerName = lAppointment.get("customerfirstName")
					.toString().trim()
					+ " "
					+ lAppointment.get("customerlastName").toString().trim();

			// Start date
			String lDate = lAppointment.get("apptstartdate").toString().trim();

			// The stored start date must match "dd MMM yyyy hh:mm a". For example, day 05 of March
			// gives "Mar. 05", then the setSuffix text, then " @ 02:30 PM".
			SimpleDateFormat formater = new SimpleDateFormat("MMM. dd");
			String lStartDateTime = formater
					.format(new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)
							.parse(lDate));

			// The day is read again through Date(String), not the pattern above. Both parsers must
			// accept the stored string, or the whole insert is abandoned.
			lStartDateTime += new CommonUtilities()
					.setSuffix(Integer.parseInt(new SimpleDateFormat("dd")
							.format(new Date(lDate))));

			lStartDateTime += new SimpleDateFormat(" '@' hh:mm a")
					.format(new Date(lDate));

			// Notification detail
			String lNotificationDetail = lAppointment.get("servicename")
					.toString().trim()
					+ " on " + lStartDateTime + " w/ ";
			lNotificationDetail += lAppointment.get("staffname").toString()
					.trim();
			ContentValues values = new ContentValues();
			values.put(KEY, aNotificationKey);
			values.put(TYPE, aNotificationType);
			values.put(STATUS, aNotificationStatus);
			// New rows always start unread.
			values.put(READFLAG, "false");
			values.put(CUSTOMERNAME, lCustomerName);
			values.put(NOTIFICATIONMESSAGE, lNotificationDetail);
			// getNotifications parses this with Long.parseLong. Ordering by it in TEXT compares
			// lexically, which matches numeric order only while all values have the same digit
			// count.
			values.put(DATEADDED, String.valueOf(new Date().getTime()));
			Long lInsertedSuccessfully = lDatabaseWriter.insert(
					NOTIFICATION_TABLE, null, values);
			Log.i(getClass().getName(), "Insert Notification - "
					+ lInsertedSuccessfully);
			// Here the count is incremented locally, while updateNotification and markRead recount
			// it from the table.
			GlobalVariables.SM_NOTIIFICATION_APPT_COUNT++;
			lDatabaseWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Exception while inserting notification data :", e);
		} finally {
			lDatabaseWriter.close();
		}
	}
	
	/** Update notification details into table */
	public void updateNotification(String aNotificationKey,
			String aNotificationStatus) {
		SQLiteDatabase lDatabaseWriter = lDatabase.getWritableDatabase();
		try {

			ContentValues values = new ContentValues();
			values.put(STATUS, aNotificationStatus);
			// Any status change marks the row unread again and moves it to the top by refreshing
			// its date added.
			values.put(READFLAG, "false");
			values.put(DATEADDED, String.valueOf(new Date().getTime()));
			// Updates every row with this key. If the key was never inserted, zero rows change and
			// none is added.
			int response = lDatabaseWriter.update(NOTIFICATION_TABLE, values,
					KEY + " = ?", new String[] { aNotificationKey });
			LogCat.infoLog(getClass().getName(), "Notification Updated - "
					+ response);
			// This must be the last use of lDatabaseWriter, because getUnreadNotificationCount
			// closes the handle it receives.
			getUnreadNotificationCount(lDatabaseWriter);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabaseWriter.close();
		}
	}
	
	/** mark as read flag in table */
	public void markRead(String aNotificationKey) {
		SQLiteDatabase lDatabaseWriter = lDatabase.getWritableDatabase();
		try {

			ContentValues values = new ContentValues();
			values.put(READFLAG, "true");
			int response = lDatabaseWriter.update(NOTIFICATION_TABLE, values,
					KEY + " = ?", new String[] { aNotificationKey });
			LogCat.infoLog(getClass().getName(),
					"Notification marked as read - " + response);
			getUnreadNotificationCount(lDatabaseWriter);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabaseWriter.close();
		}
	}

	/** Get latest 30 notifications from table */
	public List<HashMap<String, Object>> getNotifications() {
		SQLiteDatabase lDatabaseReader = lDatabase.getWritableDatabase();
		List<HashMap<String, Object>> lNotification = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> lAppointment = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> lStaff = new ArrayList<HashMap<String, Object>>();
		List<HashMap<String, Object>> lService = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		try {
			ArrayList<String> lAppointmentKeys = new ArrayList<String>();
			ArrayList<String> lStaffKeys = new ArrayList<String>();
			ArrayList<String> lServiceKeys = new ArrayList<String>();
			// Only the latest 30 rows by DATEADDED are returned; older rows stay in the table.
			String selectQuery = "SELECT  * FROM " + NOTIFICATION_TABLE
					+ " ORDER BY " + DATEADDED + " DESC LIMIT 30";
			cursor = lDatabaseReader.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, Object> lRow = new HashMap<String, Object>();
					lRow.put("notificationKey", cursor.getString(0));
					lRow.put("notificationType", cursor.getString(1));
					lRow.put("notificationStatus", cursor.getString(2));
					lRow.put("notificationReadFlag", cursor.getString(3));
					// A null or non-numeric date added throws here, and the method returns null.
					lRow.put("notificationDateAdded",
							Long.parseLong(cursor.getString(4)));
					lRow.put("notificationCustomer", cursor.getString(5));
					lRow.put("notificationMessage", cursor.getString(6));

					// Type matching ignores case and surrounding spaces. Any other type gets no
					// linked record.
					if ("appointment".equalsIgnoreCase(cursor.getString(1)
							.trim())) {
						lAppointmentKeys.add(cursor.getString(0).trim());
					} else if ("staff".equalsIgnoreCase(cursor.getString(1)
							.trim())) {
						lStaffKeys.add(cursor.getString(0).trim());
					} else if ("service"
							.equalsIgnoreCase(cursor.getString(1).trim())) {
						lServiceKeys.add(cursor.getString(0).trim());
					}

					// Rows with an empty key are left out of the result, but their key was still
					// added to the lookup lists above.
					if (!"".equals(cursor.getString(0))) {
						lNotification.add(lRow);
					}
					// The lookups run again on every row with the keys gathered so far. After the
					// last row, each list holds the records for all keys of its type.
					if (lAppointmentKeys.size() > 0)
						lAppointment = new AppointmentTable(context)
								.getAppointmentByKey(lDatabaseReader,
										lAppointmentKeys);

					// Keys are joined as one string, e.g. the list [a, b] becomes "a, b".
					if (lStaffKeys.size() > 0)
						lStaff = new ResourceTable(context).getStaffByKey(
								lDatabaseReader,
								lStaffKeys.toString().replace("[", "")
										.replace("]", ""));

					if (lServiceKeys.size() > 0)
						lService = new ServiceTable(context).getServiceByKeys(
								lDatabaseReader,
								lServiceKeys.toString().replace("[", "")
										.replace("]", ""));

				} while (cursor.moveToNext());
			}

			// This pass stores the first matching record (case and spaces ignored) under
			// "notificationDataObject". A notification with no match gets no such entry.
			for (int lNotificationCount = 0; lNotificationCount < lNotification
					.size(); lNotificationCount++) {

				String lNotificationKey = lNotification
						.get(lNotificationCount).get("notificationKey")
						.toString().trim();
				String lNotificationType = lNotification
						.get(lNotificationCount).get("notificationType")
						.toString().trim();

				// Merge each notification into the notification object
				if ("appointment".equalsIgnoreCase(lNotificationType)) {
					LogCat.infoLog(getClass().getName(),
							"lNotificationType - " + lNotificationType);
					LogCat.infoLog(getClass().getName(), "lAppointment size - "
							+ lAppointment.size());
					for (int lAppointCount = 0; lAppointCount < lAppointment
							.size(); lAppointCount++) {
						if (lNotificationKey
								.equalsIgnoreCase(lAppointment
										.get(lAppointCount).get("apptKey")
										.toString().trim())) {
							LogCat.infoLog(getClass().getName(),
									"lNotificationKey - " + lNotificationKey);
							lNotification.get(lNotificationCount).put(
									"notificationDataObject",
									lAppointment.get(lAppointCount));
							break;
						}
					}
				} else if ("staff".equalsIgnoreCase(lNotificationType)) {
					for (int lStaffCount = 0; lStaffCount < lStaff.size(); lStaffCount++) {
						if (lNotificationKey
								.equalsIgnoreCase(lStaff.get(lStaffCount)
										.get("resourceKey").toString().trim())) {
							lNotification.get(lNotificationCount).put(
									"notificationDataObject",
									lStaff.get(lStaffCount));
							break;
						}
					}
				} else if ("service".equalsIgnoreCase(lNotificationType)) {
					for (int lServiceCount = 0; lServiceCount < lService.size(); lServiceCount++) {
						if (lNotificationKey
								.equalsIgnoreCase(lService.get(lServiceCount)
										.get("serviceKey").toString().trim())) {
							lNotification.get(lNotificationCount).put(
									"notificationDataObject",
									lService.get(lServiceCount));
							break;
						}
					}
				}
			}
		} catch (Exception e) {

			// Any failure, including one in a lookup, yields null instead of a partial list.
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			lDatabaseReader.close();
		}

		return lNotification;
	}

	/** Get unread notification count */
	public void getUnreadNotificationCount(SQLiteDatabase aDatabaseWriter) {

		try {
			String selectQuery = "select  * from " + NOTIFICATION_TABLE
					+ " where " + READFLAG + " = 'false'";
			Cursor cursor = aDatabaseWriter.rawQuery(selectQuery, null);
			GlobalVariables.SM_NOTIIFICATION_APPT_COUNT = cursor.getCount();
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			aDatabaseWriter.close();
		}
	}

}
