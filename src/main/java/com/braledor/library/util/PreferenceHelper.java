package com.braledor.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmelin.setmore.util.GlobalVariables;

/**
 * The app's preferences, where the signed-in account's settings are kept.
 */
public class PreferenceHelper {

    /** The company's time zone id, e.g. "Europe/London". */
    public static final String TIME_ZONE = GlobalVariables.TIME_ZONE;

    public static SharedPreferences getSharedPreference(Context context) {
        return GlobalVariables.getSharedPreference(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreference(context);
    }
}
