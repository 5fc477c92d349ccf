package utils;

/**
 * Build switches of the app.
 */
public class JobIds {

    public static boolean isDebug = false;

    /** JobIntentService wants one job id per service class: RegistrationIntentService's. */
    public static final int REGISTRATION_JOB_ID = 1001;

    // The app's id with Square, which its point-of-sale app asks for.
    public static String squareApplicationId = "YOUR_SQUARE_APPLICATION_ID";

    /** ServiceToStartActivity's job id. */
    public static final int SERVICE_TO_START_ACTIVITY = 1002;

    // Members the account screens call.

    /** Whether the app talks to the development server (feedback reports it). */
    public static boolean devMode = false;

    /** Where a user's profile is updated: the user's key follows. */
    public static String updateUserUrl = com.obmelin.setmore.util.GlobalVariables.SETMORE_API + "/api/legacy/user/";

    /** The staff list; "/" and a staff member's key follow for one of them. */
    public static String staffUrl = com.obmelin.setmore.util.GlobalVariables.SETMORE_API + "/api/legacy/staff";

    // The API's address, which error reports leave out of a request's URL.
    public static String baseUrl = com.obmelin.setmore.util.GlobalVariables.SETMORE_API;


    // Whether a background sync job runs now, and BackgroundSyncCustomer's job id.
    public static boolean jobRunning = false;
    public static Integer backgroundSyncCustomerJobId = 1003;

    /** Whether the login screen logs in with a company key instead of e-mail and password. */
    public static boolean companyKeyLogin = false;

    // Where a customer's note and a class are saved.
    public static final String CUSTOMER_NOTE_URL = com.obmelin.setmore.util.GlobalVariables.SETMORE_API + "/api/legacy/customer/note";
    public static final String CLASS_URL = com.obmelin.setmore.util.GlobalVariables.SETMORE_API + "/api/legacy/class";
    // The events (appointments) list, filtered by its q parameter.
    public static String appointmentsUrl = com.obmelin.setmore.util.GlobalVariables.SETMORE_API + "/api/legacy/events";

    /** ReminderService's job id. */
    public static final int REMINDER_JOB_ID = 1010;

    // When set, a signed-up user is not registered with Intercom (the support messenger).
    public static boolean intercomDisabled = false;
}
