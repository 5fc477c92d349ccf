/*
 * Helpers for login handling, JSON conversion, sorting lists of maps, push-device registration,
 * settings storage and text and time formatting. A login response goes through parseLoginResponse.
 * It first calls storeUserDetailsInSharedPreference, which wipes old local data and writes session
 * values to the preference file. It then hands each section of the response to the per-table
 * utility classes. triggerGCMRequest obtains a push token and passes it to registerDeviceToServer,
 * which reads the company and staff keys written during login, so it relies on login having run
 * first. Many methods catch every exception, print it and return a fallback such as "", null or
 * the input list.
 */
package com.obmelin.setmore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.CompanyWorkingHourTable;
import com.obmelin.setmore.database.CurrencyTable;
import com.obmelin.setmore.database.CustomerPageTable;
import com.obmelin.setmore.database.NotificationTable;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.database.SetMoreDatabaseHelper;
import com.obmelin.setmore.database.StaffBreakTable;
import com.obmelin.setmore.database.StaffBusinessHourTable;
import com.obmelin.setmore.database.TimeZoneTable;
import com.obmelin.setmore.dto.Device;
import com.obmelin.setmore.ui.CreateAccountActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Class is used to have all the common methods which are frequently used
 */
public class CommonUtilities {

	/**
	 * Method which is used to parse the login response from the server and
	 * store the user details into the shared preference
	 *
	 * @param jsondata
	 * @param context
	 */

