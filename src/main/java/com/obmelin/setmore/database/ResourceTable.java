/*
 * Stores resource, customer and company records in one SQLite table and reads them back as
 * string-keyed maps for the rest of the app. Rows are told apart by the contact type column, which
 * the queries here compare with values such as Customer, Company and Resources. The static
 * onCreate and onUpgrade build the table from CREATE_RESOURCE_TABLE. Each instance method opens
 * its own connection through the helper and closes it in a finally block, except the getStaffByKey
 * overload that takes a database. Writes turn a DTO into ContentValues through
 * generateParamToInsert, while reads copy cursor columns into HashMaps, usually with "" in place
 * of null.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.ResourceORCompanyORContactDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no per-call state, so one instance can serve many calls, each on a fresh connection from
 * the helper.
 */
public class ResourceTable
{

	/**
	 * Table and column names shared by the CREATE statement, the ContentValues keys and every
	 * query; renaming one changes the stored schema, so onUpgrade would be needed to rebuild
	 * existing tables.
	 */
	public static String RESOURCE_TABLE = "resource";
	public static String KEY = "_key";
	public static String COMPANY_KEY = "_f_key";
	public static String COMPANY_NAME = "_companyName";
	public static String FIRST_NAME = "_firstName";
	public static String LAST_NAME = "_lastName";
	public static String SMS_NO = "_smsNo";
	public static String MOBILE_NO = "_mobileNo";
	public static String TITLE = "_title";
	public static String CONTACT_TYPE = "_contactType";
	public static String FAX = "_fax";
	public static String WEBSITE = "_website";
	public static String TIMEZONE = "_timeZone";
	public static String HOME_NUMBER = "_homeNumber";
	public static String OFFICE_NUMBER = "_officeNumber";
	public static String COMPANY_LOGO_PATH = "_companyLogoPath";
	public static String BRAND = "_brand";
	public static String LOGIN_ID = "_loginId";
	public static String ACCOUNT_TYPE = "_accountType";
	public static String PASSWORD = "_password";
	public static String STATUS = "_status";
	public static String LOCATION = "_location";
	public static String ADDRESS = "_address";
	public static String CITY = "_city";
	public static String STATE = "_state";
	public static String ZIP = "_zip";
	public static String COUNTRY = "_country";
	public static String COMPANY_LOG_BLOGKEY = "_companyLogBlogKey";
	public static String APPREARANCE_COLORCODE = "_appearanceColorCode";
	public static String EXIT = "_exit";
	public static String CURRENCY = "_currency";
	public static String ACCESSTOKEN = "_accessToken";
	public static String ENCRYPTEDPASSWORD = "_encryptedPassword";
	public static String CREATED_DATE = "_createdDateLong";
	public static String ALT_EMAIL = "_altEmail";
	public static String ACCESS_TOKEN_SECRET = "_accessTokenSecret";
	public static String STAFF_LOGIN = "_staffLogin";
	public static String PLAN_TYPE = "_planType";
	public static String CREATED_FORM = "_createdForm";
	public static String FORGOT_EMAIL_KEY = "_forgotEmailKey";
	public static String SUBSCRIBED_DATE = "_subscribedDate";
	public static String PAGE_ID = "_pageId";
	public static String RESOURCE_ADDITIONAL_FIELDS = "_additionalFields";
    public static String COUNTRY_CODE = "_countryCode";
    public static String NOTES = "_notes";

	/**
	 * Helper that hands out connections; almost every method closes the connection it gets from
	 * here before returning.
	 */
	SetMoreDatabaseHelper lDatabase;

	/**
	 * Every column is TEXT and only the key is the primary key, so inserting a row whose key
	 * already exists fails. The column order here matters: getResourceByKey reads select * results
	 * by position, so notes and country code go last, after the additional fields.
	 */
	private static String CREATE_RESOURCE_TABLE = "CREATE TABLE "
			+ RESOURCE_TABLE + "(" + KEY + " TEXT PRIMARY KEY," + COMPANY_KEY
			+ " TEXT," + COMPANY_NAME + " TEXT ," + FIRST_NAME + " TEXT ,"
			+ LAST_NAME + " TEXT ," + SMS_NO + " TEXT ," + MOBILE_NO
			+ " TEXT ," + TITLE + " TEXT ," + CONTACT_TYPE + " TEXT," + FAX
			+ " TEXT ," + WEBSITE + " TEXT ," + TIMEZONE + " TEXT ,"
			+ HOME_NUMBER + " TEXT ," + OFFICE_NUMBER + " TEXT ,"
			+ COMPANY_LOGO_PATH + " TEXT ," + BRAND + " TEXT ," + LOGIN_ID
			+ " TEXT ," + ACCOUNT_TYPE + " TEXT ," + PASSWORD + " TEXT ,"
			+ STATUS + " TEXT ," + LOCATION + " TEXT," + ADDRESS + " TEXT ,"
			+ CITY + " TEXT ," + STATE + " TEXT ," + ZIP + " TEXT ," + COUNTRY
			+ " TEXT ," + COMPANY_LOG_BLOGKEY + " TEXT ,"
			+ APPREARANCE_COLORCODE + " TEXT ," + EXIT + " TEXT ," + CURRENCY
			+ " TEXT ," + ACCESSTOKEN + " TEXT ," + ENCRYPTEDPASSWORD
			+ " TEXT ," + CREATED_DATE + " TEXT," + ALT_EMAIL + " TEXT ,"
			+ ACCESS_TOKEN_SECRET + " TEXT ," + STAFF_LOGIN + " TEXT ,"
			+ PLAN_TYPE + " TEXT ," + CREATED_FORM + " TEXT ,"
			+ FORGOT_EMAIL_KEY + " TEXT ," + SUBSCRIBED_DATE + " TEXT, "
			+ PAGE_ID + " TEXT, " + RESOURCE_ADDITIONAL_FIELDS + " TEXT , " + NOTES + " TEXT," + COUNTRY_CODE + " TEXT)";

