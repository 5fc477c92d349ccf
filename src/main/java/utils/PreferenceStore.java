package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, the store the legacy code keeps its settings and session in.
 */
public class PreferenceStore {

    private final Context context;

    /** The preferences are looked up on each write, so a service may make its store before it is attached. */
    public PreferenceStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under key; any other value as its text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    /** Stores a String under key. */
    public void putString(String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /** Stores a flag under key. */
    public void putBoolean(String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** Stores the keys and values of a new account (user name, company, account and owner keys). */
    public void saveAccountKeys(java.util.Map<?, ?> keys) {
        for (java.util.Map.Entry<?, ?> key : keys.entrySet())
            put(String.valueOf(key.getKey()), key.getValue());
        }

    public static SharedPreferences getSharedPreference(Context context) {
        return getPreferences(context);
    }

    /** Stores every entry of values as put does. */
    public void savePreferences(java.util.Map<String, ?> values) {
        for (java.util.Map.Entry<String, ?> entry : values.entrySet())
            put(entry.getKey(), entry.getValue());
    }

    public void saveAll(java.util.Map<String, ?> values) {
        savePreferences(values);
    }

    public void save(java.util.Map<String, ?> values) {
        savePreferences(values);
    }

}
