/*
 * Holds app-wide static constants and mutable state for the legacy screens: preference keys,
 * user-facing texts, notification ids, references to open screens, session fields and builders for
 * server URLs. Every URL builder except getBookingPageURL goes through api, which puts the path
 * under SETMORE_API plus "/api/legacy/". The preferences store comes from getSharedPreference, and
 * resetGlobalVariables clears part of the session state. The fields are plain statics, so every
 * class in the process sees the same values, and they last until the process ends or code
 * overwrites them.
 */
package com.obmelin.setmore.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Values shared by the legacy screens and helpers: preference keys, messages, the screens that are
 * open, and the server's URLs, each built from the API base.
 */
public class GlobalVariables {

	/**
	 * Base of every server address in this class, including SM_SUPPORT_GUIDE_URL and the booking
	 * page. It has no trailing slash because each builder adds its own separator, so appending one
	 * here would produce doubled slashes.
	 */
	public static final String SETMORE_API = "https://api.booking.example";
	/** Sender id of the push registration. */
	public static final String GCM_REGISTRATION_KEY = "YOUR_FCM_SENDER_ID";

	/**
	 * Access level names in upper case, with RECEPTIONIST_ACCESS further down as the third.
	 */
	public static final String ADMIN_ACCESS = "ADMIN";
	public static final String STAFF_ACCESS = "STAFF";
	/** The login id of a social sign-in, "" for a plain login; stored under SETMORE_SOCIAL_LOGIN_ID. */
	public static String SETMORE_SOCIAL_ID = "";
	/**
	 * Starts as true each time the process starts and is not saved by this class; REMEMBER_ME
	 * below is only the name of a preference key.
	 */
	public static boolean REMEMBER_ME_SELECTOR = true;
	/** Default length of an appointment slot, in minutes. */
	public static final int TIME_SLOT = 15;
	/**
	 * 86,400,000 ms (24 × 60 × 60 × 1000); the L makes the arithmetic long, and WEEK_INTERVAL
	 * multiplies it by 7.
	 */
	public static final long ONE_DAY_INTERVAL = 24L * 60 * 60 * 1000;

	/**
	 * Texts shown to the user; the key constants further down differ in kind, since they name
	 * stored values.
	 */
	public static final String NO_NETWORK = "No network connection. Please try again later.";
	public static final String INVALID_CREDENTIAL = "Invalid email or password.";
	public static final String ACCOUNT_EXPIRED = "Your account has expired.";
	public static final String SOMETHING_WENT_WRONG = "Something went wrong. Please try again.";
	/**
	 * SYNCHRONIZE_SETMORE is a progress text, like the group further down, rather than an error.
	 */
	public static final String SYNCHRONIZE_SETMORE = "Synchronizing your data...";

