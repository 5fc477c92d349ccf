/*
 * Both methods write with commit(), which stores the value before returning, so a caller on the
 * main thread waits for the write.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * Writes one string into the given preferences at once.
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void saveString(SharedPreferences preferences, String key, String value) {
        putString(preferences, key, value);
    }
}
