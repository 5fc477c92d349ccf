/*
 * Keeps one customer booking page configuration in a local SQLite table of 32 text-like columns
 * and converts it between a CustomerPageDTO and a map of named values. The static onCreate and
 * onUpgrade build the schema on the database they are given, and onUpgrade throws away all stored
 * rows. Each instance method opens the database through the helper created in the constructor and
 * closes it in finally. insertCustomerPage and updateCustomerPage copy every DTO field into the
 * same columns, while getCompanyPage reads them back by position. This ties the map keys and
 * indexes to the column order of the CREATE statement.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.CustomerPageDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.HashMap;

public class CustomerPageTable {
	/**
	 * The class name serves as the log tag for this table's messages.
	 */
	public static final String TAG_NAME = CustomerPageTable.class.getName();

	/**
	 * These names are shared by the CREATE statement, the ContentValues keys and the delete and
	 * update where clauses. Renaming one changes the schema only after onUpgrade recreates the
	 * table.
	 */
	public static String CUSTOMER_PAGE_TABLE = "customerpagetable";
	public static String KEY = "_key";
	public static String CUSTOMER_NAME = "_customerName";
	public static String REQUIRED_FIELD = "_requiredFields";
	public static String ADDITIONAL_FIELD = "_additionalFields";
	public static String CUSTOMER_NOTES = "_customerNotes";

	public static String SOCIAL_MEDIA = "_socialMedia";
	public static String IS_NEXT_AVAILABLE_DATE = "_isNextAvailableDate";
	public static String SHOW_LABELS = "_showLabel";

	public static String BUSINESS_TYPE = "_businessType";
	public static String PAYMENT_STATUS = "_paymentStatus";
	public static String RESOURCE_IN_ORDER = "_resourcesInOrder";
	public static String SKIP_STAFF = "_skipStaff";

	public static String LAST_ACTIVITY_DATE_LONG = "_lastActivityDateLong";
	public static String BRANDING = "_branding";
	public static String REMOVE_CACHE = "_removeCache";
	public static String SHOW_REVIEWS = "_showReviews";
	public static String BOOK_ANOTHER_APPT_BUTTON = "_bookAnotherApptbutton";

	public static String PREFERRED_LAUNGUAGE = "_preferredLanguage";
	public static String CUSTOMISED_LABLE = "_customisedLabels";
	public static String REQUIRED_CONTACT_FIELDS = "_requiredContactFields";
	public static String TIMEFORMAT = "_timeFormat";
	public static String CONFIRM_APPT_AUTO = "_confirmApptAutomatically";

	public static String DISABLED_TAB = "_disabledTabs";
	public static String IS_PAYMENT_ENABLED = "_isPaymentEnabled";
	public static String ENABLE_BOOKING_ID = "_enableBookingId";
	public static String ENABLE_LOCAL_TIMEZONE = "_enableLocalTimezone";
	public static String ENABLE_BUSSINES_HOUR = "_enableBusinessHours";

	public static String INITIAL_SETUP_STEP = "_initialSetupStep";
	public static String CUSTOM_CHECKBOX = "_customCheckbox";
	public static String OPEN_APPT = "_openAppoint";
	public static String STATUS = "_staus";
	public static String CUID = "_cuid";
	/**
	 * This field holds a helper, not an open database; every method asks it for a connection and
	 * closes that connection itself.
	 */
	private SetMoreDatabaseHelper lDatabase;

	/**
	 * The primary key is the customer name column, not _key, so two rows may share a _key but
	 * never a customer name. The two columns declared LONG are not a SQLite type name and so,
	 * under SQLite's affinity rules, get NUMERIC affinity, while the rest are TEXT.
	 */
	private static String CREATE_CUSTOMER_PAGE_TABLE = "CREATE TABLE "
			+ CUSTOMER_PAGE_TABLE
			+ "("
			+ KEY
			+ " TEXT ,"
			+ CUSTOMER_NAME
			+ " TEXT PRIMARY KEY,"
			+ REQUIRED_FIELD
			+ " TEXT ,"
			+ ADDITIONAL_FIELD
			+ " LONG ,"
			+ CUSTOMER_NOTES
			+ " LONG ,"
			+ SOCIAL_MEDIA
			+ " TEXT ,"
			+ IS_NEXT_AVAILABLE_DATE
			+ " TEXT ,"
			+ SHOW_LABELS
			+ " TEXT ,"
			+ BUSINESS_TYPE
			+ " TEXT ,"
			+ PAYMENT_STATUS
			+ " TEXT ,"
			+ RESOURCE_IN_ORDER
			+ " TEXT , "
			+ SKIP_STAFF
			+ " TEXT , "
			+ LAST_ACTIVITY_DATE_LONG
			+ " TEXT , "
			+ BRANDING
			+ " TEXT , "
			+ REMOVE_CACHE
			+ " TEXT , "
			+ SHOW_REVIEWS
			+ " TEXT , "
			+ BOOK_ANOTHER_APPT_BUTTON
			+ " TEXT , "
			+ PREFERRED_LAUNGUAGE
			+ " TEXT , "
			+ CUSTOMISED_LABLE
			+ " TEXT , "
			+ REQUIRED_CONTACT_FIELDS
			+ " TEXT , "
			+ TIMEFORMAT
			+ " TEXT , "
			+ CONFIRM_APPT_AUTO
			+ " TEXT , "
			+ DISABLED_TAB
			+ " TEXT ,"
			+ IS_PAYMENT_ENABLED
			+ " TEXT , "
			+ ENABLE_BOOKING_ID
			+ " TEXT , "
			+ ENABLE_LOCAL_TIMEZONE
			+ " TEXT ,"
			+ ENABLE_BUSSINES_HOUR
			+ " TEXT , "
			+ INITIAL_SETUP_STEP
			+ " TEXT , "
			+ CUSTOM_CHECKBOX
			+ " TEXT , "
			+ OPEN_APPT
			+ " TEXT ,"
			+ STATUS
			+ " TEXT ,"
			+ CUID
			+ " TEXT " + ")";

	/**
	 * Only the helper is created here; no table access happens until a method is called.
	 */
	public CustomerPageTable(Context pContext) {
		this.lDatabase = new SetMoreDatabaseHelper(pContext);
	}

	/***
	 * this method will call when table created first time
	 * 
	 * @param pDatabase
	 */
	public static void onCreate(SQLiteDatabase pDatabase) {
		LogCat.infoLog(TAG_NAME, "Inside onCreate");
		try {
			// Any failure is printed and swallowed, so the caller cannot tell whether the table
			// exists.
			pDatabase.execSQL(CREATE_CUSTOMER_PAGE_TABLE);
			LogCat.infoLog(TAG_NAME, "CREATE_SERVICE_TABLE - "
					+ CREATE_CUSTOMER_PAGE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * this method will call when table upgraded; the table is dropped and created again
	 * 
	 * @param pDatabase
	 * @param pOldVersion
	 * @param pNewVersion
	 */
	public static void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion,
			int pNewVersion) {
		LogCat.warningLog(CustomerPageTable.class.getName(),
				"Upgrading database from " + pOldVersion + " to "
						+ pNewVersion);
		pDatabase.execSQL("DROP TABLE IF EXISTS " + CUSTOMER_PAGE_TABLE);
		// Here the CREATE statement runs directly rather than through onCreate, so a failure
		// propagates to the caller instead of being printed. All rows are lost either way.
		pDatabase.execSQL(CREATE_CUSTOMER_PAGE_TABLE);
	}

	public void deleteAllRecords() {
		LogCat.warningLog(TAG_NAME, "Delete all records in this table");
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try {
			// A null where clause removes every row and leaves the table in place.
			database.delete(CUSTOMER_PAGE_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}
	
	/**
	 * Delete the customer page rows whose customer name matches the given key
	 * @param pBusinessHourResourceKey
	 */
	public void deleteBusinessHourByStaffKey(String pBusinessHourResourceKey) {
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try {
			// The argument is compared with the customer name column. Because that column is the
			// primary key, at most one row is removed, and the logged count is 0 or 1.
			int lDeleteService = database.delete(CUSTOMER_PAGE_TABLE, CUSTOMER_NAME
					+ "=?", new String[] { pBusinessHourResourceKey });
			LogCat.infoLog(TAG_NAME, "lDelete Customer Page - " + lDeleteService);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * This method to insert Customer page details into table
	 * 
	 * @param pCustomerPageDTO
	 */
	public void insertCustomerPage(CustomerPageDTO pCustomerPageDTO) {

		LogCat.infoLog(TAG_NAME, "Inside insert Customer page....");
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try {
			// Values are stored as the DTO returns them, here and in updateCustomerPage.
			ContentValues initialValues = new ContentValues();
			// The ContentValues keys must match the column constants exactly; a key that names no
			// column makes the insert fail.
			initialValues.put(KEY, pCustomerPageDTO.getKey());
			initialValues.put(CUSTOMER_NAME, pCustomerPageDTO.getCustomerName());
			initialValues.put(REQUIRED_FIELD, pCustomerPageDTO.getRequiredFields());
			initialValues.put(ADDITIONAL_FIELD, pCustomerPageDTO.getAdditionalFields());
			initialValues.put(CUSTOMER_NOTES, pCustomerPageDTO.getCustomerNotes());
			initialValues.put(SOCIAL_MEDIA, pCustomerPageDTO.getSocialMedia());
			initialValues.put(IS_NEXT_AVAILABLE_DATE, pCustomerPageDTO.getIsNextAvailableDate());
			initialValues.put(SHOW_LABELS, pCustomerPageDTO.getShowLabel());
			initialValues.put(BUSINESS_TYPE, pCustomerPageDTO.getBusinessType());
			initialValues.put(PAYMENT_STATUS, pCustomerPageDTO.getPaymentStatus());
			initialValues.put(RESOURCE_IN_ORDER, pCustomerPageDTO.getResourcesInOrder());
			initialValues.put(SKIP_STAFF, pCustomerPageDTO.getSkipStaff());
			initialValues.put(LAST_ACTIVITY_DATE_LONG, pCustomerPageDTO.getLastActivityDateLong());
			initialValues.put(BRANDING, pCustomerPageDTO.getBranding());
			initialValues.put(REMOVE_CACHE, pCustomerPageDTO.getRemoveCache());
			initialValues.put(SHOW_REVIEWS, pCustomerPageDTO.getShowReviews());
			initialValues.put(BOOK_ANOTHER_APPT_BUTTON, pCustomerPageDTO.getBookAnotherApptbutton());
			initialValues.put(PREFERRED_LAUNGUAGE, pCustomerPageDTO.getPreferredLanguage());
			initialValues.put(CUSTOMISED_LABLE, pCustomerPageDTO.getCustomisedLabels());
			initialValues.put(REQUIRED_CONTACT_FIELDS, pCustomerPageDTO.getRequiredContactFields());
			initialValues.put(TIMEFORMAT, pCustomerPageDTO.getTimeFormat());
			initialValues.put(CONFIRM_APPT_AUTO, pCustomerPageDTO.getConfirmApptAutomatically());
			initialValues.put(DISABLED_TAB, pCustomerPageDTO.getDisabledTabs());
			initialValues.put(IS_PAYMENT_ENABLED, pCustomerPageDTO.getIsPaymentEnabled());
			initialValues.put(ENABLE_BOOKING_ID, pCustomerPageDTO.getEnableBookingId());
			initialValues.put(ENABLE_LOCAL_TIMEZONE, pCustomerPageDTO.getEnableLocalTimezone());
			initialValues.put(ENABLE_BUSSINES_HOUR, pCustomerPageDTO.getEnableBusinessHours());
			initialValues.put(INITIAL_SETUP_STEP, pCustomerPageDTO.getInitialSetupStep());
			initialValues.put(CUSTOM_CHECKBOX, pCustomerPageDTO.getCustomCheckbox());
			initialValues.put(OPEN_APPT, pCustomerPageDTO.getOpenAppoint());
			initialValues.put(STATUS, pCustomerPageDTO.getStaus());
			initialValues.put(CUID, pCustomerPageDTO.getCuid());

			

			// insert returns the new row id, or -1 when the row is rejected, for example when a
			// row with the same customer name already exists. A rejected row therefore ends up in
			// the log, not in the catch, and an existing row is never replaced; updateCustomerPage
			// does that.
			Long lInsertedSuccessfully = database.insert(CUSTOMER_PAGE_TABLE,
					null, initialValues);
			Log.i(getClass().getName(), "Insert Customer Page - "
					+ lInsertedSuccessfully);
			database.close();

		} catch (Exception e) {
			e.printStackTrace();
			// The message text mentions business hours although this method inserts a customer
			// page; search logs accordingly.
			LogCat.errorLog(TAG_NAME,
					"Exception while inserting Business Hour data :", e);
		} finally {
			database.close();
		}

	}

	/**
	 * Update the customer page row with the same key
	 * 
	 * @param pCustomerPageDTO
	 * */
	public void updateCustomerPage(CustomerPageDTO pCustomerPageDTO) {
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try {
			// Every column is rewritten, including _key and the customer name, so fields left null
			// in the DTO overwrite stored values with null.
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY, pCustomerPageDTO.getKey());
			initialValues.put(CUSTOMER_NAME, pCustomerPageDTO.getCustomerName());
			initialValues.put(REQUIRED_FIELD, pCustomerPageDTO.getRequiredFields());
			initialValues.put(ADDITIONAL_FIELD, pCustomerPageDTO.getAdditionalFields());
			initialValues.put(CUSTOMER_NOTES, pCustomerPageDTO.getCustomerNotes());
			initialValues.put(SOCIAL_MEDIA, pCustomerPageDTO.getSocialMedia());
			initialValues.put(IS_NEXT_AVAILABLE_DATE, pCustomerPageDTO.getIsNextAvailableDate());
			initialValues.put(SHOW_LABELS, pCustomerPageDTO.getShowLabel());
			initialValues.put(BUSINESS_TYPE, pCustomerPageDTO.getBusinessType());
			initialValues.put(PAYMENT_STATUS, pCustomerPageDTO.getPaymentStatus());
			initialValues.put(RESOURCE_IN_ORDER, pCustomerPageDTO.getResourcesInOrder());
			initialValues.put(SKIP_STAFF, pCustomerPageDTO.getSkipStaff());
			initialValues.put(LAST_ACTIVITY_DATE_LONG, pCustomerPageDTO.getLastActivityDateLong());
			initialValues.put(BRANDING, pCustomerPageDTO.getBranding());
			initialValues.put(REMOVE_CACHE, pCustomerPageDTO.getRemoveCache());
			initialValues.put(SHOW_REVIEWS, pCustomerPageDTO.getShowReviews());
			initialValues.put(BOOK_ANOTHER_APPT_BUTTON, pCustomerPageDTO.getBookAnotherApptbutton());
			initialValues.put(PREFERRED_LAUNGUAGE, pCustomerPageDTO.getPreferredLanguage());
			initialValues.put(CUSTOMISED_LABLE, pCustomerPageDTO.getCustomisedLabels());
			initialValues.put(REQUIRED_CONTACT_FIELDS, pCustomerPageDTO.getRequiredContactFields());
			initialValues.put(TIMEFORMAT, pCustomerPageDTO.getTimeFormat());
			initialValues.put(CONFIRM_APPT_AUTO, pCustomerPageDTO.getConfirmApptAutomatically());
			initialValues.put(DISABLED_TAB, pCustomerPageDTO.getDisabledTabs());
			initialValues.put(IS_PAYMENT_ENABLED, pCustomerPageDTO.getIsPaymentEnabled());
			initialValues.put(ENABLE_BOOKING_ID, pCustomerPageDTO.getEnableBookingId());
			initialValues.put(ENABLE_LOCAL_TIMEZONE, pCustomerPageDTO.getEnableLocalTimezone());
			initialValues.put(ENABLE_BUSSINES_HOUR, pCustomerPageDTO.getEnableBusinessHours());
			initialValues.put(INITIAL_SETUP_STEP, pCustomerPageDTO.getInitialSetupStep());
			initialValues.put(CUSTOM_CHECKBOX, pCustomerPageDTO.getCustomCheckbox());
			initialValues.put(OPEN_APPT, pCustomerPageDTO.getOpenAppoint());
			initialValues.put(STATUS, pCustomerPageDTO.getStaus());
			initialValues.put(CUID, pCustomerPageDTO.getCuid());
			
			// Rows are chosen by _key, which is not unique in this schema, so every row with that
			// key is overwritten. The returned count is the number of rows changed: 0 when no row
			// has the key, since update never inserts a row.
			int response = database.update(CUSTOMER_PAGE_TABLE,
					initialValues, KEY + " = ?",
					new String[] { pCustomerPageDTO.getKey() });
			LogCat.infoLog(TAG_NAME, "Customer Page Updated - " + response);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	 public HashMap<String,Object> getCompanyPage()
	    {
	        SQLiteDatabase database     = lDatabase.getWritableDatabase();
	        Cursor cursor               = null;
	        // One map is shared by all rows, so this method yields at most one configuration.
	        HashMap<String,Object> lCustomerPageMap	  = new HashMap<String,Object>();
	        
	        try 
	        {
	            String sql              = "SELECT * FROM " + CUSTOMER_PAGE_TABLE;
	            cursor                  = database.rawQuery(sql, null);
	            // Each pass puts the same keys again, so with several rows the last row's values
	            // win. An empty table skips the loop and returns an empty map.
	            if (cursor.moveToFirst()) 
	            {
	                do 
	                {
	                	// The indexes 0 to 31 follow the CREATE order of the 32 columns, so a
	                	// column added or moved there has to be mirrored here.
	                	lCustomerPageMap.put("key", cursor.getString(0));
	                	lCustomerPageMap.put("customerName", cursor.getString(1));
	                	lCustomerPageMap.put("requiredFields", cursor.getString(2));
	                	// getString returns the stored value of the NUMERIC-affinity columns as
	                	// text, so callers always receive strings or null.
	                	lCustomerPageMap.put("additionalFields", cursor.getString(3));
	                	lCustomerPageMap.put("customerNotes", cursor.getString(4));
	                	lCustomerPageMap.put("socialMedia", cursor.getString(5));
	                	lCustomerPageMap.put("isNextAvailableDate", cursor.getString(6));
	                	lCustomerPageMap.put("showLabel", cursor.getString(7));
	                	lCustomerPageMap.put("businessType", cursor.getString(8));
	                	lCustomerPageMap.put("paymentStatus", cursor.getString(9));
	                	lCustomerPageMap.put("resourcesInOrder", cursor.getString(10));
	                	lCustomerPageMap.put("skipStaff", cursor.getString(11));
	                	lCustomerPageMap.put("lastActivityDateLong", cursor.getString(12));
	                	lCustomerPageMap.put("branding", cursor.getString(13));
	                	lCustomerPageMap.put("removeCache", cursor.getString(14));
	                	lCustomerPageMap.put("showReviews", cursor.getString(15));
	                	lCustomerPageMap.put("bookAnotherApptbutton", cursor.getString(16));
	                	lCustomerPageMap.put("preferredLanguage", cursor.getString(17));
	                	lCustomerPageMap.put("customisedLabels", cursor.getString(18));
	                	lCustomerPageMap.put("requiredContactFields", cursor.getString(19));
	                	lCustomerPageMap.put("timeFormat", cursor.getString(20));
	                	lCustomerPageMap.put("confirmApptAutomatically", cursor.getString(21));
	                	lCustomerPageMap.put("disabledTabs", cursor.getString(22));
	                	lCustomerPageMap.put("isPaymentEnabled", cursor.getString(23));
	                	lCustomerPageMap.put("enableBookingId", cursor.getString(24));
	                	lCustomerPageMap.put("enableLocalTimezone", cursor.getString(25));
	                	lCustomerPageMap.put("enableBusinessHours", cursor.getString(26));
	                	lCustomerPageMap.put("initialSetupStep", cursor.getString(27));
	                	lCustomerPageMap.put("customCheckbox", cursor.getString(28));
	                	lCustomerPageMap.put("openAppoint", cursor.getString(29));
	                	lCustomerPageMap.put("status", cursor.getString(30));
	                	lCustomerPageMap.put("cuid", cursor.getString(31));
	                	
	                } 
	                while (cursor.moveToNext());
	            }
	        } 
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            // Returning null on an error, but an empty map for an empty table, lets callers
	            // tell the two cases apart.
	            return null;
	        }
	        finally
	        {
	            if (cursor != null)
	            {
	                cursor.close();
	            }
	            database.close();
	        }
	        
	        return lCustomerPageMap;
	    }
}
