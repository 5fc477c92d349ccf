package data;

/**
 * Settings of the server API that the app talks to.
 */
public class ApiUrlConstants {

    /** The API version that the requests name. */
    public static int apiVersion;
}
