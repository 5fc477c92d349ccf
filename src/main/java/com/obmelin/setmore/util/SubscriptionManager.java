package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.ApplicationContext;

/**
 * The account's plan as the server last reported it (kept under GlobalVariables.SM_PLAN_TYPE by
 * the sync). No plan known means no paid plan.
 */
public class SubscriptionManager {

    private static SubscriptionManager instance;

    public static synchronized SubscriptionManager getInstance() {
        if (instance == null)
            instance = new SubscriptionManager();
        return instance;
    }

    /** The plan type, or "" before the first sync. */
    public String getPlanType() {
        Context context = ApplicationContext.getContext();
        if (context == null)
            return "";
        return GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_PLAN_TYPE, "");
    }

    /** Whether the account is on the one-staff solo plan. */
    public boolean isSoloEntrepreneurPlan() {
        return getPlanType().toLowerCase().contains("solo");
    }
}