	// Keys of the values kept in the shared preferences (getSharedPreference); where the screens
	// also read a value under its literal key, the constant holds that key.
	public static final String ADDITIONAL_FIELDS = "addtionalFieled";
	/**
	 * Only the string is written to storage, never the constant's name. Changing a string here
	 * makes values saved under the old key unreachable, while renaming the constant changes
	 * nothing stored. Keys are case-sensitive, so "AvailableApptSlot" and "availableApptSlot"
	 * would be two entries.
	 */
	public static final String APPOINTMENT_FILTER_STAFFEMAIL = "appointmentFilterStaffemail";
	public static final String APPOINTMENT_FILTER_STAFFNAME = "appointmentFilterStaffname";
	public static final String APPOINTMENT_STAFF_FILTER = "appointmentStaffFilter";
	public static final String APPT_LABEL = "ApptLabel";
	public static final String BUSINESS_TYPE = "businessType";
	public static final String COMPANY_NAME = "SetmoreCompanyName";
	public static final String CURRENCY = "currency";
	public static final String CURRENCY_SYMBOL = "currencySymbol";
	public static final String LOGIN_USER_ID = "loginUserId";
	public static final String LOGIN_USER_PASSWORD = "loginUserPassword";
	public static final String NEW_AC_PASSWORD = "newAcPassword";
	public static final String NEW_AC_USERNAME = "newAcUsername";
	public static final String REQUIRED_FIELDS = "requiredFieled";
	public static final String SETMORE_API_TOKEN_KEY = "apiTokenKey";
	public static final String SETMORE_SOCIAL_LOGIN_ID = "socialLoginId";
	public static final String SHARE_APP_PAGE = "lShareBookingPageUrl";
	public static final String SM_BRAND = "smBrand";
	public static final String SM_COMPANY_KEY = "SetmoreCompanyKey";
	public static final String SM_FULLNAME = "lFullName";
	public static final String SM_GCM_ERROR_MSG = "smGcmErrorMsg";
	public static final String SM_GCM_KEY = "smGcmKey";
	public static final String SM_LOGIN = "lLogin";
	public static final String SM_LOGIN_ACCESS = "lLoginAccess";
	public static final String SM_LOGIN_TYPE = "smLoginType";
	/**
	 * The five big-message keys, like the push, created, updated and deleted keys below, cover the
	 * same five kinds: appointment, category, customer, service and staff.
	 */
	public static final String SM_NOTIIFICATION_BIG_APPT_MESSAGE = "smNotiificationBigApptMessage";
	public static final String SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE = "smNotiificationBigCategoryMessage";
	public static final String SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE = "smNotiificationBigCustomerMessage";
	public static final String SM_NOTIIFICATION_BIG_SERVICE_MESSAGE = "smNotiificationBigServiceMessage";
	public static final String SM_NOTIIFICATION_BIG_STAFF_MESSAGE = "smNotiificationBigStaffMessage";
	public static final String SM_PLAN_STAFF_LIMIT = "smPlanStaffLimit";
	public static final String SM_PLAN_TYPE = "lPlanType";
	public static final String SM_SETTING_KEY = "lSettingKey";
	public static final String SM_STAFF_LOGIN_KEY = "SetmoreStaffLoginKey";
	public static final String SM_USER_KEY = "setmoreUserKey";
	public static final String START_WEEK_DAY = "startWeekDay";
	public static final String TIME_ZONE = "timeZone";
	/**
	 * Keys come in created/deleted/updated triples per kind. Every string must differ from all
	 * other keys here, because they all share the one file that getSharedPreference opens.
	 */
	public static final String APPT_CREATED = "lApptCreated";
	public static final String APPT_DELETED = "lApptDeleted";
	public static final String APPT_UPDATED = "lApptUdated";
	public static final String CATEGORY_CREATED = "categoryCreated";
	public static final String CATEGORY_DELETED = "categoryDeleted";
	public static final String CATEGORY_UPDATED = "categoryUpdated";
	public static final String CUSTOMER_CREATED = "lCusCreated";
	public static final String CUSTOMER_DELETED = "lCusDeleted";
	public static final String CUSTOMER_UPDATED = "lCusUdated";
	public static final String GOOGLE_EVENT_ENABLED = "googleEventEnabled";
	public static final String PUSH_APPT_NOTIFICATION = "pushApptNotification";
	public static final String PUSH_CATEGORY_NOTIFICATION = "pushCategoryNotification";
	public static final String PUSH_CUSTOMER_NOTIFICATION = "pushCustomerNotification";
	public static final String PUSH_SERVICE_NOTIFICATION = "pushServiceNotification";
	public static final String PUSH_STAFF_NOTIFICATION = "pushStaffNotification";
	public static final String REMEMBER_ME = "rememberMe";
	public static final String REMINDER_IS_RUNNING = "lReminderRunning";
	public static final String SERVICE_CREATED = "lServiceCreated";
	public static final String SERVICE_DELETED = "lServiceDeleted";
	public static final String SERVICE_UPDATED = "lServiceUdated";
	public static final String SLOT_BLOCKER_ENABLED = "slotBlockerEnabled";
	public static final String SM_LOGIN_EXISTS = "smLoginExists";
	public static final String SM_STAFF_LOGIN = "SetmoreStaffLogin";
	public static final String STAFF_CREATED = "lStaffCreated";
	public static final String STAFF_DELETED = "lStaffDeleted";
	public static final String STAFF_UPDATED = "lStaffUdated";
	public static final String WEEKLY_INCOME_DISPLAYED = "weekIncomeDisplyed";
	public static final String APPT_SLOTS = "AvailableApptSlot";
	public static final String APP_UPDATE_CANCEL_TIME = "appUpdateCancelTime";
	public static final String REMINDER_DURATION = "lReminderDuration";
	public static final String SETMORE_APP_VERSION = "appVersion";
	/**
	 * UpdateInfoListener stores an int here: the store's version code, when it is newer than the
	 * installed one. SharedPreferences throws ClassCastException when such a value is read with
	 * getString or getLong, so readers must use getInt.
	 */
	public static final String UPDATE_AVAILABLE_VERSION = "updateAvailableVersion";

