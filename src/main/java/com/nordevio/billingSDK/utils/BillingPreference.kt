/*
 * Persists the billing access token and the premium plan id and title in a private
 * SharedPreferences file named by name. initPreferences must run before any property is used: it
 * stores the context, opens the file and replaces the plan defaults with localized text.
 */
package com.nordevio.billingSDK.utils

import android.content.Context
import com.nordevio.androidcommons.preference.BaseAppPreferences
import com.nordevio.billingSDK.R

object BillingPreference : BaseAppPreferences() {
    /**
     * Reading monthly or yearly before initPreferences throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
    override val name: String = "com.nordevio.billing_module"

    val monthly: String get() = applicationContext.getString(R.string.billing_subscription_monthly)
    val yearly: String get() = applicationContext.getString(R.string.billing_subscription_yearly)

    /**
     * Each key is paired with its default. The token defaults to null.
     */
    val ACCESS_TOKEN = "accessToken" to null
    /**
     * These are var so initPreferences can swap the empty defaults for the localized "no
     * subscription purchased" string.
     */
    var PREMIUM_PLAN_ID = "premiumPlanId" to ""
    var PREMIUM_PLAN_TITLE = "premiumPlanTitle" to ""

    fun initPreferences(context: Context) {
        applicationContext = context

        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // Plan defaults come from localized resources, so they are set once a context is available
        PREMIUM_PLAN_ID = "premiumPlanId" to context.getString(R.string.billing_no_subscription_purchased)
        PREMIUM_PLAN_TITLE = "premiumPlanTitle" to context.getString(R.string.billing_no_subscription_purchased)

    }

    /**
     * Setters use apply, so writes are asynchronous. In SharedPreferences, putting null removes
     * the key, so the getter then returns the default.
     */
    var accessToken: String?
        get() = preferences.getString(ACCESS_TOKEN.first, ACCESS_TOKEN.second)
        set(value) {
            val editor = preferences.edit()
            editor.putString(ACCESS_TOKEN.first, value)
            editor.apply()
        }

    var premiumPlanId: String?
        get() = preferences.getString(PREMIUM_PLAN_ID.first, PREMIUM_PLAN_ID.second)
        set(value) {
            val editor = preferences.edit()
            editor.putString(PREMIUM_PLAN_ID.first, value)
            editor.apply()
        }

    var premiumPlanTitle: String?
        get() = preferences.getString(PREMIUM_PLAN_TITLE.first, PREMIUM_PLAN_TITLE.second)
        set(value) {
            val editor = preferences.edit()
            editor.putString(PREMIUM_PLAN_TITLE.first, value)
            editor.apply()
        }

}
