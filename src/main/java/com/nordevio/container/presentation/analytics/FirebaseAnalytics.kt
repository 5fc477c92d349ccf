/*
 * Holds analytics name strings and two helpers that record events. logLoginEvent writes a LOGIN
 * event straight to a caller-supplied Google FirebaseAnalytics instance. It adds item id, item
 * name, content and a nested userInfo bundle read from SessionAppPreferences. logAnalyticsEvent
 * writes a logcat line and passes a component and event pair to AnalyticsHelper. The only state
 * kept is the log tag, so calls need no fixed order.
 */
package com.nordevio.container.presentation.analytics

import android.os.Bundle
import android.util.Log

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.google.firebase.analytics.FirebaseAnalytics as GoogleFirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

/**
 * A singleton object, so callers use its members without creating an instance. It keeps no
 * analytics instance of its own, which is why logLoginEvent takes one as an argument.
 */
object FirebaseAnalytics {
    /**
     * The Google class is imported under an alias, so FirebaseAnalytics here means this object and
     * the tag is its own simple name.
     */
    private val TAG: String = FirebaseAnalytics::class.java.simpleName

    // Analytics Events
    const val CLOUD_SYNC_COMPONENT: String = "Cloud_Sync"
    //Quick payment promotion
    const val QUICK_PAYMENT_PROMOTION_COLLECT = "quickpyt_promo_collect"
    const val QUICK_PAYMENT_PROMOTION_DISMISS = "quickpyt_promo_dismiss"
    //Social Authentication events
    const val SOCIAL_AUTH_COMPONENT: String = "Social_Auth"
    const val SIGNUP = "signup"
    const val LOGIN_WITH_EMAIL_COMPONENT = "Login_With_Email"
    const val SIGNUP_WITH_EMAIL_COMPONENT =
        "SIGNUP_WITH_EMAIL_COMPONENT"
    const val LOGIN_WITH_EMAIL_LOG_IN_SELECT = "email_login_select"
    const val ACCOUNT_SELECTION_COMPONENT =
        "ACCOUNT_SELECTION_COMPONENT"
    const val SWITCH_ACCOUNT_SELECT_SWITCH = "switchaccount_select_switch"
    const val LOGOUT_COMPONENT = "LOGOUT_COMPONENT"
    const val FIRST_TIME_NEW_PWD_COMPONENT = "First_Time_New_Pwd"
    const val RESET_PASSWORD_FRAGMENT = "RESET_PASSWORD_FRAGMENT"
    const val CHANGE_PASSWORD_FRAGMENT = "Change_Password_Fragment"
    const val MYPROFILE_CHANGEPASWRD_UPDATE = "myprofile_chngpaswrd_update"
    const val APP_UPDATE = "APP_UPDATE"
    const val FORCE_APP_UPDATE_ACTION = "appupdate_update_now"

    /**
     * These tab-open names are lowercase snake case. Nothing in this object changes case, so each
     * value is recorded exactly as written.
     */
    const val BOTTOM_MENU_CALENDAR_EVENT = "cal_tab_open"
    const val BOTTOM_MENU_INITIATE = "cal_tab_initial_open"
    const val BOTTOM_MENU_CUSTOMERS_EVENT = "cust_tab_open"
    const val BOTTOM_MENU_SERVICES_EVENT = "services_tab_open"
    const val BOTTOM_MENU_SETTINGS_EVENT = "settings_tab_open"

    //login flow
    const val LOGIN_WITH_EMAIL = "login_email_select"
    const val LOGIN_WITH_FACEBOOK="login_facebook_select"
    const val LOGIN_WITH_GOOGLE="login_google_select"
    const val LOGIN_WITH_MICROSOFT="login_microsoft_select"
    const val LOGIN_WITH_APPLE="login_apple_select"
    const val SIGNUP_SELECT="login_signup_select"
    const val LOGIN_FORGOT_PASSWORD="login_email_frgtpaswrd"
    const val LOGIN_FORGOT_PASSWORD_RESET_LINK="login_frgtpaswrd_resetlink"

    //subscription retry period
    const val subscriptionRetryPromptShow="retryperiod_trialprompt_show"
    const val subscriptionRetryPromptOkay="retryperiod_trialprompt_ok"
    const val subscriptionRetryPromptCancel="retryperiod_trialprompt_cancel"
    const val subscriptionRetryPromptUpdate="retryperiod_trialprompt_update"
    const val subscriptionRetryPromptSupport="retryperiod_trialprompt_support"

    //Reset password email success
    const val MYPROFILE_CHANGEPASWRD_RSTLINK="myprofile_chngpaswrd_rstlink"