	// Keys of the extras that the sync broadcast carries.
	public static final String APP_UPDATE_STATUS = "appUpdateStatus";
	/**
	 * Sender and receiver must use these same strings; with a mismatch, the receiver sees a
	 * missing extra rather than an error.
	 */
	public static final String SM_NOTIFY_APPT_KEY = "smNotifyApptKey";

	// The screen of each kind that is open, so that a flow can close it; null when none is.
	public static Activity APPOINTMENT_ACTIVITY;
	/**
	 * Each field holds one Activity at a time. Storing a second screen of the same kind drops the
	 * reference to the first, and a field stays non-null until code sets it back to null.
	 */
	public static Activity CREATE_ACCOUNT_ACTIVITY;
	public static Activity CREATE_ACCOUNT_DONE_ACTIVITY;
	public static Activity CREATE_ACCOUNT_SERVICE_ACTIVITY;
	public static Activity CREATE_ACCOUNT_STAFF_ACTIVITY;
	public static Activity CUSTOMER_ACTIVITY;
	public static Activity NOTIFICATION_ACTIVITY;
	public static Activity SERVICE_ACTIVITY;
	public static Activity SETMORELOGIN_ACTIVITY;
	public static Activity SETTINGS_ACTIVITY;
	public static Activity SOCIALLOGIN_ACTIVITY;
	public static Activity STAFF_ACTIVITY;
	public static Activity SYNCHRONIZE_ACTIVITY;

	// State of the running app.
	public static List<HashMap<String, Object>> APPOINTMENT_ADAPTAR_LIST = new ArrayList<HashMap<String, Object>>();
	/**
	 * Null at class load and set back to null by resetGlobalVariables, as are BUSINESS_HOUR_KEY,
	 * LOGIN_RESPONSE and SETMORE_API_TOKEN.
	 */
	public static String APPT_START_DATE;
	public static String APPT_END_DATE;
	public static String BUSINESS_HOUR_KEY;
	/**
	 * LOGIN_RESPONSE and SETMORE_API_TOKEN live only in memory here; anything meant to survive a
	 * restart must go through getSharedPreference.
	 */
	public static String LOGIN_RESPONSE;
	public static String SETMORE_API_TOKEN;
	/**
	 * resetGlobalVariables does not touch the two version fields, so they keep their values across
	 * a logout.
	 */
	public static String SETMORE_APP_VERSION_CODE;
	public static String SETMORE_APP_VERSION_NAME;
	/**
	 * An int field, so it is 0 both before first use and after resetGlobalVariables.
	 */
	public static int SM_NOTIIFICATION_APPT_COUNT;

