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
    }

    public static synchronized UserSession getInstance(Context context) {
        if (instance == null)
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

    // lg-pay: members the payment, premium and integration screens call.

    /**
     * Whether the account is a health (HIPAA) account, which hides integrations that would share
     * client data.
     */
    public boolean isHealthUser() {
        return preferences.getBoolean("healthAccount", false);
    }

    public static UserSession get(Context context) {
        return getInstance(context);
    }

    public boolean isHealthEnabled() {
        return isHealthUser();
    }

    /** Whether the signed-in login is a staff (user) login rather than the admin. */
    public boolean isUserRole() {
        return "STAFF".equals(preferences.getString("lLoginAccess", "ADMIN"));
    }
}
