package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braledor.library.jdo.StaffCalendarSyncInfoJDO;
import com.obmelin.setmore.database.SetMoreDatabaseHelper;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;

/**
 * Reads and writes the Staff_calendar_sync table: one row per staff key with the Google, Office
 * 365 and Outlook calendar syncs of that staff member (flags 1/0, e-mail and calendar name).
 * The staff detail screen fills and clears it, the appointment fetch reads a staff member's row,
 * and the video meeting activation reads the staff with Google sync on. Each public method opens
 * its own connection through the helper and closes it before it returns.
 */
public class StaffCalendarSyncTable {

	public static final String TAG_NAME = StaffCalendarSyncTable.class.getName();

	public static String STAFF_CALENDAR_SYNC_TABLE = "Staff_calendar_sync";
	public static String STAFF_KEY = "_staffKey";
	public static String GOOGLE_SYNC = "_googleCalendarSync";
	public static String GOOGLE_EMAIL = "_googleEmail";
	public static String GOOGLE_CALENDAR_NAME = "_googleCalendarName";
	public static String OFFICE_SYNC = "_officeCalendarSync";
	public static String OFFICE_EMAIL = "_officeEmail";
	public static String OFFICE_CALENDAR_NAME = "_office365CalendarName";
	public static String OUTLOOK_SYNC = "_outlookCalendarSync";
	public static String OUTLOOK_EMAIL = "_outlookEmail";
	public static String OUTLOOK_CALENDAR_NAME = "_outlookCalendarName";

	private static String CREATE_STAFF_CALENDAR_SYNC_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ STAFF_CALENDAR_SYNC_TABLE + "(" + STAFF_KEY + " TEXT PRIMARY KEY,"
			+ GOOGLE_SYNC + " INTEGER ," + GOOGLE_EMAIL + " TEXT ," + GOOGLE_CALENDAR_NAME + " TEXT ,"
			+ OFFICE_SYNC + " INTEGER ," + OFFICE_EMAIL + " TEXT ," + OFFICE_CALENDAR_NAME + " TEXT ,"
			+ OUTLOOK_SYNC + " INTEGER ," + OUTLOOK_EMAIL + " TEXT ," + OUTLOOK_CALENDAR_NAME + " TEXT)";

	private SetMoreDatabaseHelper lDatabase;

	public StaffCalendarSyncTable(Context context) {
		this.lDatabase = new SetMoreDatabaseHelper(context);
	}

