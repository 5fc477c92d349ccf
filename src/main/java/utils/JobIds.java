package utils;

/**
 * Build switches of the app.
 */
public class JobIds {

    public static boolean isDebug = false;

    /** JobIntentService wants one job id per service class: RegistrationIntentService's. */
    public static final int REGISTRATION_JOB_ID = 1001;

    /** ServiceToStartActivity's job id. */
    public static final int SERVICE_TO_START_ACTIVITY = 1002;
}
