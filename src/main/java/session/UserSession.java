package session;

import android.content.Context;
import android.content.SharedPreferences;

import utils.PreferenceStore;

/**
 * The signed-in user's session, kept in the app's preferences.
 */
public class UserSession {

    private static UserSession instance;
    private final SharedPreferences preferences;

    private UserSession(Context context) {
        preferences = PreferenceStore.getPreferences(context.getApplicationContext());
        appContext = context.getApplicationContext();
    }

    /** The session of the application the context belongs to. */
    public static synchronized UserSession getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext())
            instance = new UserSession(context);
        return instance;
    }

    /**
     * Run once as the app starts: a session left from a run that was logged out is cleared.
     */
    public void initialize() {
        if (!preferences.getBoolean("loggedIn", false))
            preferences.edit().remove("silentSync").apply();
    }

    /**
     * Whether a sync that a push starts updates the data without notifying the user.
     */
    public boolean isSilentSyncEnabled() {
        return preferences.getBoolean("silentSync", false);
    }

    /** Whether the company's brand, stored at login, is a health brand. */
    public boolean isHealthAccount() {
        return preferences.getString("smBrand", "").toLowerCase(java.util.Locale.ROOT).contains("health");
    }


    // Members the payment, premium and integration screens call.

    /**
     * Whether the account is a health (HIPAA) account, which hides integrations that would share
     * client data.
     */
    public boolean isHealthUser() {
        return isHealthAccount();
    }

    public static UserSession get(Context context) {
        return getInstance(context);
    }

    public static UserSession getSession(Context context) {
        return getInstance(context);
    }

    /** The API token that the login stored. */
    public String getToken() {
        return preferences.getString("apiTokenKey", "");
    }

    public boolean isHealthEnabled() {
        return isHealthUser();
    }

    /** Whether the signed-in login is a staff (user) login rather than the admin. */
    public boolean isUserRole() {
        return "STAFF".equals(preferences.getString("lLoginAccess", "ADMIN"));
    }

    /** A paid plan: one is known and it is not a free one ("freePlan_v3"). */
    public boolean isPaidUser() {
        String plan = preferences.getString("lPlanType", "");
        return !plan.isEmpty() && !plan.toLowerCase(java.util.Locale.ROOT).contains("free");
    }

    /** Whether the widget settings leave out the classes section. */
    public boolean isClassesHidden() {
        return preferences.getBoolean("classesHidden", false);
    }

    /** The week's first day as a Calendar constant, from the stored "startWeekDay" name. */
    public int getFirstDayOfWeek() {
        String day = preferences.getString("startWeekDay", "Monday");
        String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(day))
                return i + 1;
        }
        return java.util.Calendar.MONDAY;
    }

    /**
     * The signed-in user's login access in lower case ("admin" or "staff"), as login stored it.
     */
    public String getPrivilege() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_LOGIN_ACCESS,
                com.obmelin.setmore.util.GlobalVariables.ADMIN_ACCESS).toLowerCase(java.util.Locale.ROOT);
    }

    /** Whether a booking may set its own cost (the "customCost" setting). */
    public boolean isCustomCostEnabled() {
        return preferences.getBoolean("customCost", false);
    }

    /** Whether a booking may set its own duration (the "customDuration" setting). */
    public boolean isCustomDurationEnabled() {
        return preferences.getBoolean("customDuration", false);
    }

    public boolean hasCustomCostAccess() {
        return isCustomCostEnabled();
    }

    public boolean hasCustomDurationAccess() {
        return isCustomDurationEnabled();
    }

    /** Whether the signed-in login is a staff login. */
    public boolean isStaffAccess() {
        return PrivilegeLevel.STAFF_PRIVILEGE.toString().equalsIgnoreCase(getPrivilege());
    }

    /** Whether the account's e-mail may not be changed from the profile ("emailLocked"). */
    public boolean isEmailLocked() {
        return preferences.getBoolean("emailLocked", false);
    }

    /** A staff login, which sees only its own alerts. */
    public boolean isRestrictedUser() {
        return isUserRole();
    }

    /** Whether classes and sessions are switched off for the company (the "classFeatureDisabled" setting). */
    public boolean isClassFeatureDisabled() {
        return preferences.getBoolean("classFeatureDisabled", false);
    }

    /** Whether the login may see and edit the company's details: the admin login only. */
    public boolean canViewCompanyDetails() {
        return "ADMIN".equalsIgnoreCase(preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_LOGIN_ACCESS, "ADMIN"));
    }


    public boolean isAdmin() {
        return "ADMIN".equals(preferences.getString("lLoginAccess", ""));
    }

    public boolean isReceptionist() {
        return "RECEPTIONIST".equals(preferences.getString("lLoginAccess", ""));
    }

    // The customer detail's notes and sync are for paid and trial plans.

    /** A trial plan: the stored plan type names a trial. */
    public boolean isTrialUser() {
        return preferences.getString("lPlanType", "").toLowerCase(java.util.Locale.ROOT).contains("trial");
    }

    /** The calendar that the company's events go in: the company's key. */
    public String getCalendarKey() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_COMPANY_KEY, "");
    }

    /** Whether the account lets events carry a video meeting link (the "allowVideoMeetingForEvents" setting). */
    public boolean isAllowVideoMeetingForEvents() {
        return preferences.getBoolean("allowVideoMeetingForEvents", false);
    }

    private Context appContext;

    /**
     * Whether slots outside working hours may be booked: the stored booking page is set to open
     * appointments (the last row of the app database's booking page table, as the table reads it).
     */
    public boolean isOffHoursAllowed() {
        java.io.File file = appContext.getDatabasePath("setmore_mobile_database");
        if (!file.exists()) return false;
        android.database.sqlite.SQLiteDatabase database = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor cursor = database.rawQuery("SELECT _openAppoint FROM customerpagetable", null)) {
            return cursor.moveToLast() && "open".equals(cursor.getString(0));
        } catch (android.database.sqlite.SQLiteException e) {
            return false;
        } finally {
            database.close();
        }
    }

    /** Whether the account uses staff breaks, so working hours may be edited from a booking. */
    public boolean isBreakEnabled() {
        return preferences.getBoolean("breakEnabled", true);
    }

    /** The name of the week's first day ("Monday" unless the settings name another). */
    public String getStartOfWeek() {
        return preferences.getString("startWeekDay", "Monday");
    }

    // The video meeting settings lock classes again once a trial has run out.

    /** A trial plan that has run out: the stored plan type names an expired trial. */
    public boolean isTrialExpired() {
        return isTrialUser() && preferences.getString("lPlanType", "").toLowerCase(java.util.Locale.ROOT).contains("expired");
    }

    /** Whether a video meeting integration is active for the account (set as it is switched on or off). */
    public boolean isVideoMeetingAvailable() {
        return preferences.getBoolean("isVideoMeetingEnabled", false);
    }

    /** Whether each staff member's own setting decides if their appointments get a video meeting. */
    public boolean isStaffVideoMeetingControlEnabled() {
        return preferences.getBoolean("staffVideoMeetingControl", false);
    }

    /** The same check as {@link #isPaidUser()}. */
    public boolean isPaidAccount() {
        return isPaidUser();
    }

    public String getCompanyKey() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_COMPANY_KEY, "");
    }

    public String getUserKey() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_USER_KEY, "");
    }

    /** The same check as {@link #isPaidUser()}: a paid plan unlocks the repeat option. */
    public boolean isPremium() {
        return isPaidUser();
    }

    // The premium features list's video meeting row.

    /** Video meetings are on and the stored meeting type is Zoom. */
    public boolean isZoomConnected() {
        return preferences.getBoolean("isVideoMeetingEnabled", false) && "zoom".equals(preferences.getString("videoMeetingtype", ""));
    }

    /** Video meetings may be activated: by the admin login of a paid plan. */
    public boolean canActivateVideoMeeting() {
        return isAdmin() && isPaidUser();
    }

    /** Whether a login is stored (the "loggedIn" setting). */
    public boolean isLoggedIn() {
        return preferences.getBoolean("loggedIn", false);
    }

    // The sync screen's login details.

    /** The login id the user signed in with. */
    public String getUserName() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.NEW_AC_USERNAME, "");
    }

    /** The signed-in staff member's key ("" for an admin login). */
    public String getStaffKey() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_STAFF_LOGIN_KEY, "");
    }

    /** Whether a staff member (not the admin) signed in. */
    public boolean isStaffLogin() {
        return preferences.getBoolean(com.obmelin.setmore.util.GlobalVariables.SM_STAFF_LOGIN, false);
    }

    // The staff screens refresh the session after the staff list changes.

    /** The session reads the preferences on each call; a session that was logged out is cleared. */
    public void refresh() {
        initialize();
    }

    public void prepare() {
        refresh();
    }

    public void reload() {
        refresh();
    }

    /**
     * Whether the account owner is one of the staff (an owner key is stored): the staff limit
     * then leaves the owner out of the count.
     */
    public boolean isOwnerIncluded() {
        return !preferences.getString("OwnerKey", "").isEmpty();
    }

    /** The company's currency code, as the login and the currency screen store it. */
    public String getCurrency() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.CURRENCY, "");
    }

    // The upgrade screen counts paid users without the account's default staff member.

    /** Whether the account keeps a default staff member beside its own staff ("isDefaultStaff"). */
    public boolean isDefaultStaffAccount() {
        return preferences.getBoolean("isDefaultStaff", false);
    }

    // The upgrade screen.

    /** Whether the account's plan is a premium one (e.g. "monthlyPremiumAndroid"). */
    public boolean hasPremiumPlan() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_PLAN_TYPE, "").toLowerCase(java.util.Locale.ROOT).contains("premium");
    }

    /** Whether the subscription was bought outside this app's store ("PlanSource" e.g. "ios" or "web"). */
    public boolean isExternalSubscription() {
        String source = preferences.getString("PlanSource", "");
        return !source.isEmpty() && !source.equalsIgnoreCase("android");
    }

    // What the login may do with a session's payments (the stored login access).

    /** The admin login: it may do everything. */
    public boolean hasFullAccess() {
        return com.obmelin.setmore.util.GlobalVariables.ADMIN_ACCESS.equalsIgnoreCase(loginAccess());
    }

    /** A staff login: it works with its own bookings only. */
    public boolean hasLimitedAccess() {
        return com.obmelin.setmore.util.GlobalVariables.STAFF_ACCESS.equalsIgnoreCase(loginAccess());
    }

    /** A receptionist login: it sees the bookings but takes no payments. */
    public boolean hasViewOnlyAccess() {
        return com.obmelin.setmore.util.GlobalVariables.RECEPTIONIST_ACCESS.equalsIgnoreCase(loginAccess());
    }

    private String loginAccess() {
        return preferences.getString(com.obmelin.setmore.util.GlobalVariables.SM_LOGIN_ACCESS, com.obmelin.setmore.util.GlobalVariables.ADMIN_ACCESS);
    }
}
