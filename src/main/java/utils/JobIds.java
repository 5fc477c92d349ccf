package utils;

/**
 * Build switches of the app.
 */
public class JobIds {

    public static boolean isDebug = false;

    /** JobIntentService wants one job id per service class: RegistrationIntentService's. */
    public static final int REGISTRATION_JOB_ID = 1001;

    // lg-pay: the app's id with Square, which its point-of-sale app asks for.
    public static String squareApplicationId = "YOUR_SQUARE_APPLICATION_ID";
}
