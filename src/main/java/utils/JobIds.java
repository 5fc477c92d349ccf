package utils;

/**
 * Build switches of the app.
 */
public class JobIds {

    public static boolean isDebug = false;
}