	/**
	 * All callers get the one private preferences file named after the package. The platform hands
	 * back the same SharedPreferences object for that name within the process, so a value applied
	 * through one context is seen through any other.
	 */
	public static SharedPreferences getSharedPreference(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getDeviceUniqueID(Context context) {
		// ANDROID_ID from the platform settings, a 64-bit value given as a hex string. It can
		// differ per app signing key and per user, and a factory reset changes it.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The fields of an account that an account update sends, each empty.
	 */
	public static HashMap<String, String> accountParamter() {
		// A new map on each call, so callers can fill in values without affecting later calls. It
		// holds five keys, each mapped to the empty string, not null.
		HashMap<String, String> lAccount = new HashMap<String, String>();
		for (String lKey : new String[] { "FirstName", "LoginId", "Password", "createdFromApp", "Timezone" })
			lAccount.put(lKey, "");
		return lAccount;
	}

	/**
	 * Drops the state of the signed-in user, as at logout.
	 */
	public static void resetGlobalVariables() {
		// Assigning a new list rather than calling clear() means a reference taken before the
		// reset keeps its old entries while this field starts empty. Only these seven fields
		// change; APPOINTMENT_LIST, the open-screen references, the preferences and the other
		// statics keep their values.
		APPOINTMENT_ADAPTAR_LIST = new ArrayList<HashMap<String, Object>>();
		APPT_START_DATE = null;
		APPT_END_DATE = null;
		BUSINESS_HOUR_KEY = null;
		LOGIN_RESPONSE = null;
		SETMORE_API_TOKEN = null;
		SM_NOTIIFICATION_APPT_COUNT = 0;
	}

	private static String api(String path) {
		// For example, api("sync") returns SETMORE_API followed by "/api/legacy/sync". The path is
		// joined as given, with no encoding, and a null path becomes the text "null".
		return SETMORE_API + "/api/legacy/" + path;
	}

	/**
	 * Each builder returns a fresh string on every call. Those taking a key or id append it as the
	 * last path segment; for example, getAdminLoginURL("a1") ends in "/api/legacy/login/admin/a1".
	 */
	public static String getLoginURL(Context context) { return api("login"); }
	public static String getAdminLoginURL(String loginId) { return api("login/admin/" + loginId); }
	public static String createAccountURL(Context context) { return api("account"); }
	public static String getCompanyUpdateURL(Context context) { return api("company"); }
	/**
	 * The booking page sits outside the "/api/legacy/" prefix: for key "k1" it is SETMORE_API +
	 * "/bookingpage/k1".
	 */
	public static String getBookingPageURL(String companyKey) { return SETMORE_API + "/bookingpage/" + companyKey; }
	public static String getDeviceSettingUpdateURL() { return api("devicesetting"); }
	public static String getDeviceSettingByUserKeyURL(Context context, String userKey) { return api("devicesetting/" + userKey); }
	public static String uploadDeviceInfoToSetmoreURL(Context context) { return api("device"); }
	public static String getSyncUpdatesURL() { return api("sync"); }
	/**
	 * Through Java string concatenation, a null deviceId yields a path ending in
	 * "sync/clear/null".
	 */
	public static String clearSyncUpdatesURL(Context context, String deviceId) { return api("sync/clear/" + deviceId); }
	public static String crashReportURL(Context context) { return api("report/crash"); }
	public static String exceptionReportURL(Context context) { return api("report/exception"); }
	public static String getAllCurrenyURL() { return api("currencies"); }
	public static String getAllTimeZoneURL() { return api("timezones"); }
	public static String getAppointmentLabelURL() { return api("appointment/labels"); }
	/**
	 * Creating and updating an appointment use two fixed paths, "appointment" and
	 * "appointment/update", with no key in either.
	 */
	public static String createAppointmentURL(Context context) { return api("appointment"); }
	public static String updateAppointmentURL(Context context) { return api("appointment/update"); }
	public static String getAppointmentsFromKeysURL(Context context) { return api("appointment/keys"); }
	public static String fetchRecurringAppointmentBetweenDateRangeURL(Context context) { return api("appointment/recurring"); }
	public static String getAvailableTimeSlotURL(Context context) { return api("appointment/slots"); }
	public static String createSlotBlokerURL() { return api("slotblocker"); }
	public static String createCustomerURL(Context context) { return api("customer"); }
	public static String deleteCustomerURL(Context context) { return api("customer/delete"); }
	public static String getMergeCustomerAppointmentURL(Context context) { return api("customer/merge"); }
	public static String getCustomerPageURL(Context context) { return api("customerpage"); }
	public static String createStaffURL(Context context) { return api("staff"); }
	public static String deleteStaffURL(Context context) { return api("staff/delete"); }
	public static String getResourcesFromKeysURL(Context context) { return api("resource/keys"); }
	public static String getStaffBreakListURL() { return api("staff/breaks"); }
	public static String getStaffBreakUpdateURL() { return api("staff/breaks/update"); }
	public static String getStaffWorkingHourListURL(Context context) { return api("staff/workinghours"); }
	public static String updateStaffBusinessHourURL(Context context) { return api("staff/workinghours/update"); }
	public static String getcompanyWorkingHourURL() { return api("company/workinghours"); }
	/**
	 * The key ends the path, so updating a company's hours and saving them (saveBusinessHourURL)
	 * go to different paths: ".../company/workinghours/k1" against
	 * ".../company/workinghours/save".
	 */
	public static String updateCompanyBusinessHourURL(Context context, String key) { return api("company/workinghours/" + key); }
	public static String saveBusinessHourURL(Context context) { return api("company/workinghours/save"); }
	public static String createServiceURL(Context context) { return api("service"); }
	/**
	 * updateServiceURL("k1") gives ".../service/k1", a path with no "update" segment, unlike most
	 * update builders here.
	 */
	public static String updateServiceURL(Context context, String serviceKey) { return api("service/" + serviceKey); }
	/**
	 * Unlike updateServiceURL, which appends the key to "service/", this puts it after
	 * "service/delete/".
	 */
	public static String deleteServiceURL(String serviceKey) { return api("service/delete/" + serviceKey); }
	public static String getServicesFromKeysURL(Context context) { return api("service/keys"); }
	public static String getCategoryURL(Context context) { return api("category"); }
	public static String getDeviceSettingDefaultURL() { return api("devicesetting/default"); }
	public static String fetchCustomerURL(Context context) { return api("customer/fetch"); }
	public static String updateCustomerURL(Context context) { return api("customer/update"); }
	public static String updateStaffURL(Context context) { return api("staff/update"); }
	public static String createServiceCategoryURL(Context context) { return api("category/create"); }
	public static String updateServiceCategoryURL(Context context) { return api("category/update"); }
	public static String deleteServiceCategoryURL(Context context) { return api("category/delete"); }
	public static String generateStaffBookingPageURL() { return api("staff/bookingpage"); }


	// Members that the core screens and the widget use.
	/** Ids of the status-bar notifications: each kind replaces its own. */
	public static final int NOTIFICATION_IDENTIFIER_APPOINTMENT = 1;
	public static final int NOTIFICATION_IDENTIFIER_STAFF = 2;
	public static final int NOTIFICATION_IDENTIFIER_CUSTOMER = 3;
	public static final int NOTIFICATION_IDENTIFIER_SERVICE = 4;
	public static final int NOTIFICATION_IDENTIFIER_CATEGORY = 5;
	public static final int NOTIFICATION_IDENTIFIER_UPDATE_APP = 6;
	/**
	 * Ids 1 to 7 are all distinct; giving two kinds the same id would make their notifications
	 * replace each other.
	 */
	public static final int NOTIFICATION_IDENTIFIER_UPCOMING_APPT = 7;
	public static final String RECEPTIONIST_ACCESS = "RECEPTIONIST";
	public static final String CUSTOMER_KEY = "customerKey";
	/** Which appointments the home-screen widget lists; the widget reads it as "widget_appt". */
	public static final String WIDGET_APPT_SCHEDULE = "widget_appt";
	/**
	 * A concatenation of two constants, so this is itself a compile-time constant that Java copies
	 * into each class using it.
	 */
	public static final String SM_SUPPORT_GUIDE_URL = SETMORE_API + "/support/guide";
	public static final String SM_SUPPORT_CONTACT_NO = "+10000000000";
	/** Length of a panel's slide, in ms. */
	public static final int TRANSITION_DURATION = 300;
	/** Lists longer than these show their search field. */
	public static final int CATEGORIES_SEARCH_VISIBLE_COUNT = 10;
	/**
	 * With these limits of 10, a list of 11 entries shows its search field and one of 10 does not.
	 */
	public static final int SERVICE_SEARCH_VISIBLE_COUNT = 10;
	public static final int STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT = 10;

	/**
	 * Same use as the open-screen fields above: it holds one categories screen at a time.
	 */
	public static Activity CATEGORIES_ACTIVITY;
	/**
	 * Both are 0 until some code stores a value.
	 */
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDHT;
	/**
	 * These booleans start false, and resetGlobalVariables leaves them as they are.
	 */
	public static boolean SCREEN_RESUMED;
	public static boolean EDIT_APPOINTMENT;
	public static boolean START_WEEK_DAY_CHANGED;
	/**
	 * A long that starts at 0 and is not changed by resetGlobalVariables.
	 */
	public static long MONTHLY_CALENDAR_SELECTED_DATE;

	// Progress messages.
	public static final String AVAILABLE_SLOTS = "Loading available slots...";
	/**
	 * Each progress text here ends with an ellipsis, matching SYNCHRONIZE_SETMORE above.
	 */
	public static final String BLOCKING_SLOT = "Blocking the slot...";
	public static final String CANCEL_APPT = "Cancelling the appointment...";
	public static final String CANCEL_SLOTBLOCKER = "Removing the blocked slot...";
	public static final String CREATE_CATEGORY = "Creating the category...";
	public static final String UPDATE_CATEGORY = "Updating the category...";
	public static final String DELETING_CATEGORY = "Deleting the category...";
	public static final String CREATE_NEW_CUSTOMER = "Creating the customer...";
	public static final String UPDATE_CUSTOMER = "Updating the customer...";
	public static final String UPDATE_NOTES = "Updating the notes...";
	public static final String DELETING_CUSTOMER = "Deleting the customer...";
	public static final String CREATE_NEW_STAFF = "Creating the staff member...";
	public static final String UPDATE_STAFF = "Updating the staff member...";
	public static final String UPDATE_STAFF_SERVICE = "Updating the staff member's services...";
	public static final String DELETE_STAFF = "Deleting the staff member...";
	public static final String DELETING_SERVICE = "Deleting the service...";
	public static final String ENABLING_OFF_HOUR = "Enabling off-hour booking...";
	public static final String DISABLING_OFF_HOUR = "Disabling off-hour booking...";
	public static final String GET_APPT_PD = "Loading appointments...";
	public static final String IMPORTING_CUSTOMER = "Importing customers...";
	public static final String IMPORTING_STAFF = "Importing staff...";
	public static final String UPDATE_SETTING = "Updating the settings...";
	public static final String SIGN_IN = "Signing in...";

	// Messages of toasts and dialogs.
	public static final String ACCOUNT_MISSING = "This account was not found. Please sign in again.";
	public static final String TOO_MANY_ACCOUNT_ON_GCM = "Too many accounts are registered for notifications on this device.";
	public static final String CATEGORY_ALREADY_EXISTS = "A category with this name already exists.";
	public static final String NAME_ALREADY_EXISTS = "This name already exists.";
	public static final String STAFF_ALREADY_EXISTS = "This staff member already exists.";
	/**
	 * The not-saved texts and NO_EMAIL_PHONE are phrased as yes/no questions; the other texts here
	 * are statements.
	 */
	public static final String CATEGORY_NOT_SAVED = "The category is not saved. Do you want to leave?";
	public static final String CUSTOMER_NOT_SAVED = "The customer is not saved. Do you want to leave?";
	public static final String STAFF_NOT_SAVED = "The staff member is not saved. Do you want to leave?";
	public static final String SETTINGS_NOT_SAVED = "The settings are not saved. Do you want to leave?";
	public static final String SLOTBLOCKER_NOT_SAVED = "The blocked slot is not saved. Do you want to leave?";
	public static final String CUSTOMER_NOT_IMPORTED = "The customers are not imported. Do you want to leave?";
	public static final String STAFF_NOT_IMPORTED = "The staff are not imported. Do you want to leave?";
	public static final String CHANGES_NOT_UPDATED = "Your changes are not updated. Do you want to leave?";
	public static final String CHANGES_NOT_UPDATED_ON_SWITCH_TAB = "Your changes are not updated. Do you want to switch tabs?";
	public static final String NO_EMAIL_PHONE = "No email or phone number is given. Do you want to save?";
	public static final String EMAIL_EMPTY = "Please enter your email.";
	public static final String PASSWORD_EMPTY = "Please enter your password.";
	public static final String INVALID_EMAIL = "Please enter a valid email.";
	public static final String INVALID_CCEMAIL = "Please enter a valid CC email.";
	public static final String INVALID_MOBILE_NUMBER = "Please enter a valid mobile number.";
	public static final String EMAILID_NOT_REGISTERED = "This email is not registered.";
	public static final String FORGOT_PASSWORD_LINK = "A link to reset your password was sent to your email.";
	public static final String PASSWORD_NOT_RESET = "The password could not be reset.";
	public static final String FUUTRE_APPOINTMENT = "This has future appointments and cannot be deleted.";
	public static final String NO_CONTACT = "No contacts found.";
	public static final String NO_EMAIL = "No email is given.";
	public static final String NO_MOBILE_NUMBER = "No mobile number is given.";
	public static final String NO_SIM_FOUND = "No SIM card found.";
	public static final String NO_SHARE_APP_PAGE_URL_FOUND = "No booking page link found.";
	public static final String ONE_SERVICE_REQUIRED = "At least one service is required.";
	public static final String ONE_STAFF_REQUIRED = "At least one staff member is required.";
	public static final String SERVICE_NOT_ASSIGNED = "No service is assigned.";
	public static final String SERVICE_NOT_AVAILABLE = "No service is available.";
	public static final String STAFF_NOT_AVAILABLE = "No staff member is available.";
	public static final String STAFF_LIMIT_EXCEEDED = "Your plan's staff limit is reached.";
	public static final String SUCCESSFULLY_DELETED = "Deleted successfully.";
	public static final String UPDATED_SUCCESSFULY = "Updated successfully.";
	public static final String UNABLE_TO_BOOK_APPT = "Unable to book the appointment.";
	public static final String UNABLE_TO_CREATE = "Unable to create.";
	public static final String UNABLE_TO_DELETE = "Unable to delete.";
	public static final String UNABLE_TO_UPDATE = "Unable to update.";
	public static final String UNABLE_TO_UPDATE_OFF_HOUR = "Unable to update off-hour booking.";

	/**
	 * The date-range and import builders follow the same api pattern. The import paths end with
	 * the device id; for example, getImportStaffUrl("d1") gives ".../staff/import/d1".
	 */
	public static String fetchAppointmentBetweenDateRangeURL(Context context) { return api("appointment/range"); }
	public static String getCustomerPageUpdateUrl(Context context) { return api("customerpage/update"); }
	public static String getImportCustomerUrl(String deviceId) { return api("customer/import/" + deviceId); }
	public static String getImportStaffUrl(String deviceId) { return api("staff/import/" + deviceId); }
	/**
	 * provider is appended unencoded as the last segment.
	 */
	public static String getSocialLoginURL(Context context, String provider) { return api("login/social/" + provider); }
	/**
	 * The boolean becomes "true" or "false" in a query string: loginId "u1" with staffLogin false
	 * gives ".../signup/social/u1?staff=false".
	 */
	public static String getSocialSignUpURL(Context context, String loginId, boolean staffLogin) { return api("signup/social/" + loginId + "?staff=" + staffLogin); }
	/**
	 * Takes no argument; its path is fixed at "staff/breaks/bystaff".
	 */
	public static String getStaffBreakByStaffKeyURL() { return api("staff/breaks/bystaff"); }
	public static String getStaffServiceUpdateURL() { return api("staff/services/update"); }
	public static String imageUploadURL(Context context) { return api("image/upload"); }
	public static String resetPasswordURL(Context context) { return api("password/reset/"); }


	// Members that the other legacy screens use (calendar list, staff hours and breaks, sign-up).
	public static final String NEW_AC_COMPANY_NAME = "newAcCompanyName";
	/**
	 * 7 × 86,400,000 = 604,800,000 ms, a long because ONE_DAY_INTERVAL is long.
	 */
	public static final long WEEK_INTERVAL = 7 * ONE_DAY_INTERVAL;
	/**
	 * Two separate lists, each empty at class load. resetGlobalVariables replaces neither, so
	 * their entries outlive a logout.
	 */
	public static List<HashMap<String, Object>> APPOINTMENT_LIST = new ArrayList<HashMap<String, Object>>();
	public static List<HashMap<String, Object>> APPOINTMENT_LIST_DUPLICATE = new ArrayList<HashMap<String, Object>>();
	/** Whether the staff member's business hours are being set. */
	public static boolean SET_BUSINESS_TIME;
	public static final String UPDATE_BREAK = "Updating the breaks...";
	public static final String UNABLE_TO_UPDATE_BREAK = "Unable to update the breaks.";
	public static final String UPDATE_BUSINESS_TIME = "Updating the business hours...";
	public static final String SAVE_BUSINESS_HOUR = "Saving the business hours...";
	public static final String UNABLE_TO_SAVE_BUSINESS_TIME = "Unable to save the business hours.";

	/**
	 * The same range path with "/customer" appended.
	 */
	public static String fetchAppointmentBetweenDateRangeForCustomerURL(Context context) { return api("appointment/range/customer"); }
	/**
	 * assignStaffServicesURL ("staff/services") and getStaffServiceUpdateURL
	 * ("staff/services/update") are two different paths.
	 */
	public static String assignStaffServicesURL() { return api("staff/services"); }

	// NotificationCancelReciever reads the dismissed kind from this extra; the upcoming
	// appointments' reminder lines are kept under this key (a JSON array of strings).
	public static final String CLEAR_NOTIFCATION = "lClearNotification";
	public static final String SM_NOTIIFICATION_UPCOMING_APPT_MESSAGE = "lNotifyUpcomingApptMessage";

	// A staff member's calendar syncs (Google, Office 365, Outlook).
	public static String getStaffCalendarSyncURL(String staffKey) { return api("staff/calendarsync/" + staffKey); }
	/**
	 * Both parts are joined with slashes: syncType "a" and staffKey "k1" give
	 * ".../staff/calendarsync/connect/a/k1".
	 */
	public static String connectStaffCalendarURL(String syncType, String staffKey) { return api("staff/calendarsync/connect/" + syncType + "/" + staffKey); }
	/**
	 * Unlike the two builders above, these two carry no key in the path.
	 */
	public static String updateStaffCalendarSyncURL() { return api("staff/calendarsync/update"); }
	public static String disconnectStaffCalendarURL() { return api("staff/calendarsync/disconnect"); }
}