	/**
	 * Only builds the helper; no database is opened until a method asks for one.
	 */
	public ResourceTable(Context pContext)
	{
		lDatabase = new SetMoreDatabaseHelper(pContext);
	}

	/**
	 * Static, so it runs on whatever database it is handed and never touches an instance's helper.
	 */
	public static void onCreate(SQLiteDatabase pDatabase)
	{
		LogCat.infoLog(ResourceTable.class.getName(), "Inside onCreate");
		try
		{
			// A failing execSQL is printed and swallowed, so the caller carries on even though no
			// table was made.
			pDatabase.execSQL(CREATE_RESOURCE_TABLE);
			LogCat.infoLog(ResourceTable.class.getName(),
					"CREATE_RESOURCE_TABLE - " + CREATE_RESOURCE_TABLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Every stored row is lost on any version change, because the table is dropped and then
	 * rebuilt empty through onCreate.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion)
	{
		LogCat.warningLog(ResourceTable.class.getName(),
				"Upgrading database from " + oldVersion + " to " + newVersion);

		// The simplest case is to drop the old table and create a new one.
		database.execSQL("DROP TABLE IF EXISTS " + RESOURCE_TABLE);
		// Create a new one.
		onCreate(database);
	}

	/**
	 * Errors are printed, not thrown, so the caller cannot tell whether the table was emptied.
	 */
	public void deleteAllRecords()
	{
		LogCat.warningLog(this.getClass().getName(),
				"Delete all records in this table");
		SQLiteDatabase lDb = lDatabase.getWritableDatabase();
		try
		{
			String lDeleteSQL = RESOURCE_TABLE;
			// A null where clause with null arguments matches every row; the count that delete
			// returns is not used.
			lDb.delete(lDeleteSQL, null, null);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			lDb.close();
		}
	}

	/**
	 * Inserts one row built by generateParamToInsert; insert returns the new row id, or -1 when
	 * the row could not be stored, for example on a duplicate key, and that value is only logged.
	 */
	public void insertResource(ResourceORCompanyORContactDTO pResource)
	{
		ContentValues values = null;
		Log.i(this.getClass().getName(), "======== insertResource() ============");
		SQLiteDatabase database = lDatabase.getWritableDatabase();

		try
		{

			values = generateParamToInsert(pResource);

			Long lInsertedSuccessfully = database.insert(RESOURCE_TABLE, null,
					values);

			Log.i(this.getClass().getName(), "Insert Resource - "
					+ lInsertedSuccessfully);

			database.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(this.getClass().getName(),
					"Exception while inserting service data :", e);
		}finally{
			// The finally block closes the connection on both the success path and the exception
			// path.
			database.close();
		}

	}
	
	/**
	 * Writes the whole list inside one transaction, which is faster than one commit per row and
	 * keeps the batch all-or-nothing for exceptions.
	 */
	public void insertResourceAsBatch(List<ResourceORCompanyORContactDTO> pResources)
	{
		ContentValues values = null;
		Log.i(this.getClass().getName(), "======== insertResource() ============");
		SQLiteDatabase database = lDatabase.getWritableDatabase();

		try
		{
			// beginTransaction must come before the loop and be paired with endTransaction in the
			// finally block, or the connection stays in an open transaction.
			database.beginTransaction();
			for (ResourceORCompanyORContactDTO lResource : pResources) {
				values = generateParamToInsert(lResource);

				// insert reports a failed row, such as a duplicate key, by returning -1 rather
				// than throwing, so the loop goes on and the other rows are still committed.
				Long lInsertedSuccessfully = database.insert(RESOURCE_TABLE, null,
						values);

				Log.i(this.getClass().getName(), "Insert Resource - "
						+ lInsertedSuccessfully);
			}
			
			// Only reached when no exception escaped the loop; if it is skipped, endTransaction
			// rolls back every row of the batch.
			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(this.getClass().getName(),
					"Exception while inserting service data :", e);
		}finally{
			// endTransaction has to run before close, committing when setTransactionSuccessful was
			// called and rolling back otherwise.
			database.endTransaction();
			database.close();
		}

	}

	/**
	 * Rewrites every column of the row whose key equals the DTO's key; the update count is logged,
	 * and 0 means no row matched.
	 */
	public void updateResource(ResourceORCompanyORContactDTO pResource)
	{
		ContentValues values = null;
		Log.i(this.getClass().getName(), "======== updateResource() ============");

		SQLiteDatabase database = lDatabase.getWritableDatabase();

		try
		{

			values = generateParamToInsert(pResource);
			// The key is dropped from the new values so the primary key is never rewritten; it is
			// used only in the where clause.
			values.remove(KEY);

			int lUpdatedSuccessfully = database.update(RESOURCE_TABLE, values,
					KEY + " = ?", new String[] { pResource.get_key() });

			Log.i(this.getClass().getName(), "Update Resource - "
					+ lUpdatedSuccessfully);

			database.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(this.getClass().getName(),
					"Exception while updating service data :", e);
		}finally{
			database.close();
		}

	}

	/**
	 * Maps each DTO getter to its column, KEY included, so insert can use the result as is and
	 * update only has to remove KEY. If any getter throws, the method returns null instead of a
	 * partial set.
	 */
	public ContentValues generateParamToInsert(
			ResourceORCompanyORContactDTO pResource)
	{
		ContentValues values = new ContentValues();

		try
		{
			values.put(ACCESS_TOKEN_SECRET, pResource.get_accessTokenSecret());
			values.put(ACCESSTOKEN, pResource.get_accessToken());
			values.put(ACCOUNT_TYPE, pResource.get_accountType());
			values.put(ADDRESS, pResource.get_address());
			values.put(ALT_EMAIL, pResource.get_altEmail());
			values.put(APPREARANCE_COLORCODE,
					pResource.get_appearanceColorCode());
			values.put(BRAND, pResource.get_brand());
			values.put(CITY, pResource.get_city());
			values.put(COMPANY_KEY, pResource.get_f_key());
			values.put(COMPANY_NAME, pResource.get_companyName());
			values.put(COMPANY_LOG_BLOGKEY, pResource.get_companyLogBlogKey());
			values.put(COMPANY_LOGO_PATH, pResource.get_companyLogoPath());
			values.put(CONTACT_TYPE, pResource.get_contactType());
			values.put(COUNTRY, pResource.get_country());
			values.put(CREATED_DATE, pResource.get_createdDateLong());
			values.put(CREATED_FORM, pResource.get_createdForm());
			values.put(CURRENCY, pResource.get_currency());
			values.put(ENCRYPTEDPASSWORD, pResource.get_encryptedPassword());
			values.put(EXIT, pResource.get_exit());
			values.put(FAX, pResource.get_fax());
			values.put(FIRST_NAME, pResource.get_firstName());
			values.put(FORGOT_EMAIL_KEY, pResource.get_forgotEmailKey());
			values.put(HOME_NUMBER, pResource.get_homeNumber());
			values.put(KEY, pResource.get_key());
			values.put(LAST_NAME, pResource.get_lastName());
			values.put(LOCATION, pResource.get_location());
			values.put(LOGIN_ID, pResource.get_loginId());
			values.put(MOBILE_NO, pResource.get_mobileNo());
			values.put(OFFICE_NUMBER, pResource.get_officeNumber());
			values.put(PAGE_ID, pResource.get_pageId());
			values.put(PASSWORD, pResource.get_password());
			values.put(PLAN_TYPE, pResource.get_planType());
			values.put(SMS_NO, pResource.get_smsNo());
			values.put(STAFF_LOGIN, pResource.get_staffLogin());
			values.put(STATE, pResource.get_state());
			values.put(STATUS, pResource.get_status());
			values.put(SUBSCRIBED_DATE, pResource.get_subscribedDate());
			values.put(TIMEZONE, pResource.get_timeZone());
			values.put(TITLE, pResource.get_title());
			values.put(WEBSITE, pResource.get_website());
			values.put(ZIP, pResource.get_zip());
			values.put(RESOURCE_ADDITIONAL_FIELDS, pResource.get_additionFields());
			values.put(COUNTRY_CODE, pResource.get_countryCode());
            values.put(NOTES, pResource.get_notes());
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Callers get null here, and their own try blocks then hit the exception when they use
			// it.
			values = null;
		}

		return values;

	}

	/**
	 * Returns the rows of one contact type whose status is Active, compared case-insensitively, as
	 * maps. The keys placed in each map depend on pType: Customer adds contact details, Company
	 * adds account fields, and any other type adds staff fields. On any exception it returns null,
	 * not an empty list.
	 */
	public List<HashMap<String, Object>> getAllResourceByType(String pType)
	{
		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		List<HashMap<String, Object>> lStaffList = new ArrayList<HashMap<String, Object>>();
		lDb = lDatabase.getWritableDatabase();

		try
		{
			// Every later getString index depends on this exact list. First and last name appear
			// twice (0–2 and 7–8), as do currency (11 and 21) and login id (3 and 23). Positions
			// run 12 office, 13 home, 14 additional fields, 15–17 city, state and zip, 18 staff
			// login, 19 alt email, 20 company name, 22 time zone, 24–27 account type, password,
			// encrypted password and created date, 28 notes, 29 country code. Inserting a column
			// shifts them all.
			lCursor = lDb.query(RESOURCE_TABLE, new String[] {KEY,
					FIRST_NAME, LAST_NAME, LOGIN_ID, MOBILE_NO, ADDRESS,
					STATUS,FIRST_NAME, LAST_NAME, COMPANY_LOG_BLOGKEY,COMPANY_LOGO_PATH, CURRENCY,
					OFFICE_NUMBER,HOME_NUMBER, RESOURCE_ADDITIONAL_FIELDS, CITY, STATE, ZIP, 
					STAFF_LOGIN, ALT_EMAIL, COMPANY_NAME, CURRENCY,TIMEZONE, LOGIN_ID, ACCOUNT_TYPE, 
					PASSWORD, ENCRYPTEDPASSWORD, CREATED_DATE, NOTES, COUNTRY_CODE}, 
					CONTACT_TYPE + "=?", new String[] { pType }, null, null, null, null);

			if (lCursor.moveToFirst())
			{
				do
				{
					HashMap<String, Object> lResource = new HashMap<String, Object>();
					// The stored key is "" when the column is null, but the Active filter below
					// tests the raw column value.
					lResource.put("resourceKey", lCursor.getString(0) != null ? lCursor
							.getString(0) : "");

					String lLastResourceName = lCursor.getString(2);

					// Builds the display name: first "Ann" and last "Lee" give "Ann Lee", while an
					// empty or null last name gives "Ann" alone; a null first name with no last
					// name stores null.
					if (lLastResourceName != null
							&& !lLastResourceName.equals(""))
						lResource.put("resourceName",
								lCursor.getString(1) + " " + lLastResourceName);
					else
						lResource.put("resourceName", lCursor.getString(1));

					// Unlike most fields, login id is stored without the "" substitution, so this
					// value may be null.
					lResource.put("resourceEmail", lCursor.getString(3));
					lResource.put("resourceSelected", false);

					// equalsIgnoreCase on the literal means a null pType matches no named branch
					// and falls through to the staff branch.
					if ("Customer".equalsIgnoreCase(pType))
					{
						lResource.put("resourcePhone", lCursor.getString(4) != null ? lCursor
								.getString(4) : "");
						lResource.put("resourceOfficeNumber", lCursor
								.getString(12) != null ? lCursor.getString(12)
								: "");
						lResource.put("resourceHomeNumber", lCursor
								.getString(13) != null ? lCursor.getString(13)
								: "");
						lResource.put("resourceAdditionFields", lCursor
								.getString(14) != null ? lCursor.getString(14)
								: "");
						lResource.put("resourceCity", lCursor
								.getString(15) != null ? lCursor.getString(15)
								: "");
						lResource.put("resourceState", lCursor
								.getString(16) != null ? lCursor.getString(16)
								: "");
						lResource.put("resourceZip", lCursor
								.getString(17) != null ? lCursor.getString(17)
								: "");
						lResource.put("resourceNotes", lCursor
								.getString(28) != null ? lCursor.getString(28)
								: "");
                        lResource.put("resourceCountryCode", lCursor
                                .getString(29) != null ? lCursor.getString(29)
                                : "");
					}
					else if ("Company".equalsIgnoreCase(pType))
					{
						lResource.put("key", lCursor.getString(0) != null ? lCursor
								.getString(0) : "");

						// Company fields come from the second half of the column list, positions
						// 20 to 27.
						lResource.put("CompanyName", lCursor.getString(20) != null ? lCursor
								.getString(20) : "");
						// This currency entry is replaced a few lines below by index 11; both
						// indices read the same column, so the value is the same.
						lResource.put("currency", lCursor.getString(21) != null ? lCursor
								.getString(21) : "");
						lResource.put("Timezone", lCursor.getString(22) != null ? lCursor
								.getString(22) : "");
						lResource.put("LoginId", lCursor.getString(23) != null ? lCursor
								.getString(23) : "");
						lResource.put("Accounttype", lCursor.getString(24) != null ? lCursor
								.getString(24) : "");
						lResource.put("Password", lCursor.getString(25) != null ? lCursor
								.getString(25) : "");
						lResource.put("EncryptedPassword", lCursor.getString(26) != null ? lCursor
								.getString(26) : "");
						lResource.put("createdDateLong", lCursor.getString(27) != null ? lCursor
								.getString(27) : "");

					}
					else
					{
						// For staff, resourcePhone is taken from index 12, which is the office
						// number column, not the mobile number at index 4.
						lResource.put("resourcePhone", lCursor
								.getString(12) != null ? lCursor.getString(12)
								: "");
						lResource.put("staffLogin", lCursor
								.getString(18) != null ? lCursor.getString(18)
								: "");
						lResource.put("altEmail", lCursor
								.getString(19) != null ? lCursor.getString(19)
								: "");
					}
					// These fields are added for every type, after the branch-specific ones.
					lResource.put("resourceAddress", lCursor
							.getString(5) != null ? lCursor.getString(5) : "");
					lResource.put("resourceStatus", lCursor
							.getString(6) != null ? lCursor.getString(6) : "");
					lResource.put("resourceFirstName", lCursor
							.getString(7) != null ? lCursor.getString(7) : "");
					lResource.put("resourceLastName", lCursor
							.getString(8) != null ? lCursor.getString(8) : "");
					lResource.put("resourceLogoPath", lCursor
							.getString(10) != null ? lCursor.getString(10) : "");
					lResource.put("currency", lCursor
							.getString(11) != null ? lCursor.getString(11) : "");
					lResource.put("resourceType", pType);
					// The blog key column is TEXT, and getBlob returns its bytes, which new String
					// decodes with the platform default charset. When the column is null,
					// resourceBlogKey is left out of the map entirely rather than set to "".
					byte[] blog = lCursor.getBlob(9);
					if (blog != null)
					{
						lResource.put("resourceBlogKey", new String(blog));
					}

					// A row is kept only if its key is not exactly "" and its status equals
					// Active, ignoring case. A null key passes this test because it is compared
					// against "".
					if (!"".equals(lCursor.getString(0))
							&& "Active".equalsIgnoreCase(lCursor.getString(6)))
						lStaffList.add(lResource);

				} while (lCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception, including one part way through the cursor, discards the rows already
			// gathered and returns null.
			lStaffList = null;
		}
		finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return lStaffList;

	}

	/**
	 * Looks up Active rows whose key is in the comma-separated pKeys, through its own connection.
	 * Unmatched keys are simply absent from the result, and the result order is whatever SQLite
	 * returns, not the order of pKeys.
	 */
	public List<HashMap<String, Object>> getStaffByKey(String pKeys)
	{
		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		List<HashMap<String, Object>> lStaffList = new ArrayList<HashMap<String, Object>>();
		lDb = lDatabase.getWritableDatabase();
		String lKeysInCondition = "";
		String lInCondition = "";

		// split resource keys
		String[] lResourceKey = pKeys.split(",");

		// one placeholder per key
		for (int i = 0; i < lResourceKey.length; i++)
		{
			// For pKeys "a,b" this builds "?,?,", and after the trailing comma is cut the
			// condition becomes "(?,?)". Each key is bound as an argument, never pasted into the
			// SQL.
			lInCondition += "?,";
		}

		// An empty pKeys still splits into one empty key, so at least one "?" exists and this cut
		// never runs on an empty string. Spaces around keys are kept, so "a, b" binds " b".
		lInCondition = lInCondition.substring(0, lInCondition.length() - 1);
		lKeysInCondition = "(" + lInCondition + ")";

		try
		{

			String lSelectQuery = "select " + KEY + "," + FIRST_NAME + ","
					+ LAST_NAME + "," + LOGIN_ID + "," + MOBILE_NO + ","
					+ ADDRESS + "," + STATUS + ","
					+ COMPANY_LOGO_PATH + " from " + RESOURCE_TABLE
					+ " where " + KEY + " IN" + lKeysInCondition;

			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			// The split keys are the bind arguments, matching the placeholders one for one in
			// order.
			lCursor = lDb.rawQuery(lSelectQuery, lResourceKey);
			if (lCursor.moveToFirst())
			{
				do
				{
					HashMap<String, Object> lResource = new HashMap<String, Object>();
					lResource.put("resourceKey", lCursor.getString(0) != null ? lCursor
							.getString(0) : "");

					String lLastResourceName = lCursor.getString(2);

					if (lLastResourceName != null
							&& !lLastResourceName.equals(""))
						lResource.put("resourceName",
								lCursor.getString(1) + " " + lLastResourceName);
					else
						lResource.put("resourceName", lCursor.getString(1));

					lResource.put("resourceEmail", lCursor.getString(3) != null ? lCursor
							.getString(3) : "");
					lResource.put("resourceSelected", false);

					lResource.put("resourcePhone", lCursor.getString(4) != null ? lCursor
							.getString(4) : "");
					lResource.put("resourceAddress", lCursor
							.getString(5) != null ? lCursor.getString(5) : "");
					lResource.put("resourceStatus", lCursor
							.getString(6) != null ? lCursor.getString(6) : "");
					lResource.put("resourceFirstName", lCursor
							.getString(1) != null ? lCursor.getString(1) : "");
					lResource.put("resourceLastName", lCursor
							.getString(2) != null ? lCursor.getString(2) : "");
					lResource.put("resourceType", "");
					lResource.put("resourceLogoPath", lCursor
							.getString(7) != null ? lCursor.getString(7) : "");

					// Same Active filter as getAllResourceByType, so inactive staff are dropped
					// even when their key was asked for.
					if (!"".equals(lCursor.getString(0))
							&& "Active".equalsIgnoreCase(lCursor.getString(6)))
						lStaffList.add(lResource);

				} while (lCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lStaffList = null;
		}finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return lStaffList;

	}

	/**
	 * Same lookup as the one-argument overload, but on a connection the caller owns: it is never
	 * closed here, so this can run inside a caller's transaction. It also reads no logo path and
	 * applies no Active filter, so rows of any status are returned.
	 */
	public List<HashMap<String, Object>> getStaffByKey(SQLiteDatabase pDb,
			String pKeys)
	{
		SQLiteDatabase lDb = pDb;
		Cursor lCursor = null;
		List<HashMap<String, Object>> lStaffList = new ArrayList<HashMap<String, Object>>();
		String lKeysInCondition = "";
		String lInCondition = "";

		// split resource keys
		String[] lResourceKey = pKeys.split(",");

		// one placeholder per key
		for (int i = 0; i < lResourceKey.length; i++)
		{
			lInCondition += "?,";
		}

		lInCondition = lInCondition.substring(0, lInCondition.length() - 1);
		lKeysInCondition = "(" + lInCondition + ")";

		try
		{

			String lSelectQuery = "select " + KEY + "," + FIRST_NAME + ","
					+ LAST_NAME + "," + LOGIN_ID + "," + MOBILE_NO + ","
					+ ADDRESS + "," + STATUS + " from " + RESOURCE_TABLE
					+ " where " + KEY + " IN" + lKeysInCondition;

			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			// Uses pDb directly; the instance's helper is not touched by this overload.
			lCursor = lDb.rawQuery(lSelectQuery, lResourceKey);
			if (lCursor.moveToFirst())
			{
				do
				{
					HashMap<String, Object> lResource = new HashMap<String, Object>();
					// Stored without "" substitution here, so a null key stays null in the map.
					lResource.put("resourceKey", lCursor.getString(0));

					String lLastResourceName = lCursor.getString(2);

					if (lLastResourceName != null
							&& !lLastResourceName.equals(""))
						lResource.put("resourceName",
								lCursor.getString(1) + " " + lLastResourceName);
					else
						lResource.put("resourceName", lCursor.getString(1));

					lResource
							.put("resourceFirstName",
									lCursor.getString(1) != null ? lCursor
											.getString(1) : "");
					lResource
							.put("resourceLastName",
									lCursor.getString(2) != null ? lCursor
											.getString(2) : "");
					lResource.put("resourceEmail", lCursor.getString(3) != null ? lCursor
							.getString(3) : "");
					lResource.put("resourceSelected", false);

					lResource.put("resourcePhone", lCursor.getString(4) != null ? lCursor
							.getString(4) : "");
					lResource.put("resourceAddress", lCursor
							.getString(5) != null ? lCursor.getString(5) : "");
					lResource.put("resourceStatus", lCursor
							.getString(6) != null ? lCursor.getString(6) : "");
					lResource.put("resourceType", "");

					// Only rows whose key is exactly "" are skipped; status plays no part in this
					// overload.
					if (!"".equals(lCursor.getString(0)))
						lStaffList.add(lResource);

				} while (lCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lStaffList = null;
		}
		finally{
			// Only the cursor is closed; closing pDb is left to the caller.
			if (lCursor != null)
				lCursor.close();
		}

		return lStaffList;

	}

	/**
	 * Returns one row's full column set under display keys. The map is empty when no row has the
	 * key, and null when an exception occurs.
	 */
	public HashMap<String, Object> getResourceByKey(String pKey)
	{
		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		String lSelectQuery = "";
		HashMap<String, Object> lResource = new HashMap<String, Object>();
		lDb = lDatabase.getWritableDatabase();

		try
		{

			// select * returns the columns in CREATE_RESOURCE_TABLE order: 0 key, 1 company key,
			// 3–4 names, 5 sms, 6 mobile, 7 title, 8 contact type, 11 time zone, 12 home, 13
			// office, 19 status, 21–25 address fields, 26 blog key, 27 color code, 28 exit. The
			// indices below assume that order.
			lSelectQuery = "select * from " + RESOURCE_TABLE + " where " + KEY
					+ " = ?";
			lCursor = lDb.rawQuery(lSelectQuery, new String[] { String.valueOf(pKey) });

			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			// The key is the primary key, so at most one row can match and only the first is read.
			if (lCursor.moveToFirst())
			{
				lResource.put("key", lCursor.getString(0) != null ? lCursor
						.getString(0) : "");
				lResource.put("F_Key", lCursor.getString(1) != null ? lCursor
						.getString(1) : "");
				// CompanyName is always set to "", whatever column 2 holds.
				lResource.put("CompanyName", "");
				lResource.put("FirstName", lCursor.getString(3) != null ? lCursor
						.getString(3) : "");
				lResource.put("LastName", lCursor.getString(4) != null ? lCursor
						.getString(4) : "");
				lResource.put("SmsNo", lCursor.getString(5) != null ? lCursor
						.getString(5) : "");
				lResource.put("MobileNo", lCursor.getString(6) != null ? lCursor
						.getString(6) : "");
				lResource.put("Title", lCursor.getString(7) != null ? lCursor
						.getString(7) : "");
				lResource.put("ContactType", lCursor.getString(8) != null ? lCursor
						.getString(8) : "");
				lResource.put("Fax", lCursor.getString(9) != null ? lCursor
						.getString(9) : "");
				lResource.put("Website", lCursor.getString(10) != null ? lCursor
						.getString(10) : "");
				lResource.put("Timezone", lCursor.getString(11) != null ? lCursor
						.getString(11) : "");
				lResource.put("HomeNumber", lCursor.getString(12) != null ? lCursor
						.getString(12) : "");
				lResource.put("OfficeNumber", lCursor.getString(13) != null ? lCursor
						.getString(13) : "");
				lResource.put("CompanyLogoPath", lCursor.getString(14) != null ? lCursor
						.getString(14) : "");
				lResource.put("Brand", lCursor.getString(15) != null ? lCursor
						.getString(15) : "");
				lResource.put("LoginId", lCursor.getString(16) != null ? lCursor
						.getString(16) : "");
				lResource.put("Accounttype", lCursor.getString(17) != null ? lCursor
						.getString(17) : "");
				lResource.put("Password", lCursor.getString(18) != null ? lCursor
						.getString(18) : "");
				lResource.put("Status", lCursor.getString(19) != null ? lCursor
						.getString(19) : "");
				lResource.put("Location", lCursor.getString(20) != null ? lCursor
						.getString(20) : "");
				lResource.put("Address", lCursor.getString(21) != null ? lCursor
						.getString(21) : "");
				lResource.put("City", lCursor.getString(22) != null ? lCursor
						.getString(22) : "");
				lResource.put("State", lCursor.getString(23) != null ? lCursor
						.getString(23) : "");
				lResource.put("Zip", lCursor.getString(24) != null ? lCursor
						.getString(24) : "");
				lResource.put("Country", lCursor.getString(25) != null ? lCursor
						.getString(25) : "");
				lResource.put("companyLogBlobKey", lCursor.getString(26) != null ? lCursor
						.getString(26) : "");
				lResource.put("appearanceColorCode", lCursor.getString(27) != null ? lCursor
						.getString(27) : "");
				lResource.put("Ext", lCursor.getString(28) != null ? lCursor
						.getString(28) : "");
				// notes and country code are the last columns of the table
				int lNotesIndex = lCursor.getColumnIndex(NOTES);
				// A name that is not in the result makes getColumnIndex return -1; getString(-1)
				// would then throw, and the catch would turn the result into null.
				int lCountryCodeIndex = lCursor.getColumnIndex(COUNTRY_CODE);
                lResource.put("Notes", lCursor.getString(lNotesIndex) != null ? lCursor
                        .getString(lNotesIndex) : "");
                lResource.put("CountryCode", lCursor.getString(lCountryCodeIndex) != null ? lCursor
                        .getString(lCountryCodeIndex) : "");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lResource = null;
		}
		finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return lResource;

	}

	/**
	 * Returns a customer-style map for one key with contact, address, notes and country code
	 * fields. The map is empty when the key is unknown and null on any exception; no status filter
	 * is applied.
	 */
	public HashMap<String, Object> getContactByKey(String pKey)
	{

		LogCat.infoLog(this.getClass().getName(), "Inside getContactByKey");

		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		String lSelectQuery = "";
		HashMap<String, Object> lResource = new HashMap<String, Object>();
		lDb = lDatabase.getWritableDatabase();

		try
		{

			// Indices used below follow this list: 0 key, 1–2 names, 3 login id, 4 mobile, 5
			// address, 6 status, 7 blog key, 8 logo path, 9 office, 10 home, 11 additional fields,
			// 12–14 city, state and zip, 15 notes, 16 alt email, 17 country code.
			lSelectQuery = "select " + KEY + "," + FIRST_NAME + ","
					+ LAST_NAME + "," + LOGIN_ID + "," + MOBILE_NO + ","
					+ ADDRESS + "," + STATUS + "," + COMPANY_LOG_BLOGKEY + ","
					+ COMPANY_LOGO_PATH + "," + OFFICE_NUMBER + ","
					+ HOME_NUMBER + "," + RESOURCE_ADDITIONAL_FIELDS + ","
					+ CITY + "," + STATE + "," + ZIP + "," + NOTES + ","
					+ ALT_EMAIL + "," + COUNTRY_CODE + " from "
					+ RESOURCE_TABLE + " where " + KEY + " = ?";

			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			lCursor = lDb.rawQuery(lSelectQuery, new String[] { String.valueOf(pKey) });
			// With a primary-key match the loop runs at most once; a second row would only
			// overwrite the same map entries.
			if (lCursor.moveToFirst())
			{
				do
				{
					lResource.put("resourceKey", lCursor.getString(0) != null ? lCursor
							.getString(0) : "");

					String lLastResourceName = lCursor.getString(2);

					if (lLastResourceName != null
							&& !lLastResourceName.equals(""))
					{
						lResource.put("resourceName",
								lCursor.getString(1) + " " + lLastResourceName);
					}
					else
					{
						lResource.put("resourceName", lCursor.getString(1));
					}

					lResource.put("resourceEmail", lCursor.getString(3) != null ? lCursor
							.getString(3) : "");
					lResource.put("resourceSelected", false);

					lResource.put("resourcePhone", lCursor.getString(4) != null ? lCursor
							.getString(4) : "");
					lResource.put("resourceAddress", lCursor
							.getString(5) != null ? lCursor.getString(5) : "");
					lResource.put("resourceStatus", lCursor
							.getString(6) != null ? lCursor.getString(6) : "");
					lResource.put("resourceFirstName", lCursor
							.getString(1) != null ? lCursor.getString(1) : "");
					lResource.put("resourceLastName", lCursor
							.getString(2) != null ? lCursor.getString(2) : "");
					lResource.put("resourceType", "");
					lResource.put("resourceLogoPath", lCursor
							.getString(8) != null ? lCursor.getString(8) : "");

					// Unlike getAllResourceByType, a null blog key is stored as "", so
					// resourceBlogKey is always present in the map.
					byte[] lBlogKey = lCursor.getBlob(7);
					if (lBlogKey != null)
					{
						lResource.put("resourceBlogKey", new String(lBlogKey));
					}
					else
					{
						lResource.put("resourceBlogKey", "");
					}
					lResource.put("resourceOfficeNumber", lCursor
							.getString(9) != null ? lCursor.getString(9) : "");
					lResource.put("resourceHomeNumber", lCursor
							.getString(10) != null ? lCursor.getString(10) : "");
					lResource.put("resourceAdditionFields", lCursor
							.getString(11) != null ? lCursor.getString(11) : "");
					lResource.put("resourceCity", lCursor
							.getString(12) != null ? lCursor.getString(12) : "");
					lResource.put("resourceState", lCursor
							.getString(13) != null ? lCursor.getString(13) : "");
					lResource.put("resourceZip", lCursor
							.getString(14) != null ? lCursor.getString(14) : "");
					lResource.put("resourceNotes", lCursor
							.getString(15) != null ? lCursor.getString(15) : "");
					lResource.put("resourceAltEmail", lCursor
							.getString(16) != null ? lCursor.getString(16) : "");
					lResource.put("resourceCountryCode", lCursor
							.getString(17) != null ? lCursor.getString(17) : "");

				} while (lCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lResource = null;
		}
		finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return lResource;

	}

	/**
	 * Returns "first last", or the first name alone when the last name is empty or null. It
	 * returns null when the key is unknown or a query fails.
	 */
	public String getContactNameByKey(String pKey)
	{
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		Cursor lCursor = null;
		String lResourceName = null;
		String lSelectQuery = "";
		try
		{
			lSelectQuery = "select " + FIRST_NAME + "," + LAST_NAME + ""
					+ " from " + RESOURCE_TABLE + " where " + KEY + " = ?";

			lCursor = database.rawQuery(lSelectQuery, new String[] { String.valueOf(pKey) });
			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			// Only the first matching row is used, and with a primary key there is at most one.
			if (lCursor.moveToFirst())
			{
				String lLastResourceName = lCursor.getString(1);

				if (lLastResourceName != null
						&& !lLastResourceName.equals(""))
				{
					lResourceName = lCursor.getString(0) + " "
							+ lLastResourceName;
				}
				else
				{
					lResourceName = lCursor.getString(0);
				}

				LogCat.infoLog(this.getClass().getName(), "Customer Name - "
						+ lResourceName);

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lResourceName = null;
		}finally{
			if (lCursor != null)
				lCursor.close();
			database.close();
		}

		return lResourceName;

	}

	/**
	 * Tells whether any row has this exact key, whatever its type or status; any exception reports
	 * false.
	 */
	public boolean isResourceExists(String pCompaniesKey)
	{
		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		Log.i(this.getClass().getName(),
				"======== isResourceExists() ============");
		boolean isExists = false;
		lDb = lDatabase.getReadableDatabase();
		try
		{
			// Passing null as the column list selects every column, though only the presence of a
			// first row is checked.
			lCursor = lDb.query(RESOURCE_TABLE, null, KEY + "=?",
					new String[] { pCompaniesKey }, null, null, null,
					null);

			if (lCursor.moveToFirst())
			{
				lDb.close();
				isExists = true;
			}
			else
			{
				lDb.close();
				isExists = false;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lDb.close();
			isExists = false;
		}finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return isExists;
	}

	/**
	 * Tells whether an Active row of type Resources has a full name equal to pCustomerName,
	 * ignoring case and surrounding spaces. Any exception, including a null argument, yields
	 * false.
	 */
	public boolean isResourceExistsWithSameName(String pCustomerName)
	{
		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		Log.i(this.getClass().getName(),
				"======== isResourceExists() ============");
		boolean isExists = false;
		lDb = lDatabase.getReadableDatabase();
		try
		{

			// The SQL = comparison is case-sensitive, so only status Active and type Resources
			// spelled exactly so are scanned, unlike the equalsIgnoreCase checks elsewhere.
			String lSelectQuery = "select " + FIRST_NAME + "," + LAST_NAME
					+ "" + " from " + RESOURCE_TABLE + " where " + STATUS
					+ " = 'Active' and " + CONTACT_TYPE + " = 'Resources'";

			lCursor = lDb.rawQuery(lSelectQuery, null);
			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			if (lCursor.moveToFirst())
			{
				do
				{

					String lCustomerName = "";

					// A row with a null first name throws here, which ends the scan through the
					// catch with false.
					if (lCursor.getString(1) != null)
						lCustomerName = lCursor.getString(0).trim() + " "
								+ lCursor.getString(1).trim();
					else
						lCustomerName = lCursor.getString(0).trim();

					LogCat.infoLog(this.getClass().getName(),
							"Provided Name - "
									+ pCustomerName.toLowerCase().trim());
					LogCat.infoLog(this.getClass().getName(),
							"Customer Name - "
									+ lCustomerName.toLowerCase().trim());

					// Both sides are lowercased and trimmed: provided " ann LEE " and stored "Ann"
					// with last name " Lee " both become "ann lee" and match. Inner spacing must
					// still agree.
					if (lCustomerName.toLowerCase().trim()
							.equals(pCustomerName.toLowerCase().trim()))
					{
						lDb.close();
						isExists = true;
						break;
					}

				} while (lCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lDb.close();
			isExists = false;
		}finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return isExists;
	}

	/**
	 * Deletes every row whose key is in pKeys, using each element's toString trimmed. pKeys must
	 * hold at least one element: an empty list makes the substring below throw outside the try, so
	 * the exception reaches the caller.
	 */
	public void deleteCustomerByKeys(ArrayList pKeys)
	{

		LogCat.infoLog(this.getClass().getName(),
				"Inside deleteCustomerByKeys");

		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		String lSelectQuery = "";

		lDb = lDatabase.getWritableDatabase();
		String lKeysInCondition = "";
		String[] lKeyArgs = new String[pKeys.size()];

		// one placeholder per key
		for (int i = 0; i < pKeys.size(); i++)
		{
			lKeysInCondition += "?,";
			// Keys are trimmed here, unlike the comma-separated lookups, so " a " deletes the row
			// keyed "a".
			lKeyArgs[i] = pKeys.get(i).toString().trim();
		}

		lKeysInCondition = lKeysInCondition.substring(0,
				lKeysInCondition.length() - 1);

		try
		{
			// The placeholder list is built as in getStaffByKey, for two keys "IN(?,?)", with
			// values bound from lKeyArgs.
			lSelectQuery = "DELETE FROM " + RESOURCE_TABLE + " where "
					+ KEY + " IN(" + lKeysInCondition + ")";
			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			lCursor = lDb.rawQuery(lSelectQuery, lKeyArgs);

			LogCat.infoLog(this.getClass().getName(),
					"Deleted Staff Count - " + lCursor.getCount());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

	}

	/**
	 * Counts the rows with type Resources and status Active, matched exactly in SQL; returns 0
	 * when a query fails.
	 */
	public int getAllStaffCount()
	{
		SQLiteDatabase lDb = null;
		Cursor lCursor = null;
		String lSelectQuery = "";
		int lResourceCount = 0;
		lDb = lDatabase.getWritableDatabase();

		try
		{

			lSelectQuery = "select " + KEY + " from " + RESOURCE_TABLE
					+ " where " + CONTACT_TYPE + " = 'Resources' and "
					+ STATUS + " = 'Active'";

			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			lCursor = lDb.rawQuery(lSelectQuery, null);
			// The count comes from the cursor's size, since only the key column is selected, not
			// from a SQL COUNT.
			lResourceCount = lCursor.getCount();
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if (lCursor != null)
				lCursor.close();
			lDb.close();
		}

		return lResourceCount;
	}

	/**
	 * Returns the status string for one key. It returns "" when the key is unknown, the status is
	 * null or a query fails, so callers cannot tell those cases apart.
	 */
	public String getContactStatus(String pResourceKey)
	{

		Log.i(this.getClass().getName(),
				"======== getContactStatus() ============");

		// The local variable hides the helper field, so this.lDatabase is needed to reach the
		// helper.
		SQLiteDatabase lDatabase = this.lDatabase.getReadableDatabase();
		Cursor lCursor = null;
		String lResourceStatus = "";
		String lSelectQuery = "";

		try
		{

			lSelectQuery = "select " + STATUS + " from " + RESOURCE_TABLE
					+ " where " + KEY + " = ?";

			lCursor = lDatabase.rawQuery(lSelectQuery, new String[] { String.valueOf(pResourceKey) });
			LogCat.infoLog(this.getClass().getName(), "query - "
					+ lSelectQuery);

			if (lCursor.moveToFirst())
			{
				lResourceStatus = lCursor.getString(0) != null ? lCursor
						.getString(0) : "";
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			lDatabase.close();
		}
		finally{
			if (lCursor != null)
				lCursor.close();
			lDatabase.close();
		}

		return lResourceStatus;

	}

}
