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

    /** Whether the company's brand, stored at login, is a health brand. */
    public boolean isHealthAccount() {
        return preferences.getString("smBrand", "").toLowerCase(java.util.Locale.ROOT).contains("health");
    }
}
