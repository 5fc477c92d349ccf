/*
 * Maintains the local SQLite service table: static hooks create the schema and, on any upgrade,
 * drop and recreate it, while instance methods insert, update, delete and query service rows.
 * Staff and category links live in text columns as comma-separated keys; the editing methods strip
 * whitespace, split on commas, add or remove one key, dedupe in order and write the joined list
 * back. Methods without an SQLiteDatabase parameter open a handle through the helper and close it
 * in finally; those taking one use the caller's handle and leave it open. Caught failures make
 * list readers return null, existence checks false and counts 0.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.ServiceDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Defines the structure of Service Table in local db.
 * 
 * @category Database
 */
public class ServiceTable {

	/**
	 * Fully qualified class name, used as the log tag by most methods here.
	 */
	public static final String TAG_NAME = ServiceTable.class.getName();

	/**
	 * Helper built once in the constructor; every method without an SQLiteDatabase parameter asks
	 * it for a database handle and closes that handle in its finally block.
	 */
	private SetMoreDatabaseHelper lDatabase;

	// Service table columns
	// table name
	public static String SERVICE_TABLE = "service";
	// service key column
	public static String KEY = "_key";
	// service name column
	public static String SERVICE_NAME = "_serviceName";
	// service status column
	public static String STATUS = "_status";
	// service cost column
	public static String COST = "_cost";
	// service duration column
	public static String DURATION = "_duration";
	// service staff keys column
	public static String RESOURCE_KEY = "_resourceKey";
	// Service appointment count column
	public static String APPOINTMENT_COUNT = "_appointmentCount";
	// Service rates column
	public static String RATES = "_rates";
	// service color column
	public static String COLOR_CODE = "_colorCode";
	// service category key column
	public static String SERVICE_CATEGORY_KEY = "_categoryKey";
	// service category name column
	public static String SERVICE_CATEGORY_NAME = "_categoryName";
	// service image url column
	public static String SERVICE_IMAGE_URL = "_imageurl";
	// service buffer time column
	public static String BUFFER_TIME = "_buffer_time";
	// blob key column
	public static String BLOBKEY = "_blobKey";
	// IsPrivateService column
	public static String IS_PRIVATE_SERVICE = "_isPrivateService";
	// CompanyKey column
	public static String COMPANY_KEY = "_companyKey";
	// Service description column
	public static String DESCRIPTION = "_description";

	/**
	 * Create Service table statement
	 */
	private static String CREATE_SERVICE_TABLE = "CREATE TABLE " + SERVICE_TABLE
			+ "(" + KEY + " TEXT PRIMARY KEY," + SERVICE_NAME + " TEXT,"
			+ STATUS + " TEXT ," + COST + " DECIMAL(10,2) ," + DURATION
			+ " INTEGER ," + RESOURCE_KEY + " TEXT ," + APPOINTMENT_COUNT
			+ " INTEGER ," + RATES + " INTEGER ," + COLOR_CODE + " TEXT ,"
			+ SERVICE_CATEGORY_KEY + " TEXT ," + SERVICE_CATEGORY_NAME
			+ " TEXT , " + SERVICE_IMAGE_URL + " TEXT ," + BUFFER_TIME
			+ " TEXT ," + BLOBKEY + " TEXT ," + IS_PRIVATE_SERVICE + " TEXT ,"
			+ COMPANY_KEY + " TEXT ," + DESCRIPTION + " TEXT" + ")";

	/**
	 * Only stores a helper built from the given Context; no database is opened until a method
	 * runs.
	 */
	public ServiceTable(Context pServiceTable) {
		lDatabase = new SetMoreDatabaseHelper(pServiceTable);
	}