    //sign up flow
    const val SIGNUP_WITH_EMAIL="signup_email_select"
    const val SIGNUP_WITH_GOOGLE="signup_google_select"
    const val SIGNUP_WITH_FACEBOOK="signup_facebook_select"
    const val SIGNUP_CREATE_ACCOUNT="signup_createacc_select"
    const val SIGNUP_WITH_APPLE="signup_apple_select"
    const val FACEBOOK_SIGNUP = "signup_facebook_success"
    const val GOOGLE_SIGNUP="signup_google_success"
    const val EMAIL_SIGNUP ="signup_email_success"

    //Account Migration Events
    const val ACCOUNT_MIGRATION_INITIATED = "account_migration_initiated"
    const val ACCOUNT_MIGRATION_COMPLETED = "account_migration_completed"
    const val ACCOUNT_MIGRATION_CHAT_SUPPORT = "account_migration_chat_support"
    const val ACCOUNT_MIGRATION_CALL_SUPPORT = "account_migration_call_support"
    const val ACCOUNT_MIGRATION_EMAIL_SUPPORT = "account_migration_email_support"
    const val ACCOUNT_MIGRATION_APP_RELAUNCH = "account_migration_app_relaunched"
    const val ACCOUNT_MIGRATE = "ACCOUNT_MIGRATE"


    /**
     * These upper-case values sit next to the lowercase ones above. Because case is never
     * normalized, two values that differ only in case count as separate names.
     */
    const val CLOUD_SYNC_EVENT = "CLOUD_SYNC_EVENT"
    const val SEND_CLOUD_TOKEN_EVENT = "SEND_CLOUD_TOKEN"
    const val SOCIAL_AUTH_FACEBOOK_EVENT: String = "SOCIAL_AUTH_FACEBOOK"
    const val SOCIAL_AUTH_GOOGLE_EVENT: String = "SOCIAL_AUTH_GOOGLE"
    const val LOGIN_EVENT: String = "LOGIN_EVENT"
    const val SIGNUP_EVENT: String = "SIGNUP_EVENT"
    const val LOGIN_FRAGMENT: String = "LOGIN_FRAGMENT"
    const val SIGNUP_FRAGMENT: String = "SIGNUP_FRAGMENT"
    const val LOGIN_WITH_EMAIL_FRAGMENT: String = "LOGIN_WITH_EMAIL_FRAGMENT"
    const val BOTTOM_TAB_NAV_COMPONENT: String = "BOTTOM_TAB_COMPONENT"
    const val USER_LOGOUT_EVENT: String = "USER_LOGOUT"


    /**
     * Log Login Event
     *
     * @param firebaseAnalytics Instance of FirebaseAnalytics
     * @param id ID to be passed as param
     * @param name Name to be passed as param
     * @param userId User ID to be passed as content param
     */
    fun logLoginEvent(firebaseAnalytics: GoogleFirebaseAnalytics, id: String, name: String, userId: String){
        // The nested bundle reads user and brand from SessionAppPreferences when the method runs,
        // not from the userId argument. It therefore reflects whichever session is stored at call
        // time.
        val bundle = Bundle()
        // A null stored value becomes an empty string, so both keys are always present. For
        // example, no stored user and brand "b" gives userID "" and brandID "b".
        bundle.putString("userID", SessionAppPreferences.userId ?: "")
        bundle.putString("brandID", SessionAppPreferences.brand ?: "")
        // appVersion is a string literal and is the same on every call.
        bundle.putString("appVersion", "5.42.5801.20260313")
        // ParametersBuilder collects the params, and its bundle is what logEvent receives. That
        // bundle holds the item id, the item name, the userId argument as content, and the session
        // bundle under userInfo.
        firebaseAnalytics.logEvent(GoogleFirebaseAnalytics.Event.LOGIN, ParametersBuilder().apply {
            param(GoogleFirebaseAnalytics.Param.ITEM_ID, id)
            param(GoogleFirebaseAnalytics.Param.ITEM_NAME, name)
            param(GoogleFirebaseAnalytics.Param.CONTENT, userId)
            param("userInfo", bundle)
        }.bundle)
    }

    /**
     * Log Analytics Event
     *
     * @param component Component to be passed as param
     * @param event Event to be logged in analytics
     */
    fun logAnalyticsEvent(component: String, event: String) {
        // An info-level logcat line with both names is written before forwarding, so each tracked
        // pair shows up in device logs.
        Log.i(
            TAG, "Analytics event recorded. Component: $component, event: $event"
        )
        // Only the component and event pair is forwarded. Unlike logLoginEvent, no session data is
        // attached here.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(component = component, event = event)
        )
    }

}