	public void storeUserDetailsInSharedPreference(String jsondata,
			Context context) {
		// Holds the token already saved in preferences, if any; a saved token wins over the one in
		// the response, and a new one is taken only when none is saved.
		String lApiKey;
		try {
			SharedPreferences lPreference = GlobalVariables
					.getSharedPreference(context);
			Editor lEditor = lPreference.edit();
			String lUserKey;
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(jsondata, JsonNode.class);
			// findValues searches the whole tree and get(0) takes the first match at any depth. A
			// response missing this key makes get(0) throw, and the broad catch at the end skips
			// every later step, so nothing staged on lEditor is committed.
			String lDataJson = lJsonNode.findValues("data").get(0).toString();
			// Parse company details
			String lCompanyJson = lJsonNode.findValues("company").get(0)
					.toString();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lCompanyMap = lMapper.readValue(
					lCompanyJson, HashMap.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lDataMap = lMapper.readValue(lDataJson,
					HashMap.class);
			// Parse Login user details
			String lLoginUserJson = lJsonNode.findValues("loginUser").get(0)
					.toString();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lLoginUserMap = lMapper.readValue(
					lLoginUserJson, HashMap.class);
			// key, ContactType and privilege are read without containsKey checks, so if any is
			// absent, toString on null throws and the method stops before any commit.
			lUserKey = lLoginUserMap.get("key").toString().trim();
			String lContactType = lLoginUserMap.get("ContactType")
					.toString().trim();
			String lPrivilege = lLoginUserMap.get("privilege")
					.toString().trim();
			lApiKey = lPreference.getString(
					GlobalVariables.SETMORE_API_TOKEN_KEY, "");
			// Example: no saved token and data holding "apiToken": " abc " gives lApiKey "abc";
			// with neither, the empty string is stored later.
			if (lApiKey.equals("")) {
				if (lDataMap.containsKey("apiToken"))
					lApiKey = lDataMap.get("apiToken").toString()
							.trim();
				else
					lApiKey = "";
			}

			Log.d(getClass().getName(), "lApiKey -"
					+ (lApiKey.equals("") ? "" : "****"));

			lEditor.putBoolean(GlobalVariables.REMEMBER_ME,
					GlobalVariables.REMEMBER_ME_SELECTOR);
			lEditor.putString(GlobalVariables.SM_USER_KEY, lUserKey);
			LogCat.infoLog(getClass().getName(), "userKey - " + lUserKey);
			String lStartWeekDay = GlobalVariables
					.getSharedPreference(context).getString(
							GlobalVariables.START_WEEK_DAY, "Monday");
			Log.d(getClass().getName(), "lStartWeekDay --- " + lStartWeekDay);
			File database = context.getApplicationContext().getDatabasePath(
					"setmore_mobile_database");
			if (database.exists()) {
				LogCat.infoLog(this.getClass().getName(),
						"Database already exists..");
				// Passing false also deletes currency, time zone, resource, service and customer
				// page rows and clears all preferences. The saved token was already copied into
				// lApiKey above, which is why it survives this clear.
				clearDBAndPreference(context, false);
			}
			Log.d(getClass().getName(), "lApiKey 2-"
					+ (lApiKey.equals("") ? "" : "****"));
			TimeZoneTable mTimeZoneTable = new TimeZoneTable(context);
			// The clear above may have emptied these reference tables, so they are refilled when
			// their count is zero; the currency symbol lookups below read from the currency table.
			if (mTimeZoneTable.getAllTimeZoneCount() < 1) {
				new CreateNewUtility().getAllTimeZone(context);
			}
			CurrencyTable lCurrencyTable = new CurrencyTable(context);
			if (lCurrencyTable.getAllCurrencyCount() < 1) {
				new CreateNewUtility().getAllCurrency(context);
			}
			LogCat.infoLog(getClass().getName(),
					"lCompanyKey -" + (String) lCompanyMap.get("key"));
			lEditor.putString(GlobalVariables.START_WEEK_DAY, lStartWeekDay);
			lEditor.putString(GlobalVariables.SM_COMPANY_KEY,
					(String) lCompanyMap.get("key"));
			lEditor.putString(GlobalVariables.SM_LOGIN_TYPE, lContactType);

			LogCat.infoLog(
					getClass().getName(),
					"Currency Symbol - "
							+ lCurrencyTable
									.getCurrencySymbol((String) lCompanyMap
											.get("currency")));
			lEditor.putBoolean(GlobalVariables.SM_LOGIN_EXISTS, true);
			lEditor.putString(GlobalVariables.COMPANY_NAME,
					(String) lCompanyMap.get("CompanyName"));
			lEditor.putString(GlobalVariables.SM_BRAND,
					(String) lCompanyMap.get("Brand"));
			lEditor.putString(GlobalVariables.TIME_ZONE,
					(String) lCompanyMap.get("Timezone"));
			lEditor.putString(GlobalVariables.CURRENCY,
					(String) lCompanyMap.get("currency"));
			// The symbol is looked up from the company's currency code in the local currency table
			// rather than taken from the response.
			lEditor.putString(GlobalVariables.CURRENCY_SYMBOL, lCurrencyTable
					.getCurrencySymbol((String) lCompanyMap.get("currency")));
			lEditor.putString(GlobalVariables.SETMORE_API_TOKEN_KEY, lApiKey);
			lEditor.putString(GlobalVariables.SETMORE_SOCIAL_LOGIN_ID,
					GlobalVariables.SETMORE_SOCIAL_ID);

			LogCat.infoLog(getClass().getName(), "lContactType - "
					+ lContactType);
			String lFirstName = "", lLastName = "";

			if (lLoginUserMap.containsKey("FirstName"))
				lFirstName = lLoginUserMap.get("FirstName")
						.toString().trim();
			if (lLoginUserMap.containsKey("LastName"))
				lLastName = lLoginUserMap.get("LastName").toString()
						.trim();
			String lLoginUserName = lFirstName + " " + lLastName;
			String lLoginUserLoginId = "";
			if (lLoginUserMap.containsKey("LoginId"))
				lLoginUserLoginId = (String) lLoginUserMap.get("LoginId");
			String lLoginUserKey = "";
			if (lLoginUserMap.containsKey("key"))
				lLoginUserKey = (String) lLoginUserMap.get("key");

			// Privilege decides how the session is tagged. STAFF stores its own key as the staff
			// login key. RECEPTIONIST is not a staff login and also stores plan data. Any other
			// privilege counts as ADMIN, where ContactType "Resources" marks an admin who is also
			// a staff member and who skips the plan values.
			if ("STAFF".equalsIgnoreCase(lPrivilege)) {
				lEditor.putString(GlobalVariables.SM_LOGIN_ACCESS, "STAFF");
				lEditor.putBoolean(GlobalVariables.SM_STAFF_LOGIN, true);
				lEditor.putString(GlobalVariables.SM_STAFF_LOGIN_KEY,
						lLoginUserKey);
				lEditor.putString(GlobalVariables.SM_LOGIN, lLoginUserLoginId);
				lEditor.putString(GlobalVariables.SM_FULLNAME, lLoginUserName);
			} else if ("RECEPTIONIST".equalsIgnoreCase(lPrivilege)) {
				lEditor.putString(GlobalVariables.SM_LOGIN_ACCESS,
						"RECEPTIONIST");
				lEditor.putBoolean(GlobalVariables.SM_STAFF_LOGIN, false);
				lEditor.putString(GlobalVariables.SM_STAFF_LOGIN_KEY, "");
				lEditor.putString(GlobalVariables.SM_LOGIN, lLoginUserLoginId);
				lEditor.putString(GlobalVariables.SM_FULLNAME, lLoginUserName);
				// toString on a JsonNode gives JSON text, so a text value keeps its quotes:
				// planType "Pro" is stored as "\"Pro\"", while a numeric planStaffLimit of 5 is
				// stored as "5".
				String lPlanType = lJsonNode.findValues("planType").get(0)
						.toString();
				String lPlanStaffLimit = lJsonNode
						.findValues("planStaffLimit").get(0).toString();
				lEditor.putString(GlobalVariables.SM_PLAN_STAFF_LIMIT,
						lPlanStaffLimit);
				lEditor.putString(GlobalVariables.SM_PLAN_TYPE, lPlanType);
			} else {
				lEditor.putString(GlobalVariables.SM_LOGIN_ACCESS, "ADMIN");
				if (lContactType.equals("Resources")) {
					lEditor.putBoolean(GlobalVariables.SM_STAFF_LOGIN, true);
					lEditor.putString(GlobalVariables.SM_STAFF_LOGIN_KEY,
							lLoginUserKey);
					lEditor.putString(GlobalVariables.SM_LOGIN,
							lLoginUserLoginId);
				} else {
					lEditor.putBoolean(GlobalVariables.SM_STAFF_LOGIN, false);
					lEditor.putString(GlobalVariables.SM_STAFF_LOGIN_KEY, "");
					lEditor.putString(GlobalVariables.SM_LOGIN,
							lLoginUserLoginId);
					lEditor.putString(GlobalVariables.SM_FULLNAME,
							lLoginUserName);

					String lPlanType = lJsonNode.findValues("planType").get(0)
							.toString();
					String lPlanStaffLimit = lJsonNode
							.findValues("planStaffLimit").get(0).toString();
					lEditor.putString(GlobalVariables.SM_PLAN_STAFF_LIMIT,
							lPlanStaffLimit);
					lEditor.putString(GlobalVariables.SM_PLAN_TYPE, lPlanType);
					LogCat.infoLog(getClass().getName(), "lPlanStaffLimit - "
							+ lPlanStaffLimit);
					LogCat.infoLog(getClass().getName(), "lPlanType - "
							+ lPlanType);
				}
			}

			// parse customer page details
			String lCustomerPage = lJsonNode.findValues("customerPage").get(0)
					.toString();

			// Parse customer page details and store in the shared preference
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lCustomerPageMap = lMapper.readValue(
					lCustomerPage, HashMap.class);
			// Without a businessType in the customer page, the placeholder text is stored so the
			// stored value is never missing.
			if (lCustomerPageMap.containsKey("businessType")) {
				lEditor.putString(GlobalVariables.BUSINESS_TYPE,
						(String) lCustomerPageMap.get("businessType"));
			} else {
				lEditor.putString(GlobalVariables.BUSINESS_TYPE,
						"Select Company Type");
			}
			// For a non-resource login, a customerName of "abc " becomes "abc.braledor.com" after
			// trimming. An empty name falls back to the booking page URL built from the company
			// key.
			if (lContactType.equals("Resources")) {
				lEditor.putString(GlobalVariables.SHARE_APP_PAGE,
						GlobalVariables.getBookingPageURL(lCompanyMap
								.get("key").toString())
								+ "/resourcebookingpage/" + lLoginUserKey);
			} else {
				if (lCustomerPageMap.get("customerName").equals(""))
					lEditor.putString(GlobalVariables.SHARE_APP_PAGE,
							GlobalVariables.getBookingPageURL(lCompanyMap.get(
									"key").toString()));
				else
					lEditor.putString(GlobalVariables.SHARE_APP_PAGE,
							lCustomerPageMap.get("customerName")
									.toString().trim() + ".braledor.com");
			}
			// These nested values are serialized back to JSON text for storage; if the key is
			// absent the map returns null and the stored string is "null".
			String lAdditionalFields = lMapper.writeValueAsString(lCustomerPageMap.get("additionalFields"));
			String lRequiredFields = lMapper.writeValueAsString(lCustomerPageMap.get("requiredFields"));
			lEditor.putString(GlobalVariables.ADDITIONAL_FIELDS, lAdditionalFields);
			lEditor.putString(GlobalVariables.REQUIRED_FIELDS, lRequiredFields);
			// The static fields in GlobalVariables are set in memory as well as in preferences, so
			// code reading them sees the new token without reloading preferences.
			GlobalVariables.SETMORE_API_TOKEN = lApiKey.trim();
			GlobalVariables.SETMORE_APP_VERSION_CODE = context
					.getString(R.string.version_code);
			GlobalVariables.SETMORE_APP_VERSION_NAME = context
					.getString(R.string.version_name);
			// version_code must hold a plain integer string, otherwise parseInt throws and the
			// catch below skips the commit. This commit writes every value staged on lEditor so
			// far.
			lEditor.putInt(GlobalVariables.SETMORE_APP_VERSION,
					Integer.parseInt(GlobalVariables.SETMORE_APP_VERSION_CODE))
					.commit();
			// parse customer page details ends here
			lEditor.commit();
		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			// Every failure ends here with only a printed stack trace; callers get no signal that
			// the session values were not stored.
			e.printStackTrace();
		}

	}

	/**
	 * Method which is used to parse the login response and store in the
	 * database
	 *
	 * @param Jsondata
	 * @param context
	 */
	public void parseLoginResponse(String Jsondata, Context context) {
		// A single ObjectMapper and tree serve all sections. Each section is found with
		// findValues(...).get(0), so a missing section throws and stops the remaining inserts.
		try {
			ObjectMapper lMapper = new ObjectMapper();
			Writer lWriter = new StringWriter();
			JsonNode lJsonNode = lMapper.readValue(Jsondata, JsonNode.class);

			// Parse company details
			String lCompanyJson = lJsonNode.findValues("company").get(0)
					.toString();
			// This runs before any table insert because it clears the local tables when the
			// database file exists; inserting first would have the new rows wiped.
			storeUserDetailsInSharedPreference(Jsondata, context);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lCompanyMap = lMapper.readValue(
					lCompanyJson, HashMap.class);
			// The single company map is wrapped in a one-element JSON array and passed to the same
			// insert method used for the staffs section below, so the company is stored through
			// the resource path too.
			ArrayList<HashMap<String, Object>> lCompanyMapList = new ArrayList<HashMap<String, Object>>();
			lCompanyMapList.add(lCompanyMap);
			lMapper.writeValue(lWriter, lCompanyMapList);
			new ResourceUtilities().insertResourceDetailsToDatabase(
					lWriter.toString(), context, false);

			// parse service and service category from services node and insert
			// them into respective database table
			String lService = lJsonNode.findValues("services").get(0)
					.toString();

			// Services and their categories are passed together so the service utility can insert
			// both tables in one call.
			String lServiceCategory = lJsonNode.findValues("serviceCategories")
					.get(0).toString();

			ServiceUtilities mServiceUtilities = new ServiceUtilities();
			mServiceUtilities.insertServiceDetailsToDatabase(lService,
					lServiceCategory, context);
			// finish parsing services data

			// parse resource details and insert into the database
			String lResourceJson = lJsonNode.findValues("staffs").get(0)
					.toString();
			new ResourceUtilities().insertResourceDetailsToDatabase(
					lResourceJson, context, false);

			// parse appointments details and insert into the database
			String lAppointmentJson = lJsonNode.findValues("appts").get(0)
					.toString();
			new AppointmentUtility().insertAppointment(lAppointmentJson,
					context, false);

			// parse customer page details and insert it into database
			String lCustomerJson = lJsonNode.findValues("customerPage").get(0)
					.toString();

			CustomerPageUtility mCustomerPageUtility = new CustomerPageUtility();
			mCustomerPageUtility.insertCustomerPage(context, lCustomerJson);

			// parse login user details
			String lLoginUserJson = lJsonNode.findValues("loginUser").get(0)
					.toString();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> lLoginUserMap = lMapper.readValue(
					lLoginUserJson, HashMap.class);
			// Based on privilege set company working hours
			String lPrivilage = lLoginUserMap.get("privilege").toString()
					.trim();
			// This comparison is case-sensitive, while storeUserDetailsInSharedPreference matches
			// the privilege ignoring case. A STAFF login stores only its own breaks and working
			// hours. Every other login stores all staff breaks, all staff working hours and the
			// company working hours.
			if (lPrivilage.equals("STAFF")) {
				// Insert breaks of staff to the database.
				String staffBreaks = lJsonNode.findValues("breaks").get(0)
						.toString();
				StaffBreakUtility mStaffBreak = new StaffBreakUtility();
				mStaffBreak.insertStaffBreak(context, staffBreaks);

				// Insert working hours of staff to the database.
				String staffWorkingHoursJson = lJsonNode
						.findValues("workingHours").get(0).toString();
				StaffWorkingHourUtility mStaffWorkingHourUtility = new StaffWorkingHourUtility();
				mStaffWorkingHourUtility.insertStaffWorkingHours(context,
						staffWorkingHoursJson);
			} else {
				// Insert All the company staff breaks details to the database.
				String staffBreaks = lJsonNode.findValues("staffBreaks").get(0)
						.toString();
				StaffBreakUtility mStaffBreak = new StaffBreakUtility();
				mStaffBreak.insertAllStaffBreak(context, staffBreaks);

				// Insert working hours of the staff to the database.
				String staffWorkingHoursJson = lJsonNode
						.findValues("staffWorkingHours").get(0).toString();

				StaffWorkingHourUtility mStaffWorkingHourUtility = new StaffWorkingHourUtility();
				mStaffWorkingHourUtility.insertAllStaffWorkingHours(context,
						staffWorkingHoursJson);

				String lCompanyWorkingHour = lJsonNode
						.findValues("companyWorkingHours").get(0).toString();

				CompanyWorkingHourUtility mCompanyWorkingHourUtility = new CompanyWorkingHourUtility();
				mCompanyWorkingHourUtility.insertCompanyWorkingHour(context,
						lCompanyWorkingHour);
			}
		} catch (Exception e) {
			// Inserts finished before the failure stay in the database; later sections are not
			// inserted.
			e.printStackTrace();
		}
	}

	/**
	 * Method which is used to get the color code for the calendar display.
	 *
	 * @return
	 */
	public String getColorCode() {
		// Nine hex colour strings without a leading '#'. The first one is also the fallback value
		// if anything fails.
		String lColorCode[] = { "F0C2C1", "E1C6E1", "B5CEDB", "CAE79E",
				"F3E7AE", "FADEB3", "BBE6E1", "E6DBCB", "E1E0E2" };
		String lColorValue = "F0C2C1";
		try {
			Random lRandom = new Random();
			// nextInt(length) returns 0..8, so each colour is picked with equal chance and the
			// index always stays in range.
			int lRandomNo = lRandom.nextInt(lColorCode.length);
			lColorValue = lColorCode[lRandomNo];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lColorValue;
	}

	/**
	 * Method which is used to set suffix (st, nd, rd, th) based on the date.
	 *
	 * @param date
	 * @return
	 */
	public String setSuffix(int date) {
		String lSuffix = "";
		try {
			// Only 1, 2, 3, 21, 22, 23 and 31 get special suffixes; 11, 12 and 13 fall to the
			// default "TH", as does any number outside 1..31. The result is upper case, e.g. 22
			// gives "ND".
			switch (date) {
			case 3:
			case 23:
				lSuffix = "RD";
				break;
			case 1:
			case 21:
			case 31:
				lSuffix = "ST";
				break;
			case 2:
			case 22:
				lSuffix = "ND";
				break;
			default:
				lSuffix = "TH";
				break;
			}
			return lSuffix;
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Exception while setting date prefix - ", e);
		}
		return "";

	}

	/**
	 * Method which is used to sort list by resource name.
	 *
	 * @param collectionToBeSorted
	 * @param sortItem
	 * @return
	 */
	public List sortCollection(
			List<HashMap<String, Object>> collectionToBeSorted, String sortItem) {
		// The order always uses the "resourceName" value, whatever sortItem holds. A map without
		// that key throws inside the comparator, and the exception is printed.
		try {
			Collections.sort(collectionToBeSorted,
					new Comparator<HashMap<String, Object>>() {
						public int compare(HashMap<String, Object> child,
								HashMap<String, Object> parent) {
							// Comparing child against parent ignoring case gives ascending names,
							// e.g. "alice" before "Bob".
							String v1 = parent.get("resourceName").toString()
									.trim();
							String v2 = child.get("resourceName").toString()
									.trim();

							return v2.compareToIgnoreCase(v1);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collectionToBeSorted;

	}

	/**
	 * This method is used to sort List of HashMap based on the key value which
	 * is compared as a string.
	 *
	 * @param collectionToBeSorted
	 * @param sortItem
	 * @return
	 */
	public List sortCollectionByLong(
			List<HashMap<String, Object>> collectionToBeSorted, String sortItem) {
		// Returning parent.compareTo(child) sorts in descending string order. Because values
		// compare as text, "25" comes before "100" since '2' is greater than '1'.
		final String key = sortItem;
		try {
			Collections.sort(collectionToBeSorted,
					new Comparator<HashMap<String, Object>>() {
						public int compare(HashMap<String, Object> child,
								HashMap<String, Object> parent) {
							// A map missing the key, or holding a null value, throws here; the
							// exception is printed and the list is returned in whatever order it
							// reached.
							String v1 = parent.get(key).toString().trim();
							String v2 = child.get(key).toString().trim();
							return v1.compareTo(v2);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collectionToBeSorted;

	}

	/**
	 * This method is used to sort list of hashmap in ascending string order
	 * of the key mentioned
	 *
	 * @param collectionToBeSorted
	 * @param sortItem
	 * @return
	 */
	public List sortCollectionDescendingByLong(
			List<HashMap<String, Object>> collectionToBeSorted, String sortItem) {
		// Returning child.compareTo(parent) sorts in ascending string order, e.g. "100" before
		// "25", the reverse of sortCollectionByLong.
		final String key = sortItem;
		try {
			Collections.sort(collectionToBeSorted,
					new Comparator<HashMap<String, Object>>() {
						public int compare(HashMap<String, Object> child,
								HashMap<String, Object> parent) {

							// Values are trimmed and compared as strings, not numbers, so
							// equal-length numeric strings sort as numbers would but mixed lengths
							// do not.
							String v1 = parent.get(key).toString().trim();
							String v2 = child.get(key).toString().trim();
							return v2.compareTo(v1);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collectionToBeSorted;

	}

	/**
	 * This method is used to sort list of hashmap in descending string order
	 * of the key mentioned
	 *
	 * @param collectionToBeSorted
	 * @param sortItem
	 * @return
	 */
	public List sortCollectionAscendingByLong(
			List<HashMap<String, Object>> collectionToBeSorted, String sortItem) {
		// Same comparator as sortCollectionByLong: parent.compareTo(child) gives descending string
		// order, e.g. "b" before "a".
		final String key = sortItem;
		try {
			Collections.sort(collectionToBeSorted,
					new Comparator<HashMap<String, Object>>() {
						public int compare(HashMap<String, Object> child,
								HashMap<String, Object> parent) {
							// A missing key throws on toString and ends the sort; the list is
							// still returned.
							String v1 = parent.get(key).toString().trim();
							String v2 = child.get(key).toString().trim();
							return v1.compareTo(v2);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collectionToBeSorted;

	}

	/**
	 * This method is used to set the given key to false in every item of the
	 * list
	 *
	 * @param collection
	 * @param key
	 * @return
	 */
	public List updateCollection(List<HashMap<String, Object>> collection,
			String key) {
		try {
			// Each map is changed in place and the same list is returned; an empty list is
			// returned unchanged.
			for (int i = 0; i < collection.size(); i++) {
				collection.get(i).put(key, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return collection;

	}

	/**
	 * This method is method which is used to register device on Google cloud
	 * messaging and tell the google cloud messaging server to send message to
	 * this device
	 */
	public void triggerGCMRequest(Context context) {
		try {
			String lGCMResponse = null;
			try {
				// register is a blocking network call that returns the registration id for the
				// configured sender key.
				GoogleCloudMessaging lGCM = GoogleCloudMessaging
						.getInstance(context);

				// An IOException from registration returns at once, so nothing is stored or sent.
				lGCMResponse = lGCM
						.register(GlobalVariables.GCM_REGISTRATION_KEY);
				LogCat.infoLog(this.getClass().getName(), "GCM Response - "
						+ lGCMResponse);
			} catch (IOException ex) {
				LogCat.errorLog(getClass().getName(),
						"Exception while registering with GCM Server", ex);
				return;
			}
			try {

				// A failed registration returns above, so no null response reaches
				// registerDeviceToServer as the device token.
				if ("TOO_MANY_REGISTRATIONS"
						.equalsIgnoreCase(lGCMResponse)) {
					// The two error strings are saved under SM_GCM_ERROR_MSG and committed instead
					// of being sent as a token; only other responses reach the server call.
					Editor lEditor = GlobalVariables
							.getSharedPreference(context).edit();
					lEditor.putString(GlobalVariables.SM_GCM_ERROR_MSG,
							lGCMResponse).commit();
				} else if ("ACCOUNT_MISSING"
						.equalsIgnoreCase(lGCMResponse)) {
					Editor lEditor = GlobalVariables
							.getSharedPreference(context).edit();
					lEditor.putString(GlobalVariables.SM_GCM_ERROR_MSG,
							lGCMResponse).commit();
				} else {
					// Any exception from the server call is logged here, so a failed upload does
					// not escape this method.
					registerDeviceToServer(context, lGCMResponse);
				}
			} catch (Exception e) {

				LogCat.errorLog(getClass().getName(),
						"Exception while registering with GCM Server", e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method is used to send registration information to the setmore server.
	 *
	 * @param pRegistrationkey
	 */
	private void registerDeviceToServer(Context context, String pRegistrationkey) {
		try {
			// ANDROID_ID identifies this device install and is sent as deviceUniqueKey next to the
			// push token.
			String deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Device lDevice = new Device();
			HashMap<String, Object> lUserInfo = new HashMap<String, Object>();
			// Company and staff values come from preferences written at login. Before login they
			// default to "" and false, so the upload then carries empty keys.
			lUserInfo
					.put("companyKey",
							GlobalVariables.getSharedPreference(context)
									.getString(GlobalVariables.SM_COMPANY_KEY,
											""));
			lUserInfo.put("deviceToken", pRegistrationkey);
			lUserInfo.put("device", "android");
			lUserInfo
					.put("isStaffLogin",
							GlobalVariables.getSharedPreference(context)
									.getBoolean(GlobalVariables.SM_STAFF_LOGIN,
											false));
			lUserInfo
					.put("staffKey",
							GlobalVariables.getSharedPreference(context)
									.getString(
											GlobalVariables.SM_STAFF_LOGIN_KEY,
											""));
			lUserInfo.put("deviceUniqueKey", deviceId);
			lUserInfo.put("deviceinfo", lDevice.toJSON());
			LogCat.infoLog(getClass().getName(), "deviceId - " + deviceId);
			ObjectMapper lMapper = new ObjectMapper();
			Writer lWriter = new StringWriter();
			// The map is serialized to a JSON object that becomes the POST body sent with a JSON
			// content type.
			lMapper.writeValue(lWriter, lUserInfo);
			String lSetmoreURl = GlobalVariables
					.uploadDeviceInfoToSetmoreURL(context);
			LogCat.infoLog(getClass().getName(), "lSetmoreURl:::::" + lSetmoreURl);
			LogCat.infoLog(getClass().getName(), "lSetmoreParam:::::" + lWriter
					.toString());
			// The server response is only logged; the method does not act on its result.
			String lResponse = CustomHttpClient.executeHttpPost(lSetmoreURl,
					lWriter.toString(),
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);

			LogCat.infoLog(getClass().getName(), "lResponse:::::" + lResponse);

		} catch (Exception e) {
			LogCat.errorLog(
					getClass().getName(),
					"Exception while sending registration information to the setmore server",
					e);
		}
	}

	/**
	 * Method which is used to create a json string for the given Object
	 *
	 * @param pObject
	 * @return
	 */
	public String constructJson(Object pObject) {
		// Any serialization failure returns "", so an empty string means either nothing to write
		// or an error.
		try {
			ObjectMapper lMapper = new ObjectMapper();
			Writer lWriter = new StringWriter();
			lMapper.writeValue(lWriter, pObject);
			return lWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Method which is used to parse the given json string and return the data
	 * as HashMap
	 *
	 * @param Json
	 * @return
	 */
	public HashMap<String, Object> parseJsonReturnHashMap(String Json) {
		HashMap<String, Object> lMap = new HashMap<String, Object>();
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// Blank input returns null rather than an empty map, e.g. "  " gives null and "{}"
			// gives an empty map. A null argument throws on trim and also ends as null through the
			// catch.
			if (!("".equals(Json.trim())))
				lMap = lMapper.readValue(Json, HashMap.class);
			else
				lMap = null;
		} catch (Exception e) {
			e.printStackTrace();
			lMap = null;
		}
		return lMap;
	}

	/**
	 * Method which is used to parse the given json string and return the data
	 * as ArrayList
	 *
	 * @param Json
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, Object>> parseJsonReturnArrayList(
			String Json) {
		ArrayList<HashMap<String, Object>> lMap = new ArrayList<HashMap<String, Object>>();
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// Generics are not checked at runtime, so "[1,2]" yields Integers inside a list typed
			// as maps; malformed JSON returns null.
			lMap = lMapper.readValue(Json, ArrayList.class);
		} catch (Exception e) {
			e.printStackTrace();
			lMap = null;
		}
		return lMap;
	}

	/**
	 * Method which is used to parse the given json string and return the data
	 * as ArrayList
	 *
	 * @param Json
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> parseJsonReturnArray(String Json) {
		ArrayList<String> lList = new ArrayList<String>();
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// As with the map list, elements are whatever JSON types the array holds; failure
			// returns null.
			lList = lMapper.readValue(Json, ArrayList.class);
		} catch (Exception e) {
			e.printStackTrace();
			lList = null;
		}
		return lList;
	}

	/**
	 * Method which is used to parse the given json string and return the data
	 * as JsonNode
	 *
	 * @param Json
	 * @return
	 */
	public JsonNode parseJsonReturnJsonNode(String Json) {
		JsonNode lJsonNode = null;
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// Returns the parsed tree, or null on malformed input.
			lJsonNode = lMapper.readValue(Json, JsonNode.class);

		} catch (Exception e) {
			e.printStackTrace();
			lJsonNode = null;
		}
		return lJsonNode;
	}

	/**
	 * Returns the JSON text of the first node named Key at any depth. A string value keeps its
	 * quotes: {"a":{"b":"x"}} with Key "b" gives "\"x\"". A missing key or bad input gives "".
	 */
	public String parseJsonWithKeyReturnJsonNode(String Json, String Key) {
		String lJsonNodeForGivenkey = "";
		try {
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(Json, JsonNode.class);
			lJsonNodeForGivenkey = lJsonNode.findValues(Key).get(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
			lJsonNodeForGivenkey = "";
		}
		return lJsonNodeForGivenkey;
	}

	/**
	 * @param json
	 * @param key
	 * @return
	 */
	public String getStringFromJson(String json, String key) {
		// Same lookup as parseJsonWithKeyReturnJsonNode, but failure returns null instead of "".
		String lJsonStringForKey = null;
		try {
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(json, JsonNode.class);
			lJsonStringForKey = lJsonNode.findValues(key).get(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lJsonStringForKey;
	}

	/**
	 * Method which is used to update Details for Incomplete Account
	 *
	 * @param json
	 */
	public void updateDetailsForIncompleteAccount(String json, Context context,
			Activity activity, Boolean updateCompanyDetail,
			Boolean updateBussinessHour) {

		try {
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(json, JsonNode.class);
			// The company lookup makes a response without a "company" key throw here, so no
			// navigation happens for it.
			String lCompanyJson = lJsonNode.findValues("company").get(0)
					.toString();
			Intent createAccount = new Intent(context,
					CreateAccountActivity.class);
			createAccount.putExtra("companyInfo", json);
			createAccount.putExtra("accountCreationIncomplete", true);
			createAccount.putExtra("updateCompanyDetailIncomplete",
					updateCompanyDetail);
			createAccount.putExtra("updateBussinessHourIncomplete",
					updateBussinessHour);
			// The account screen gets the whole response and the two incomplete flags. The current
			// activity is then finished with no transition animation, so the switch appears
			// instant.
			activity.startActivity(createAccount);
			activity.finish();
			activity.overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method which is used to clear Database And SharedPreference
	 */
	public void clearDBAndPreference(Context context, boolean onCreateAccount) {
		try {
			Editor lEditor = GlobalVariables.getSharedPreference(context)
					.edit();
			File database = context.getApplicationContext().getDatabasePath(
					"setmore_mobile_database");
			// Nothing is cleared, preferences included, when the database file does not exist.
			if (database.exists()) {
				LogCat.infoLog(this.getClass().getName(),
						"Database already exists..");
				// With onCreateAccount true, the currency, time zone, resource, service, category
				// and customer page tables are kept; appointments, notifications, staff hours,
				// breaks and company hours are always deleted.
				if (!onCreateAccount) {
					new CurrencyTable(context).deleteAllRecords();
					new TimeZoneTable(context).deleteAllRecords();
					new ResourceTable(context).deleteAllRecords();
					new ServiceCategoryTable(context).deleteAllRecords();
					new ServiceTable(context).deleteAllRecords();
					new CustomerPageTable(context).deleteAllRecords();
				}

				new AppointmentTable(context).deleteAllRecords();
				new NotificationTable(context).deleteAllRecords();
				new StaffBusinessHourTable(context).deleteAllRecords();
				new StaffBreakTable(context).deleteAllRecords();
				new CompanyWorkingHourTable(context).deleteAllRecords();
				// clear followed by commit removes every key in the preference file, including the
				// token and start week day.
				lEditor.clear();
				lEditor.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to check whether the String is a vaild json or not
	 *
	 * @param json
	 * @return
	 */
	public boolean isValidJSON(String json) {
		JsonParser parser = null;
		ObjectMapper om = null;
		boolean valid = false;
		LogCat.infoLog(this.getClass().getName(), "json - " + json);
		// null returns false before parsing. An empty string produces no tokens and so counts as
		// valid.
		if (json == null) {
			return valid;
		}
		try {
			om = new ObjectMapper();
			parser = om.getJsonFactory().createJsonParser(json);
			// Reading every token to the end makes malformed input throw a JsonParseException,
			// e.g. "{\"a\":" fails at end of input and returns false.
			while (parser.nextToken() != null) {
			}
			valid = true;
		} catch (JsonParseException jpe) {

		} catch (IOException ioe) {

		}

		return valid;
	}

	/**
	 * This method is used to check whether a date is part of the
	 * currentweek(Monday - sunday);
	 *
	 * @param date
	 * @return
	 */
	public boolean isDateInCurrentWeek(Date date) {
		// Both calendars are moved back to the Monday of their week, with Sunday counted as the
		// last day of the week before, and those Mondays' DAY_OF_YEAR and YEAR values are compared.
		// Wednesday (DAY_OF_WEEK 4) moves by 2 - 4 = -2 days; Sunday (1) moves by 1 - 7 = -6 days.
		// Both calendars use the default time zone.
		Calendar currentCalendar = Calendar.getInstance();
		if (currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			currentCalendar.add(Calendar.DATE,
					currentCalendar.get(Calendar.DAY_OF_WEEK) - 7);
		} else {
			currentCalendar.add(Calendar.DATE,
					2 - currentCalendar.get(Calendar.DAY_OF_WEEK));
		}
		int currentWeekDays = currentCalendar.get(Calendar.DAY_OF_YEAR);
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTime(date);
		if (targetCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			targetCalendar.add(Calendar.DATE,
					targetCalendar.get(Calendar.DAY_OF_WEEK) - 7);
		} else {
			targetCalendar.add(Calendar.DATE,
					2 - targetCalendar.get(Calendar.DAY_OF_WEEK));
		}
		int targetCalendarDays = targetCalendar.get(Calendar.DAY_OF_YEAR);
		// The year check is needed because DAY_OF_YEAR repeats every year: a Monday on day 5 of
		// two different years must not match.
		if (targetCalendarDays != currentWeekDays
				|| targetCalendar.get(Calendar.YEAR) != currentCalendar
						.get(Calendar.YEAR)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This method is used to check whether staff/category/service already
	 * exists with the mentioned name
	 *
	 * @param pType
	 * @param pName
	 * @param context
	 * @return
	 */
	public boolean checkAlreadyExists(String pType, String pName, Context context) {
		boolean lIsExists = false;
		try {
			// The type is matched ignoring case; any other type leaves the result false.
			if ("staff".equalsIgnoreCase(pType)) {
				ResourceTable mResourceTable = new ResourceTable(context);
				lIsExists = mResourceTable.isResourceExistsWithSameName(pName);
				return lIsExists;
			} else if ("category".equalsIgnoreCase(pType)) {
				ServiceCategoryTable mServiceCategoryTable = new ServiceCategoryTable(
						context);
				lIsExists = mServiceCategoryTable
						.isCategoryExistsWithSameName(pName);
			} else if ("service".equalsIgnoreCase(pType)) {
				ServiceTable mServiceTable = new ServiceTable(context);
				lIsExists = mServiceTable.isServiceExistsWithSameName(pName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lIsExists;
	}

	/**
	 * Method to get Country Code from device
	 *
	 * @param context
	 * @return - Country Code
	 */
	public String getCountryZipCode(Context context) {
		String CountryID = "";
		String CountryZipCode = "";

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM country is an ISO code such as "in", upper-cased to "IN" to match the resource
		// entries.
		CountryID = manager.getSimCountryIso().toUpperCase();
		String[] rl = context.getResources().getStringArray(
				R.array.CountryCodes);
		for (int i = 0; i < rl.length; i++) {
			// Each entry holds a dialling code and an ISO code split on a comma; the first entry
			// whose second part matches wins, and no match returns "".
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(CountryID.trim())) {
				CountryZipCode = g[0];
				break;
			}
		}
		LogCat.infoLog("CommonUtil", "Country Code - " + CountryZipCode);
		return CountryZipCode;
	}

	/**
	 * This method is used to encode a url component
	 */
	public String encodeURIComponent(String s) {
		String result;

		try {
			// URLEncoder does form encoding, where a space becomes "+", so the replacements turn
			// "+" into "%20" and restore ( ) ' ! ~ as literals. A literal "+" in the input was
			// already encoded as "%2B", so it is not touched. Example: "a b(c)" gives "a%20b(c)".
			result = URLEncoder.encode(s, "UTF-8")

					.replaceAll("\\%28", "(").replaceAll("\\%29", ")")
					.replaceAll("\\+", "%20").replaceAll("\\%27", "'")
					.replaceAll("\\%21", "!").replaceAll("\\%7E", "~");
		} catch (UnsupportedEncodingException e) {
			result = s;
		}

		return result;
	}

	/**
	 * This method is used to verify the html tags which are inside the text
	 * value and it will show the html tages instead of interpreting it as a
	 * style
	 *
	 * @param text
	 * @return
	 */
	public String escapeHtml(CharSequence text) {
		// This escapes <, > and & by name, and any char outside ' '..'~' as a decimal entity. A
		// newline becomes "&#10;" and 'é' becomes "&#233;".
		StringBuilder out = new StringBuilder();
		int len = text.length();

		for (int i = 0; i < len; i += 1) {
			char c = text.charAt(i);

			if (c == '<') {
				out.append("&lt;");
			} else if (c == '>') {
				out.append("&gt;");
			} else if (c == '&') {
				out.append("&amp;");
			} else if (c > '~' || c < ' ') {
				out.append("&#").append((int) c).append(";");
			} else if (c == ' ') {
				// In a run of spaces, each space but the last becomes "&nbsp;" and the last stays
				// a plain space, so "a   b" becomes "a&nbsp;&nbsp; b" and the run keeps its width
				// when rendered.
				while (i + 1 < len && text.charAt(i + 1) == ' ') {
					out.append("&nbsp;");
					i++;
				}

				out.append(' ');
			} else {
				out.append(c);
			}
		}

		return out.toString();
	}

	/**
	 * Add Setting to prefrences
	 *
	 * @param lSettingMap
	 */
	public void AddSettingToPrefrences(Context context,
			HashMap<String, Object> lSettingMap) {
		SharedPreferences lPrefs = GlobalVariables.getSharedPreference(context);
		Editor lEditor = lPrefs.edit();
		HashMap<String, Object> lData = null;
		HashMap<String, Object> lSetting = null;
		HashMap<String, Object> lViewSetting = null;
		HashMap<String, Object> mNotificationSetting = null;
		HashMap<String, Object> lCustomSetting = null;
		try {

			LogCat.infoLog(this.getClass().getName(), "lSettingMap - "
					+ lSettingMap);
			// The map must hold data.setting with viewSettings, notificationSettings and
			// customSettings. If any level is absent, its variable stays null and the next access
			// throws, ending in the catch.
			if (lSettingMap.containsKey("data")) {
				lData = (HashMap<String, Object>) lSettingMap.get("data");
			}
			if (lData.containsKey("setting")) {
				lSetting = (HashMap<String, Object>) lData
						.get("setting");
			}
			if (lSetting.containsKey("viewSettings")) {
				lViewSetting = (HashMap<String, Object>) lSetting
						.get("viewSettings");
			}
			if (lSetting.containsKey("notificationSettings")) {
				mNotificationSetting = (HashMap<String, Object>) lSetting
						.get("notificationSettings");
			}
			if (lSetting.containsKey("customSettings")) {
				lCustomSetting = (HashMap<String, Object>) lSetting
						.get("customSettings");
			}
			LogCat.infoLog(this.getClass().getName(), "SetmoreSettingKey - "
					+ (String) lSetting.get("key"));
			if (lSetting.containsKey("key")) {
				String lKey = (String) lSetting.get("key");
				lEditor.putString(GlobalVariables.SM_SETTING_KEY, lKey)
						.commit();
				LogCat.infoLog(this.getClass().getName(),
						"SetmoreSettingKey - " + lKey);
			}
			// Each flag is cast to Boolean and unboxed, so a missing flag throws and skips every
			// later setting. Settings written before that point stay stored because every put is
			// committed at once.
			if ((Boolean) lViewSetting.get("showgoogleevents")) {
				lEditor.putBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false)
						.commit();
			}
			if ((Boolean) lViewSetting.get("showslotblocker")) {
				lEditor.putBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, false)
						.commit();
			}
			if ((Boolean) lViewSetting.get("showtotalweekincome")) {
				lEditor.putBoolean(GlobalVariables.WEEKLY_INCOME_DISPLAYED,
						true).commit();
			} else {
				lEditor.putBoolean(GlobalVariables.WEEKLY_INCOME_DISPLAYED,
						false).commit();
			}
			// notification
			if ((Boolean) mNotificationSetting.get("notification_appointment_create")) {
				lEditor.putBoolean(GlobalVariables.APPT_CREATED, true).commit();
			} else {
				lEditor.putBoolean(GlobalVariables.APPT_CREATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_appointment_update")) {
				lEditor.putBoolean(GlobalVariables.APPT_UPDATED, true).commit();
			} else {
				lEditor.putBoolean(GlobalVariables.APPT_UPDATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_appointment_delete")) {
				lEditor.putBoolean(GlobalVariables.APPT_DELETED, true).commit();
			} else {
				lEditor.putBoolean(GlobalVariables.APPT_DELETED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_service_create")) {
				lEditor.putBoolean(GlobalVariables.SERVICE_CREATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.SERVICE_CREATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_service_update")) {
				lEditor.putBoolean(GlobalVariables.SERVICE_UPDATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.SERVICE_UPDATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_service_delete")) {
				lEditor.putBoolean(GlobalVariables.SERVICE_DELETED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.SERVICE_DELETED, false)
						.commit();
			}

			if ((Boolean) mNotificationSetting
					.get("notification_customer_create")) {
				lEditor.putBoolean(GlobalVariables.CUSTOMER_CREATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.CUSTOMER_CREATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_customer_update")) {
				lEditor.putBoolean(GlobalVariables.CUSTOMER_UPDATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.CUSTOMER_UPDATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_customer_delete")) {
				lEditor.putBoolean(GlobalVariables.CUSTOMER_DELETED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.CUSTOMER_DELETED, false)
						.commit();
			}

			if ((Boolean) mNotificationSetting
					.get("notification_staff_create")) {
				lEditor.putBoolean(GlobalVariables.STAFF_CREATED, true).commit();
			} else {
				lEditor.putBoolean(GlobalVariables.STAFF_CREATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_staff_update")) {
				lEditor.putBoolean(GlobalVariables.STAFF_UPDATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.STAFF_UPDATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_staff_delete")) {
				lEditor.putBoolean(GlobalVariables.STAFF_DELETED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.STAFF_DELETED, false)
						.commit();
			}

			if ((Boolean) mNotificationSetting
					.get("notification_category_create")) {
				lEditor.putBoolean(GlobalVariables.CATEGORY_CREATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.CATEGORY_CREATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_category_update")) {
				lEditor.putBoolean(GlobalVariables.CATEGORY_UPDATED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.CATEGORY_UPDATED, false)
						.commit();
			}
			if ((Boolean) mNotificationSetting
					.get("notification_category_delete")) {
				lEditor.putBoolean(GlobalVariables.CATEGORY_DELETED, true)
						.commit();
			} else {
				lEditor.putBoolean(GlobalVariables.CATEGORY_DELETED, false)
						.commit();
			}

			if (lCustomSetting.containsKey("apptTimeSlot")) {
				// Jackson maps small JSON integers to Integer, which this cast expects; the slot
				// length is stored only when the key is present.
				int lAppointmentSlot = (Integer) lCustomSetting.get("apptTimeSlot");

				lEditor.putInt(GlobalVariables.APPT_SLOTS, lAppointmentSlot)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method to check table is already exists on Local DB.
	 *
	 * @param mContext
	 * @param tableName
	 * @return true or false.
	 */
	public boolean isTableExistsInDB(Context mContext, String tableName) {
		SetMoreDatabaseHelper mDatabase = new SetMoreDatabaseHelper(mContext);
		SQLiteDatabase db = mDatabase.getReadableDatabase();
		// The table name is bound as a parameter. sqlite_master also lists indexes and triggers
		// whose tbl_name is their table, so any such entry for tableName also counts.
		String queryString = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
		Cursor cursor = db.rawQuery(queryString, new String[] { tableName });
		// The cursor and database are closed on both the true and false paths.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
			}
		}
		db.close();
		return false;
	}

	/**
	 * method to get time in HH:mm AM/PM format from minutes passed
	 *
	 * @param pCountOfMin
	 * @return
	 */
	public static String convertMinToTime(int pCountOfMin) {
		// Minutes since midnight become a 12-hour clock string. Examples: 0 gives "12:00 AM", 5
		// gives "12:05 AM", 90 gives "01:30 AM", 720 gives "12:00 PM" and 780 gives "01:00 PM".
		int lHours = pCountOfMin / 60;
		int lHoursToDisplay = lHours;
		String lApptTime;
		if (pCountOfMin > 59) {
			// Only hours above 12 are shifted, so hour 12 stays "12" and takes PM from the check
			// below.
			if (lHours > 12)
				lHoursToDisplay -= 12;
			if (lHoursToDisplay == 00) {
				lApptTime = "00";
			} else if (lHoursToDisplay < 10) {
				lApptTime = "0" + lHoursToDisplay;
			} else
				lApptTime = lHoursToDisplay + "";
			int min = pCountOfMin - (lHours * 60);
			if (min == 00)
				lApptTime += ":" + "00";
			else if (min < 10)
				lApptTime += ":" + "0" + min;
			else
				lApptTime += ":" + min;
			if (lHours < 12)
				lApptTime += " " + "AM";
			else
				lApptTime += " " + "PM";
		} else {
			if (pCountOfMin == 00) {
				// With pCountOfMin 0 this builds "12:" + "0" + "0", giving "12:00 AM"; minutes
				// 1..9 get a leading zero and 10..59 are used as they are.
				lApptTime = "12:" + pCountOfMin + "0" + " " + "AM";
			} else if (pCountOfMin < 10 && pCountOfMin != 00) {
				lApptTime = "12:" + "0" + pCountOfMin + " " + "AM";
			} else {
				lApptTime = "12:" + pCountOfMin + " " + "AM";
			}
		}
		return lApptTime;
	}

	/**
	 * method to check if the string is null or empty
	 *
	 * @param pValue
	 * @return retrun true if passed value is null or empty
	 */
	public boolean isNullOrEmpty(String pValue) {
		// Whitespace-only text also counts as empty, e.g. "  " returns true.
		if (pValue == null || pValue.trim().isEmpty()) {
			return true;
		} else
			return false;
	}

	/**
	 * Method which is used to convert Array List to String
	 *
	 * @param pArratString
	 * @return
	 */

	public static String convertArrayListToString(List<String> pArratString) {
		Writer lWriter = new StringWriter();
		ObjectMapper lMapper = new ObjectMapper();
		try {
			// The list is written as a JSON array, e.g. ["a","b"], and a null list is written as
			// "null". On failure, whatever was already written is returned.
			lMapper.writeValue(lWriter, pArratString);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
		return lWriter.toString();

	}

	/**
	 * Method to convert String to Array List
	 *
	 * @param pArrayString
	 * @return
	 */

	public static List<String> convertStringToArrayList(String pArrayString) {
		// The TypeToken subclass keeps the List<String> element type for Gson at runtime. A null
		// argument gives null, and malformed JSON throws to the caller because nothing here
		// catches it.
		TypeToken<List<String>> lTypeToken = new TypeToken<List<String>>() {
		};
		Gson lGson = new Gson();
		List<String> myList = lGson.fromJson(pArrayString,
				lTypeToken.getType());
		return myList;

	}
}