	/**
	 * Static schema hook that runs the CREATE statement on whatever database its caller passes; a
	 * failure, such as the table already existing, is printed rather than thrown, so the caller
	 * carries on.
	 */
	public static void onCreate(SQLiteDatabase pDatabase) {
		LogCat.infoLog(TAG_NAME, "Inside onCreate");
		try {
			// _key is the TEXT primary key, so the table holds at most one row per service key;
			// the statement was assembled once from the column constants when the class loaded.
			pDatabase.execSQL(CREATE_SERVICE_TABLE);

			LogCat.infoLog(TAG_NAME, "CREATE_SERVICE_TABLE - "
					+ CREATE_SERVICE_TABLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The version numbers are only logged: any upgrade drops the table with all its rows and
	 * recreates it empty, so service data has to be written again afterwards.
	 */
	public static void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion,
			int pNewVersion) {
		LogCat.warningLog(ServiceTable.class.getName(),
				"Upgrading database from " + pOldVersion + " to " + pNewVersion);
		// Dropping first lets the following CREATE succeed, and IF EXISTS keeps this step from
		// failing when the table was never created.
		pDatabase.execSQL("DROP TABLE IF EXISTS " + SERVICE_TABLE);
		onCreate(pDatabase);
	}

	/**
	 * Delete all records in Service table.
	 */
	public void deleteAllRecords() {
		LogCat.warningLog(TAG_NAME, "Delete all records in this table");
		// The local name shadows the helper field, so this.lDatabase is needed to reach the
		// helper; the same pattern repeats in the methods below.
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		try {
			// A null where clause and null arguments make SQLite delete every row.
			lDatabase.delete(SERVICE_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Delete a service based on service key.
	 * 
	 * @param pServiceKey
	 */
	public void deleteServiceByKey(String pServiceKey) {

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		try {
			// The key is bound as an argument; the returned row count is 0 when no service has
			// this key, and it is only logged.
			int lDeleteService = lDatabase.delete(SERVICE_TABLE, KEY + "=?",
					new String[] { pServiceKey });
			LogCat.infoLog(TAG_NAME, "lDeleteService - " + lDeleteService);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}

	}

	/**
	 * Insert a service into Service table.
	 * 
	 * @param pService
	 */
	public void insertService(ServiceDTO pService) {

		LogCat.infoLog(TAG_NAME, "Inside insertService....");

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		try {
			// Every column is filled from the DTO, including the key and the category name, which
			// updateService leaves untouched.
			ContentValues lValues = new ContentValues();

			lValues.put(KEY, pService.get_key());
			lValues.put(APPOINTMENT_COUNT, pService.get_appointmentCount());
			lValues.put(COLOR_CODE, pService.get_colorCode());
			lValues.put(COST, pService.get_cost());
			lValues.put(DURATION, pService.get_duration());
			lValues.put(RATES, pService.get_rates());
			lValues.put(RESOURCE_KEY, pService.get_resourceKey());
			lValues.put(SERVICE_NAME, pService.get_serviceName());
			lValues.put(STATUS, pService.get_status());
			lValues.put(SERVICE_CATEGORY_KEY, pService.get_ServiceCategoryKey());
			lValues.put(SERVICE_CATEGORY_NAME,
					pService.get_serviceCategoryName());
			lValues.put(BUFFER_TIME, pService.get_bufferTime());
			lValues.put(SERVICE_IMAGE_URL, pService.get_imageUrl());
			lValues.put(BLOBKEY, pService.get_Blobkey());
			lValues.put(IS_PRIVATE_SERVICE, pService.get_IsPrivateService());
			lValues.put(DESCRIPTION, pService.get_description());
			lValues.put(COMPANY_KEY, pService.get_CompanyKey());

			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for
			// instance on a key already stored under the primary key; the result is only logged,
			// so callers that may see a key twice should check isServiceExists and use
			// updateService.
			Long lInsertedSuccessfully = lDatabase.insert(SERVICE_TABLE, null,
					lValues);
			Log.i(getClass().getName(), "Insert Service - "
					+ lInsertedSuccessfully);
			lDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(
					TAG_NAME,
					"Exception while inserting service data :",
					e);
		} finally {
			lDatabase.close();
		}

	}

	/**
	 * Get all active services based on the service category.
	 * 
	 * @param pCategory
	 * @return list of services.
	 */
	public List<HashMap<String, Object>> getAllServiceByCategory(
			String pCategory) {
		LogCat.infoLog(TAG_NAME, "Inside getAllServiceByCategory key - "
				+ pCategory);
		// Opens a writable handle even though this method only reads.
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		List<HashMap<String, Object>> lServiceList = new ArrayList<HashMap<String, Object>>();
		Cursor lObjCursor = null;
		HashMap<String, Object> lService;
		try {

			// The literal "all", in any letter case, selects every row; any other value filters by
			// category.
			if ("all".equalsIgnoreCase(pCategory)) {
				lObjCursor = lDatabase.query(SERVICE_TABLE, new String[] { KEY,
						SERVICE_NAME, DURATION, COLOR_CODE, RESOURCE_KEY,
						COST, STATUS, BUFFER_TIME, SERVICE_IMAGE_URL,
						BLOBKEY, IS_PRIVATE_SERVICE, COMPANY_KEY }, null,
						null, null, null, null);
			} else {
				// Categories are stored as one comma-separated string per service, so the argument
				// is matched as a substring: "c2" matches a row holding "c1, c2".
				lObjCursor = lDatabase.query(SERVICE_TABLE, new String[] { KEY,
						SERVICE_NAME, DURATION, COLOR_CODE, RESOURCE_KEY,
						COST, STATUS, BUFFER_TIME, SERVICE_IMAGE_URL,
						BLOBKEY, IS_PRIVATE_SERVICE, COMPANY_KEY },
						SERVICE_CATEGORY_KEY + " LIKE ? ", new String[] { "%"
								+ pCategory + "%" }, null, null, null, null);

			}
			LogCat.infoLog(TAG_NAME, "Query - " + lObjCursor.toString());
			// With no rows, moveToFirst is false and an empty list, not null, is returned.
			if (lObjCursor.moveToFirst()) {
				do {
					lService = new HashMap<String, Object>();
					// Cursor indices follow the projection above: 0 key, 1 name, 2 duration, 3
					// color, 4 staff keys, 5 cost, 6 status, 7 buffer, 8 image, 9 blob key, 10
					// private flag, 11 company key.
					lService.put("serviceKey", lObjCursor.getString(0));
					lService.put("serviceName", lObjCursor.getString(1));
					lService.put("serviceColorCode", lObjCursor.getString(3));
					// Whitespace is stripped so "s1, s2", the form the removal methods store,
					// becomes "s1,s2"; a null staff column throws here and the whole call returns
					// null.
					lService.put("serviceProviders", lObjCursor.getString(4)
							.trim().replaceAll("\\s", ""));
					lService.put("serviceCost", lObjCursor.getString(5));
					lService.put("serviceTime", lObjCursor.getString(2));
					lService.put("serviceBufferTime", lObjCursor.getString(7));
					// Every entry starts unselected; this flag is not stored in the table.
					lService.put("serviceSelected", false);
					lService.put("serviceImage", lObjCursor.getString(8));
					lService.put("blobKey", lObjCursor.getString(9));
					lService.put("isPrivate", lObjCursor.getString(10));
					lService.put("companyKey", lObjCursor.getString(11));
					// Duration and buffer are parsed as integers and the buffer is subtracted, so
					// the label shows time without buffer; non-numeric or null text throws and the
					// method returns null.
					int lDuration = Integer.parseInt(lObjCursor.getString(2))
							- Integer.parseInt(lObjCursor.getString(7));
					// Example: duration 90 and buffer 15 give 75, so 1 hour and 15 minutes and the
					// label "1.15hr Timed Service"; 120 and 0 give "2hr Timed Service"; 45 and 0
					// give "45mins Timed Service".
					int lHour = lDuration / 60;
					int lMinutes = lDuration % 60;

					if (lHour > 0 && lMinutes == 0) {
						lService.put("serviceHour", String.valueOf(lHour)
								+ "hr Timed Service");
					} else if (lHour > 0 && lMinutes > 0) {
						lService.put("serviceHour", String.valueOf(lHour)
								+ "." + String.valueOf(lMinutes)
								+ "hr Timed Service");
					} else {
						lService.put("serviceHour", String.valueOf(lDuration)
								+ "mins Timed Service");
					}

					// The map is built for every row but kept only when the key is not empty and
					// the status equals "Active" ignoring case, so inactive services never reach
					// the caller.
					if (!"".equals(lObjCursor.getString(0))
							&& "Active"
									.equalsIgnoreCase(lObjCursor.getString(6))) {
						lServiceList.add(lService);
					}
				} while (lObjCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure part way through discards the rows gathered so far; callers must handle
			// null.
			lServiceList = null;
		} finally {
			LogCat.warningLog(TAG_NAME, "Database connection closed...");
			lDatabase.close();

		}
		return lServiceList;
	}

	/**
	 * Update service table.
	 * 
	 * @param pKey
	 *            - service key
	 * @param pService
	 */
	public void updateService(String pKey, ServiceDTO pService) {

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		int lServiceUpdated = 0;
		try {

			// Writes every column except the key, which selects the row, and the category name,
			// which keeps its stored value.
			ContentValues lValues = new ContentValues();

			lValues.put(APPOINTMENT_COUNT, pService.get_appointmentCount());
			lValues.put(COLOR_CODE, pService.get_colorCode());
			lValues.put(COST, pService.get_cost());
			lValues.put(DURATION, pService.get_duration());
			lValues.put(RATES, pService.get_rates());
			lValues.put(RESOURCE_KEY, pService.get_resourceKey());
			lValues.put(SERVICE_NAME, pService.get_serviceName());
			lValues.put(STATUS, pService.get_status());
			lValues.put(SERVICE_CATEGORY_KEY, pService.get_ServiceCategoryKey());
			lValues.put(BUFFER_TIME, pService.get_bufferTime());
			lValues.put(SERVICE_IMAGE_URL, pService.get_imageUrl());
			lValues.put(BLOBKEY, pService.get_Blobkey());
			lValues.put(IS_PRIVATE_SERVICE, pService.get_IsPrivateService());
			lValues.put(COMPANY_KEY, pService.get_CompanyKey());
			lValues.put(DESCRIPTION, pService.get_description());
			// Rows are matched on pKey, not on the key inside the DTO; the count is 0 when the key
			// is absent, and nothing is inserted in that case.
			lServiceUpdated = lDatabase.update(SERVICE_TABLE, lValues, KEY
					+ " = ?", new String[] { pKey });
			LogCat.infoLog(TAG_NAME, "Service Updated - " + lServiceUpdated);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Changes only the status column; readers here keep a service only while this value equals
	 * "Active", ignoring case in the list readers and exactly in the count queries.
	 */
	public void updateServiceStatus(String pServiceKey, String pServiceStatus) {

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		int lServiceUpdated = 0;
		try {

			ContentValues lValues = new ContentValues();

			lValues.put(STATUS, pServiceStatus);

			lServiceUpdated = lDatabase.update(SERVICE_TABLE, lValues, KEY
					+ " = ?", new String[] { pServiceKey });
			LogCat.infoLog(TAG_NAME, "Service Updated - " + lServiceUpdated);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}

	}

	/**
	 * Check if a service exists based on the service key.
	 * 
	 * @param pServiceKey
	 * @return true - if exists, false - if not exists.
	 */
	public boolean isServiceExists(String pServiceKey) {

		Log.i(TAG_NAME, "======== isServiceExists() ============");

		// Readable handle, since this method only queries.
		SQLiteDatabase lDatabase = this.lDatabase.getReadableDatabase();

		Cursor lCursor = null;
		try {

			// A null projection selects all columns; only whether a first row exists matters.
			lCursor = lDatabase.query(SERVICE_TABLE, null, KEY + "=?",
					new String[] { pServiceKey }, null, null, null, null);

			if (lCursor.moveToFirst()) {
				// The finally block still closes the cursor and database after this return value
				// is fixed.
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (lCursor != null) {
				lCursor.close();
			}
			lDatabase.close();
		}
	}

	/**
	 * Check if service exists with the same name in local db.
	 * 
	 * @param pServiceName
	 * @return true - if service exists, false - if services not exists.
	 */
	public boolean isServiceExistsWithSameName(String pServiceName) {

		LogCat.infoLog(TAG_NAME, "======== isServiceExists() ============");

		SQLiteDatabase lDatabase = this.lDatabase.getReadableDatabase();

		Cursor lCursor;
		try {

			// Exact comparison on the name column; with SQLite's default collation this is
			// case-sensitive, so "Cut" and "cut" count as different names.
			lCursor = lDatabase.query(SERVICE_TABLE, null, SERVICE_NAME + "=?",
					new String[] { pServiceName }, null, null, null, null);

			if (lCursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Get all service keys associated with a staff.
	 * 
	 * @param pResourceKey
	 * @return list of all services keys associated with staff
	 */
	public ArrayList<String> getServiceKeyByResource(String pResourceKey) {

		Cursor lCursor;
		ArrayList<String> lResourceKeys = new ArrayList<String>();
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		try {

			// Substring match on the comma-separated staff column, with the argument trimmed; a
			// null argument throws and the method returns null instead of a list.
			lCursor = lDatabase.query(SERVICE_TABLE,
					new String[] { KEY }, RESOURCE_KEY
							+ " LIKE ?", new String[] { "%"
							+ pResourceKey.trim() + "%" }, null, null, null);

			// Collects only the service keys; an empty result gives an empty list.
			if (lCursor.moveToFirst()) {
				do {
					lResourceKeys.add(lCursor.getString(0));
				} while (lCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			lResourceKeys = null;
		} finally {
			lDatabase.close();
		}

		return lResourceKeys;
	}

	/**
	 * delete the staff key from service table
	 * 
	 * @param pResourceKey
	 */
	public void removeDeletedResourceInService(String pResourceKey) {

		Cursor lCursor;
		String lStaffKeys;
		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		try {
			// Selects every service whose staff column contains the staff key text, with the
			// service key at index 0 and the staff list at index 1.
			lCursor = lDatabase.query(SERVICE_TABLE, new String[] {
					KEY, RESOURCE_KEY },
					RESOURCE_KEY + " LIKE ?", new String[] { "%"
							+ pResourceKey.trim() + "%" }, null, null, null);

			LogCat.infoLog(TAG_NAME,
					"Service associated with this staff count - "
							+ lCursor.getCount());

			if (lCursor.moveToFirst()) {
				do {

					// Strips all whitespace before splitting, because lists written back below use
					// ", " between keys.
					lStaffKeys = lCursor.getString(1).trim().replaceAll("\\s",
							"");
					LogCat.infoLog(getClass().getName(), "resource key - "
							+ pResourceKey.trim());
					LogCat.infoLog(getClass().getName(),
							"before replacing resource key - " + lStaffKeys);
					ArrayList<String> lStaffList = new ArrayList<String>(
							Arrays.asList(lStaffKeys.trim().split(",")));

					// removeAll drops every copy of the staff key plus empty entries, unlike
					// remove(Object), which drops only the first.
					lStaffList.removeAll(Arrays.asList("", null,
							pResourceKey.trim()));

					// LinkedHashSet removes duplicates while keeping first-seen order.
					ArrayList<String> lStaffList1 = new ArrayList<String>(
							new LinkedHashSet<String>(lStaffList));

					LogCat.infoLog(getClass().getName(),
							"after replacing resource key - " + lStaffKeys);
					ContentValues lValues = new ContentValues();
					// The list's toString is written without brackets. Example: stored "s1,s2,
					// s3,s2" with key s2 becomes [s1, s3] and is stored as "s1, s3"; removing the
					// only key stores an empty string.
					lValues.put(RESOURCE_KEY,
							lStaffList1.toString().trim().replace("[", "")
									.replace("]", ""));

					// Each row is updated by its own key while the cursor walks the selection.
					int lServiceUpdated = lDatabase.update(SERVICE_TABLE,
							lValues, KEY + " = ?",
							new String[] { lCursor.getString(0) });
					LogCat.infoLog(TAG_NAME, "Service Updated - "
							+ lServiceUpdated);
				} while (lCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}

	}

	/**
	 * Get all services by using list of service keys.
	 * 
	 * @param pDatabase
	 * @param pKeys
	 * @return list of services
	 */
	public List<HashMap<String, Object>> getServiceByKeys(
			SQLiteDatabase pDatabase, String pKeys) {

		LogCat.infoLog(TAG_NAME, "Service keys - " + pKeys);
		Cursor lCursor;
		HashMap<String, Object> lService;
		List<HashMap<String, Object>> lServiceList = new ArrayList<HashMap<String, Object>>();

		try {

			String inCondition = "";
			// One "?" placeholder is built per comma-separated key and the keys are bound as
			// split, without trimming, so spaces around a key become part of the value compared.
			String[] resourceKeys = pKeys.split(",");

			String lKeysInCondition = "";

			for (int count = 0; count < resourceKeys.length; count++) {
				inCondition = inCondition + "?,";
				lKeysInCondition = lKeysInCondition + "\"" + resourceKeys[count]
						+ "\",";
			}
			// Drops the trailing comma: "k1,k2" yields "?,?," and then "(?,?)". An input made only
			// of commas splits into no keys, so this substring throws and the method returns null.
			inCondition = inCondition.substring(0, inCondition.length() - 1);

			inCondition = "(" + inCondition + ")";
			lKeysInCondition = lKeysInCondition.substring(0,
					lKeysInCondition.length() - 1);

			// Projection order sets the indices used below: 0 key, 1 name, 2 duration, 3 color, 4
			// staff keys, 5 cost, 6 buffer, 7 image, 8 status.
			String lQuery = "select " + KEY + "," + SERVICE_NAME + ","
					+ DURATION + ","
					+ COLOR_CODE + ","
					+ RESOURCE_KEY + ","
					+ COST + ","
					+ BUFFER_TIME + ","
					+ SERVICE_IMAGE_URL + ","
					+ STATUS + " from " + SERVICE_TABLE + " where "
					+ KEY + " IN" + inCondition;

			LogCat.infoLog(TAG_NAME, "query - " + lQuery);

			// The database is supplied by the caller and is not closed here, unlike the instance
			// methods, which open and close their own. Any failure is logged and returns null.
			lCursor = pDatabase.rawQuery(lQuery, resourceKeys);

			if (lCursor.moveToFirst()) {
				do {
					lService = new HashMap<String, Object>();
					lService.put("serviceKey", lCursor.getString(0));
					lService.put("serviceName", lCursor.getString(1));
					lService.put("serviceColorCode", lCursor.getString(3));
					// Unlike getAllServiceByCategory, the staff list is passed on with its
					// whitespace as stored.
					lService.put("serviceProviders", lCursor.getString(4));
					lService.put("serviceCost", lCursor.getString(5));
					lService.put("serviceTime", lCursor.getString(2));
					lService.put("serviceBufferTime", lCursor.getString(6));
					lService.put("serviceImage", lCursor.getString(7));
					// Same label rule as getAllServiceByCategory, but the buffer is read from
					// index 6 of this projection.
					int lDuration = Integer.parseInt(lCursor.getString(2))
							- Integer.parseInt(lCursor.getString(6));
					int lHour = lDuration / 60;
					int lMinutes = lDuration % 60;

					if (lHour > 0 && lMinutes == 0) {
						lService.put("serviceHour", String.valueOf(lHour)
								+ "hr Timed Service");
					} else if (lHour > 0 && lMinutes > 0) {
						lService.put("serviceHour", String.valueOf(lHour)
								+ "." + String.valueOf(lMinutes)
								+ "hr Timed Service");
					} else {
						lService.put("serviceHour", String.valueOf(lDuration)
								+ "mins Timed Service");
					}

					// Only an empty key excludes a row; status is selected but not checked, so
					// inactive services are returned too.
					if (!"".equals(lCursor.getString(0))) {
						lServiceList.add(lService);
					}
				} while (lCursor.moveToNext());
			}
			lCursor.close();
		} catch (Exception e) {
			// Any failure, including a number parse error, replaces the list with null.
			LogCat.errorLog(TAG_NAME, "Exception while getting services by keys :", e);
			lServiceList = null;
		}
		return lServiceList;

	}

	/**
	 * Check if service is assigned with the given category.
	 * 
	 * @param pServiceKey
	 * @param pCategoryKey
	 * @return true - if service is assigned with category, false - category is
	 *         not assigned with service.
	 */
	public boolean isServiceAssignedWithThisCategory(String pServiceKey,
			String pCategoryKey) {

		int lCount = 0;

		LogCat.infoLog(TAG_NAME + " - isServiceAssignedWithThisCategory",
				"Service Key - " + pServiceKey);
		LogCat.infoLog(TAG_NAME + " - isServiceAssignedWithThisCategory",
				"Service CategoryKey Key - " + pCategoryKey);

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		Cursor lObjCursor;
		try {

			// Needs both conditions: the category key appears as a substring of the category list,
			// and the service key matches exactly.
			lObjCursor = lDatabase.query(SERVICE_TABLE, null, " "
					+ SERVICE_CATEGORY_KEY + " LIKE ?" + "AND " + KEY + " = ?",
					new String[] { "%" + pCategoryKey.trim() + "%",
							pServiceKey }, null, null, null);

			LogCat.infoLog(TAG_NAME, "query - " + lObjCursor);

			// Any matching row means true; an exception, such as from a null category key, gives
			// false.
			lCount = lObjCursor.getCount();

			if (lCount > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Remove the given category from the services in it whose keys do not
	 * match the given service keys.
	 * 
	 * @param pServiceKey
	 * @param pCategoryKey
	 */
	public void unAssignServiceFromCategory(String pServiceKey,
			String pCategoryKey) {

		LogCat.infoLog(TAG_NAME,
				" unAssignServiceFromCategory - Service Key - " + pServiceKey);

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		Cursor lObjCursor;
		String lCategory;
		try {

			// Picks services whose category list contains the category text and whose key does not
			// contain pServiceKey's text, so services whose key contains that text keep the
			// category and every other service in it loses it.
			lObjCursor = lDatabase.query(SERVICE_TABLE, new String[] {
					SERVICE_CATEGORY_KEY, KEY }, " " + SERVICE_CATEGORY_KEY
					+ " LIKE ? AND " + KEY + " NOT LIKE ?",
					new String[] { "%" + pCategoryKey.trim() + "%",
							"%" + pServiceKey.trim() + "%" }, null, null, null);

			LogCat.infoLog(TAG_NAME, "query - " + lObjCursor);

			if (lObjCursor.moveToFirst()) {
				do {
					// Same normalisation as the other list editors: strip whitespace, split on
					// commas, drop empty entries, then dedupe in order.
					lCategory = lObjCursor.getString(0).trim()
							.replaceAll("\\s", "");

					ArrayList<String> lCategoryList = new ArrayList<String>(
							Arrays.asList(lCategory.trim().split(",")));

					lCategoryList.removeAll(Arrays.asList("", null));

					ArrayList<String> lCategoryList1 = new ArrayList<String>(
							new LinkedHashSet<String>(lCategoryList));

					// After deduplication the category occurs at most once, so remove(Object)
					// clears it fully; a row matched only by substring keeps its list, rewritten
					// in normalised form.
					if (lCategoryList1.contains(pCategoryKey)) {
						lCategoryList1.remove(pCategoryKey);
					}

					LogCat.infoLog(TAG_NAME, "category to update - "
							+ lCategoryList1.toString().replace("[", "")
									.replace("]", ""));

					ContentValues lValues = new ContentValues();
					// Example: "c1, c2,c1" with category c1 becomes [c2] and is stored as "c2".
					lValues.put(SERVICE_CATEGORY_KEY, lCategoryList1.toString()
							.replace("[", "").replace("]", ""));

					lDatabase.update(SERVICE_TABLE, lValues, KEY + " = ?",
							new String[] { lObjCursor.getString(1).trim() });

					LogCat.infoLog(TAG_NAME,
							"Service Unassigned from category - "
									+ lObjCursor.getString(1));

				} while (lObjCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Update category list in service table.
	 * 
	 * @param pServiceKey
	 * @param pCategoryKey
	 */
	public void updateServiceCategoryList(String pServiceKey,
			String pCategoryKey) {

		LogCat.infoLog(TAG_NAME, "Inside updateServiceCategoryList");
		LogCat.infoLog(TAG_NAME, "Service Key - " + pServiceKey);
		LogCat.infoLog(TAG_NAME, "Service CategoryKey Key - " + pCategoryKey);

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();
		Cursor lCursor;
		String lCategory;
		try {

			// Reads the category list of the one service with this exact key; when no such row
			// exists nothing is written.
			lCursor = lDatabase.query(SERVICE_TABLE,
					new String[] { SERVICE_CATEGORY_KEY }, KEY + " = ?",
					new String[] { pServiceKey }, null, null, null);

			LogCat.infoLog(TAG_NAME, "query - " + lCursor);
			if (lCursor.moveToFirst()) {
				do {
					lCategory = lCursor.getString(0).trim().replaceAll("\\s", "");

					ArrayList<String> lCategoryList = new ArrayList<String>(
							Arrays.asList(lCategory.trim().split(",")));

					lCategoryList.removeAll(Arrays.asList("", null));

					ArrayList<String> lCategoryList1 = new ArrayList<String>(
							new LinkedHashSet<String>(lCategoryList));

					// Appends the category only when missing, so repeating the call stores the
					// same value. Example: "c1,c2" plus c3 gives "c1, c2, c3"; an empty list plus
					// c3 gives "c3"; a null column throws and nothing is updated.
					if (!lCategoryList1.contains(pCategoryKey)) {
						lCategoryList1.add(pCategoryKey);
					}

					LogCat.infoLog(TAG_NAME, "category to update - "
							+ lCategoryList1.toString().replace("[", "")
									.replace("]", ""));
					ContentValues lValues = new ContentValues();
					lValues.put(SERVICE_CATEGORY_KEY, lCategoryList1.toString()
							.replace("[", "").replace("]", ""));

					// Writes back by pServiceKey, the same key used to read.
					int lServiceCategoryUpdated = lDatabase.update(
							SERVICE_TABLE, lValues, KEY + " = ?",
							new String[] { pServiceKey });
					LogCat.infoLog(TAG_NAME,
							"Category key in service updated - "
									+ lServiceCategoryUpdated);

				} while (lCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Get all active services associated with the category type.
	 * 
	 * @param pCategoryKeys
	 * @return list of services associated with category type.
	 */
	public List<HashMap<String, Object>> getServiceByCategoryKeys(
			String pCategoryKeys) {

		LogCat.infoLog(TAG_NAME, "Category key - " + pCategoryKeys);

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		List<HashMap<String, Object>> lServiceList = new ArrayList<HashMap<String, Object>>();
		Cursor lObjCursor;
		HashMap<String, Object> lService;

		try {

			// Same "all" rule and category substring match as getAllServiceByCategory, but the
			// projection adds category keys and description and leaves out blob and company keys.
			if ("all".equalsIgnoreCase(pCategoryKeys)) {
				lObjCursor = lDatabase.query(SERVICE_TABLE, new String[] { KEY,
						SERVICE_NAME, DURATION, COLOR_CODE, RESOURCE_KEY,
						COST, STATUS, SERVICE_CATEGORY_KEY, BUFFER_TIME,
						SERVICE_IMAGE_URL, DESCRIPTION, IS_PRIVATE_SERVICE },
						null, null, null, null, null);
			} else {
				lObjCursor = lDatabase.query(SERVICE_TABLE, new String[] { KEY,
						SERVICE_NAME, DURATION, COLOR_CODE, RESOURCE_KEY,
						COST, STATUS, SERVICE_CATEGORY_KEY, BUFFER_TIME,
						SERVICE_IMAGE_URL, DESCRIPTION, IS_PRIVATE_SERVICE },
						SERVICE_CATEGORY_KEY + " LIKE ?",
						new String[] { "%" + pCategoryKeys.trim() + "%" },
						null, null, null);
			}

			if (lObjCursor.moveToFirst()) {
				do {
					lService = new HashMap<String, Object>();
					lService.put("serviceKey", lObjCursor.getString(0));
					lService.put("serviceName", lObjCursor.getString(1));
					lService.put("serviceColorCode", lObjCursor.getString(3));
					// Indices here: 0 key, 1 name, 2 duration, 3 color, 4 staff keys, 5 cost, 6
					// status, 7 category keys, 8 buffer, 9 image, 10 description, 11 private flag.
					lService.put("serviceProviders", lObjCursor.getString(4));
					lService.put("serviceCost", lObjCursor.getString(5));
					lService.put("serviceCategoryKeys", lObjCursor.getString(7));
					lService.put("serviceTime", lObjCursor.getString(2));
					lService.put("serviceBufferTime", lObjCursor.getString(8));
					lService.put("serviceImage", lObjCursor.getString(9));
					lService.put("serviceDesc", lObjCursor.getString(10));
					lService.put("isPrivate", lObjCursor.getString(11));
					// Label and buffer subtraction follow the rule traced in
					// getAllServiceByCategory, with the buffer at index 8.
					int lDuration = Integer.parseInt(lObjCursor.getString(2))
							- Integer.parseInt(lObjCursor.getString(8));
					int lHour = lDuration / 60;
					int lMinutes = lDuration % 60;

					if (lHour > 0 && lMinutes == 0) {
						lService.put("serviceHour", String.valueOf(lHour)
								+ "hr Timed Service");
					} else if (lHour > 0 && lMinutes > 0) {
						lService.put("serviceHour", String.valueOf(lHour)
								+ "." + String.valueOf(lMinutes)
								+ "hr Timed Service");
					} else {
						lService.put("serviceHour", String.valueOf(lDuration)
								+ "mins Timed Service");
					}

					// Only an "Active" status, ignoring case, is kept; unlike
					// getAllServiceByCategory there is no empty-key check.
					if ("Active".equalsIgnoreCase(lObjCursor.getString(6))) {
						lServiceList.add(lService);
					}
				} while (lObjCursor.moveToNext());
			}
		} catch (Exception e) {
			// Failures return null without any logging.
			lServiceList = null;
		} finally {
			lDatabase.close();
		}
		return lServiceList;
	}

	/**
	 * Get total count of active services.
	 * 
	 * @param pDatabase
	 * @return total count of active services.
	 */
	public int getAllServiceCount(SQLiteDatabase pDatabase) {
		int lServiceCount = 0;
		Cursor lObjCursor;
		try {

			// Counts rows whose status is exactly "Active"; the = comparison is case-sensitive,
			// unlike the equalsIgnoreCase filters in the list readers, so "active" is not counted
			// here.
			lObjCursor = pDatabase.query(SERVICE_TABLE, null, STATUS + "=?",
					new String[] { "Active" }, null, null, null, null);
			LogCat.infoLog(TAG_NAME, "Total Service - " + lObjCursor.getCount());

			lServiceCount = lObjCursor.getCount();
			lObjCursor.close();

		} catch (Exception e) {
		}

		// A failure leaves the count at 0, which looks the same to the caller as having no active
		// services.
		return lServiceCount;

	}
	/**
	 * Get total count of active services assigned with staff
	 * 
	 * @param pDatabase
	 * @return total count of active services assigned with staff
	 */
	public int getAllServicesCountForNonEmptyStaff(SQLiteDatabase pDatabase) {
		int lServiceCount = 0;
		String query;
		Cursor lObjCursor;
		try {

			// In SQL, NULL <> '' is not true, so services with a null staff column are excluded
			// along with those holding an empty string.
			query = "select * from "
					+ SERVICE_TABLE
					+ " where "
					+ RESOURCE_KEY
					+ " <> '' AND "
					+ STATUS
					+ " = 'Active'";
				lObjCursor = pDatabase.rawQuery(query, null);
				
				LogCat.infoLog(TAG_NAME,
						"count - "+lObjCursor.getCount());

			lServiceCount = lObjCursor.getCount();

		} catch (Exception e) {
		}

		return lServiceCount;

	}
	

	/**
	 * Get count of active services among the given service keys.
	 * 
	 * @param pDatabase
	 * @param pKeys
	 * @return count of active services.
	 */
	public int getActiveServiceCountByKeys(SQLiteDatabase pDatabase,
			String pKeys) {
		int lServiceCount = 0;
		String query;
		Cursor lObjCursor;
		try {

            String inCondition = "";
			
			// The whole string is trimmed before splitting, but each key is bound as split, so
			// "k1, k2" binds " k2" with its leading space.
			String[] resourceKeys = pKeys.trim().split(",");

			String lKeysInCondition = "";

			for (int count = 0; count < resourceKeys.length; count++) {
				inCondition = inCondition + "?,";
				lKeysInCondition = lKeysInCondition + "\"" + resourceKeys[count]
						+ "\",";
			}
			// Turns "k1,k2" into "(?,?)"; a key listed twice still counts its row once, because IN
			// matches rows rather than arguments.
			inCondition = inCondition.substring(0, inCondition.length() - 1);

			inCondition = "(" + inCondition + ")";
			lKeysInCondition = lKeysInCondition.substring(0,
					lKeysInCondition.length() - 1);

		
		query = "select * from " + SERVICE_TABLE + " where "
				+ KEY + " IN" + inCondition + " AND "
				+ STATUS + " = 'Active'";

		LogCat.infoLog(getClass().getName(), "query - " + query);
		// The cursor's row count is the result; no rows are read.
		lObjCursor = pDatabase.rawQuery(query, resourceKeys);

		LogCat.infoLog(TAG_NAME, "count - " + lObjCursor.getCount());

		lServiceCount = lObjCursor.getCount();

		} catch (Exception e) {
		}

		return lServiceCount;

	}

	/**
	 * Get count of active services assigned with staff among the given
	 * service keys.
	 * 
	 * @param pDatabase
	 * @param pKeys
	 * @return count of services assigned with staff.
	 */
	public int getServiceAssignedWithStaff(SQLiteDatabase pDatabase,
			String pKeys) {
		int lServiceCount = 0;
		String query;
		Cursor lObjCursor;
		try {
			String inCondition = "";

			String[] resourceKeys = pKeys.trim().split(",");
			String lKeysInCondition = "";

			for (int count = 0; count < resourceKeys.length; count++) {
				inCondition = inCondition + "?,";
				lKeysInCondition = lKeysInCondition + "\"" + resourceKeys[count]
						+ "\",";
			}
			inCondition = inCondition.substring(0, inCondition.length() - 1);

			inCondition = "(" + inCondition + ")";
			lKeysInCondition = lKeysInCondition.substring(0,
					lKeysInCondition.length() - 1);

			// Adds to the key and status filters the rule that the staff column is neither empty
			// nor null.
			query = "select * from " + SERVICE_TABLE + " where "
					+ KEY + " IN" + inCondition + " AND "
					+ RESOURCE_KEY + " <> '' AND "
					+ STATUS + " = 'Active'";

			LogCat.infoLog(TAG_NAME, "query - " + query);
			lObjCursor = pDatabase.rawQuery(query, resourceKeys);

			LogCat.infoLog(TAG_NAME, "count - " + lObjCursor.getCount());

			lServiceCount = lObjCursor.getCount();

		} catch (Exception e) {
		}

		return lServiceCount;

	}

	/**
	 * Delete category associated with services
	 * 
	 * @param pCategoryKey
	 */
	public void unAssignCategoryFromService(String pCategoryKey) {

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		Cursor lObjCursor;
		String lCategoryKey;
		try {

			// Selects every service whose category list contains the category text; rows that hold
			// it only inside a longer key are still rewritten below, normalised but with no key
			// removed.
			lObjCursor = lDatabase.query(SERVICE_TABLE, new String[] {
					SERVICE_CATEGORY_KEY, KEY },
					SERVICE_CATEGORY_KEY + " LIKE ?",
					new String[] { "%" + pCategoryKey.trim() + "%" }, null,
					null, null);

			LogCat.infoLog(TAG_NAME, "Service associated category - "
					+ lObjCursor.getCount());

			if (lObjCursor.moveToFirst()) {
				do {

					lCategoryKey = lObjCursor.getString(0).trim()
							.replaceAll("\\s", "");
					LogCat.infoLog(TAG_NAME, "before remove category key - "
							+ lCategoryKey);
					ArrayList<String> lCategoryList = new ArrayList<String>(
							Arrays.asList(lCategoryKey.trim().split(",")));

					// removeAll removes every copy of the trimmed category plus empty entries.
					// Example: "c1, c2,c1" with c1 becomes "c2".
					lCategoryList.removeAll(Arrays.asList("", null,
							pCategoryKey.trim()));

					ArrayList<String> lCategoryList1 = new ArrayList<String>(
							new LinkedHashSet<String>(lCategoryList));
					LogCat.infoLog(TAG_NAME, "after remove category key - "
							+ lCategoryList1.toString().trim().replace("[", "")
									.replace("]", ""));
					ContentValues lValues = new ContentValues();

					lValues.put(SERVICE_CATEGORY_KEY,
							lCategoryList1.toString().trim().replace("[", "")
									.replace("]", ""));
					// Each service is updated by the key read from index 1 of the same row.
					int lServiceUpdated = lDatabase.update(
							SERVICE_TABLE, lValues,
							KEY + " = ?", new String[] { lObjCursor
									.getString(1) });
					LogCat.infoLog(TAG_NAME, "Service Updated - "
							+ lServiceUpdated);
				} while (lObjCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}

	}

	/**
	 * Removed assigned staff from list of services
	 * 
	 * @param pServiceKeys
	 * @param pStaffKey
	 */
	public void unAssignStaffFromServices(String pServiceKeys, String pStaffKey) {

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		Cursor lObjCursor;
		String lResourceKeys;
		String query;
		try {

			String inCondition = "";
			// Service keys are split without trimming and bound as IN placeholders, as in
			// getServiceByKeys; services not in the list keep their staff.
			String[] serviceKeys = pServiceKeys.split(",");

			String lKeysInCondition = "";

			for (int count = 0; count < serviceKeys.length; count++) {
				inCondition = inCondition + "?,";
				lKeysInCondition = lKeysInCondition + "\"" + serviceKeys[count]
						+ "\",";
			}
			inCondition = inCondition.substring(0, inCondition.length() - 1);

			inCondition = "(" + inCondition + ")";
			lKeysInCondition = lKeysInCondition.substring(0,
					lKeysInCondition.length() - 1);

			query = "SELECT " + RESOURCE_KEY + " , "
					+ KEY + "  FROM "
					+ SERVICE_TABLE + " WHERE "
					+ KEY + " IN " + inCondition;

			LogCat.infoLog(TAG_NAME, "query - " + query);

			lObjCursor = lDatabase.rawQuery(query, serviceKeys);

			LogCat.infoLog(TAG_NAME, "Service associated staff - "
					+ lObjCursor.getCount());

			if (lObjCursor.moveToFirst()) {
				do {

					// Same normalisation as removeDeletedResourceInService: strip whitespace,
					// split, then drop every copy of the trimmed staff key and any empty entries.
					lResourceKeys = lObjCursor.getString(0).trim()
							.replaceAll("\\s", "");
					LogCat.infoLog(TAG_NAME, "before remove serivce key - "
							+ lResourceKeys);
					ArrayList<String> lResourceList = new ArrayList<String>(
							Arrays.asList(lResourceKeys.trim().split(",")));

					lResourceList.removeAll(Arrays.asList("", null,
							pStaffKey.trim()));

					ArrayList<String> lResourceList1 = new ArrayList<String>(
							new LinkedHashSet<String>(lResourceList));
					LogCat.infoLog(TAG_NAME, "after remove serivce key - "
							+ lResourceList1.toString().trim().replace("[", "")
									.replace("]", ""));
					ContentValues lValues = new ContentValues();

					// Written back joined with ", ". Example: "s1,s2,s3" minus s2 stores "s1, s3".
					lValues.put(RESOURCE_KEY, lResourceList1
							.toString().trim().replace("[", "").replace("]", ""));
					int lServiceUpdated = lDatabase.update(
							SERVICE_TABLE, lValues,
							KEY + " = ?", new String[] { lObjCursor
									.getString(1) });
					LogCat.infoLog(TAG_NAME, "Service Updated - "
							+ lServiceUpdated);
				} while (lObjCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}
	}

	/**
	 * Assign staff associated with services.
	 * 
	 * @param pServiceKeys
	 * @param pStaffKey
	 */
	public void assignStaffFromService(String pServiceKeys, String pStaffKey) {

		SQLiteDatabase lDatabase = this.lDatabase.getWritableDatabase();

		Cursor lObjCursor;
		String lResourceKeys;
		String query;
		try {

			String inCondition = "";
			// Builds the same placeholder list as unAssignStaffFromServices to read the staff
			// lists of the named services.
			String[] serviceKeys = pServiceKeys.split(",");

			String lKeysInCondition = "";

			for (int count = 0; count < serviceKeys.length; count++) {
				inCondition = inCondition + "?,";
				lKeysInCondition = lKeysInCondition + "\"" + serviceKeys[count]
						+ "\",";
			}
			inCondition = inCondition.substring(0, inCondition.length() - 1);

			inCondition = "(" + inCondition + ")";
			lKeysInCondition = lKeysInCondition.substring(0,
					lKeysInCondition.length() - 1);

			query = "SELECT " + RESOURCE_KEY + " , "
					+ KEY + "  FROM "
					+ SERVICE_TABLE + " WHERE "
					+ KEY + " IN " + inCondition;

			LogCat.infoLog(TAG_NAME, "query - " + query);

			lObjCursor = lDatabase.rawQuery(query, serviceKeys);

			LogCat.infoLog(TAG_NAME, "Service associated staff - "
					+ lObjCursor.getCount());

			if (lObjCursor.moveToFirst()) {
				do {

					lResourceKeys = lObjCursor.getString(0).trim()
							.replaceAll("\\s", "");
					LogCat.infoLog(TAG_NAME, "before adding serivce key - "
							+ lResourceKeys);
					ArrayList<String> lResourceList = new ArrayList<String>(
							Arrays.asList(lResourceKeys.trim().split(",")));
					// Removing an existing copy before appending moves the staff key to the end of
					// the list instead of leaving it in place.
					if (lResourceList.contains(pStaffKey)) {
						lResourceList.remove(pStaffKey);
					}

					lResourceList.add(pStaffKey.trim());

					// LinkedHashSet drops duplicates, keeping first-seen order.
					ArrayList<String> lResourceList1 = new ArrayList<String>(
							new LinkedHashSet<String>(lResourceList));
					LogCat.infoLog(TAG_NAME, "after adding serivce key - "
							+ lResourceList1.toString().trim().replaceAll("\\s", "")
									.replace("[", "").replace("]", ""));
					ContentValues lValues = new ContentValues();

					// Unlike the removal methods, whitespace is also stripped here, so keys are
					// joined by a bare comma. Example: "s1, s2" with staff s1 becomes [s2, s1] and
					// is stored as "s2,s1".
					lValues.put(RESOURCE_KEY, lResourceList1
							.toString().trim().replaceAll("\\s", "")
							.replace("[", "").replace("]", ""));
					int lServiceUpdated = lDatabase.update(
							SERVICE_TABLE, lValues,
							KEY + " = ?", new String[] { lObjCursor
									.getString(1) });
					LogCat.infoLog(TAG_NAME, "Service Updated - "
							+ lServiceUpdated);
				} while (lObjCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lDatabase.close();
		}

	}
}
