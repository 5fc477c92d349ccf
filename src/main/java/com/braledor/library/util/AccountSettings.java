package com.braledor.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmelin.setmore.util.GlobalVariables;

/**
 * The signed-in account's settings, read from the app's preferences.
 */
public class AccountSettings {

    private final SharedPreferences preferences;

    private AccountSettings(Context context) {
        preferences = PreferenceHelper.getSharedPreference(context);
    }

    public static AccountSettings getInstance(Context context) {
        return new AccountSettings(context);
    }

    /** Whether the account is on the newer platform (yearly and counted repeats, more integrations). */
    public boolean isVersion2() {
        return preferences.getBoolean("isVersion2", false);
    }

    public String getCompanyKey() {
        return preferences.getString(GlobalVariables.SM_COMPANY_KEY, "");
    }

    // The integrations list hides some entries from health (HIPAA) accounts.

    /** Whether the account is a health account, like UserSession.isHealthAccount (the "smBrand" setting). */
    public boolean isRestrictedAccount() {
        return preferences.getString("smBrand", "").toLowerCase(java.util.Locale.ROOT).contains("health");
    }
}