	/* Creates the table; databases made before it existed get it on first use. */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_STAFF_CALENDAR_SYNC_TABLE);
	}

	private SQLiteDatabase open() {
		SQLiteDatabase db = this.lDatabase.getWritableDatabase();
		onCreate(db);
		return db;
	}

	/** Keeps a staff member's calendar syncs, replacing the row of the same staff key. */
	public void saveSync(StaffCalendarSyncInfoJDO info) {
		SQLiteDatabase db = open();
		try {
			ContentValues values = new ContentValues();
			values.put(STAFF_KEY, info.getStaffKey());
			values.put(GOOGLE_SYNC, info.isGoogleCalendarSync() ? 1 : 0);
			values.put(GOOGLE_EMAIL, info.getGoogleEmail());
			values.put(GOOGLE_CALENDAR_NAME, info.getGoogleCalendarName());
			values.put(OFFICE_SYNC, info.isOfficeCalendarSync() ? 1 : 0);
			values.put(OFFICE_EMAIL, info.getOfficeEmail());
			values.put(OFFICE_CALENDAR_NAME, info.getOffice365CalendarName());
			values.put(OUTLOOK_SYNC, info.isOutlookCalendarSync() ? 1 : 0);
			values.put(OUTLOOK_EMAIL, info.getOutlookEmail());
			values.put(OUTLOOK_CALENDAR_NAME, info.getOutlookCalendarName());
			db.insertWithOnConflict(STAFF_CALENDAR_SYNC_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}

	/** The staff member's calendar syncs, or null when none are kept for the key. */
	public StaffCalendarSyncInfoJDO getStaffCalendarSyncInfo(String aStaffKey) {
		SQLiteDatabase db = open();
		Cursor lCursor = null;
		try {
			lCursor = db.query(STAFF_CALENDAR_SYNC_TABLE, null, STAFF_KEY + "=?",
					new String[] { aStaffKey }, null, null, null);
			if (!lCursor.moveToFirst())
				return null;
			StaffCalendarSyncInfoJDO info = new StaffCalendarSyncInfoJDO();
			info.setStaffKey(text(lCursor, STAFF_KEY));
			info.setGoogleCalendarSync(lCursor.getInt(lCursor.getColumnIndexOrThrow(GOOGLE_SYNC)) == 1);
			info.setGoogleEmail(text(lCursor, GOOGLE_EMAIL));
			info.setGoogleCalendarName(text(lCursor, GOOGLE_CALENDAR_NAME));
			info.setOfficeCalendarSync(lCursor.getInt(lCursor.getColumnIndexOrThrow(OFFICE_SYNC)) == 1);
			info.setOfficeEmail(text(lCursor, OFFICE_EMAIL));
			info.setOffice365CalendarName(text(lCursor, OFFICE_CALENDAR_NAME));
			info.setOutlookCalendarSync(lCursor.getInt(lCursor.getColumnIndexOrThrow(OUTLOOK_SYNC)) == 1);
			info.setOutlookEmail(text(lCursor, OUTLOOK_EMAIL));
			info.setOutlookCalendarName(text(lCursor, OUTLOOK_CALENDAR_NAME));
			return info;
		} finally {
			if (lCursor != null)
				lCursor.close();
			db.close();
		}
	}

	private static String text(Cursor lCursor, String column) {
		return lCursor.getString(lCursor.getColumnIndexOrThrow(column));
	}

	/** The keys of the staff whose Google calendar sync is on. */
	public ArrayList<String> getListOfStaffKeyWithGSyncEnabled() {
		ArrayList<String> keys = new ArrayList<String>();
		SQLiteDatabase db = open();
		Cursor lCursor = null;
		try {
			lCursor = db.query(STAFF_CALENDAR_SYNC_TABLE, new String[] { STAFF_KEY },
					GOOGLE_SYNC + "=?", new String[] { "1" }, null, null, null);
			while (lCursor.moveToNext())
				keys.add(lCursor.getString(0));
		} finally {
			if (lCursor != null)
				lCursor.close();
			db.close();
		}
		return keys;
	}

	/**
	 * Turns off one calendar sync of the staff member: "google", "office365", or any other name
	 * for Outlook. Its e-mail and calendar name are cleared; the row and the other syncs stay.
	 */
	public void deleteSync(String aStaffKey, String name) {
		ContentValues values = new ContentValues();
		if (name.equals("google")) {
			values.put(GOOGLE_SYNC, 0);
			values.putNull(GOOGLE_EMAIL);
			values.putNull(GOOGLE_CALENDAR_NAME);
		} else if (name.equals("office365")) {
			values.put(OFFICE_SYNC, 0);
			values.putNull(OFFICE_EMAIL);
			values.putNull(OFFICE_CALENDAR_NAME);
		} else {
			values.put(OUTLOOK_SYNC, 0);
			values.putNull(OUTLOOK_EMAIL);
			values.putNull(OUTLOOK_CALENDAR_NAME);
		}
		SQLiteDatabase db = open();
		try {
			int lUpdated = db.update(STAFF_CALENDAR_SYNC_TABLE, values, STAFF_KEY + "=?", new String[] { aStaffKey });
			LogCat.infoLog(TAG_NAME, "Calendar sync " + name + " turned off - " + lUpdated);
		} finally {
			db.close();
		}
	}
}
