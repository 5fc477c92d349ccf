/*
 * Supplies a notification settings screen with the bundled asset page to load, a JSON startup
 * payload, cookie clearing, analytics events and billing destinations. createPayload reads the
 * first account snapshot from the datastore and session values from SessionManager and
 * NotificationConfiguration, then assembles them into one JSONObject. It also records the
 * free-trial flag that trackAnalyticsEvent later reads, so events tracked before a payload
 * finishes use the default of false. Source strings are matched case-insensitively by both
 * trackAnalyticsEvent and getBillingViewBySource.
 */
package com.nordevio.notifications.viewmodel

import android.net.Uri
import android.webkit.CookieManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.account_verification.entry.AccountVerificationEntryPoint
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.enums.PlanType
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.notifications.NotificationPreference
import com.nordevio.notifications.utils.NotificationConfiguration
import com.nordevio.notifications.utils.toNotificationAccountInfo

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import org.json.JSONObject

class NotificationSettingsViewModel @Inject constructor(
    private val datastore: CommonsDatastore,
    private val cookieManager: CookieManager,
    private val sessionManager: SessionManager,
    internal val notificationConfig: NotificationConfiguration,
    private var accountVerificationEntryPoint: AccountVerificationEntryPoint
) : ViewModel() {

    /**
     * The source constants are compared against lowercased input, so they must stay lowercase or
     * they can never match.
     */
    companion object {
        private const val STAGING_URL = "file:///android_asset/index_staging.html"
        private const val LIVE_URL = "file:///android_asset/index_live.html"
        private const val SOURCE_CC = "cc"
        private const val SOURCE_EMAIL_CUSTOMIZATION = "email_customisation"
        private const val SOURCE_SMS_REMINDERS = "sms_reminders"
    }

    /**
     * Flag to track if free trial or not
     */
    private var isFreeTrial = false


    /**
     * Only an appMode equal to the ordinal of AppMode.LIVE selects the live page; every other
     * value falls back to staging.
     */
    val notificationUrl: String
        get() = if (NotificationPreference.appMode == AppMode.LIVE.ordinal)
            LIVE_URL
        else
            STAGING_URL


    fun accountVerificationDeepLink(): Uri = accountVerificationEntryPoint.deepLinks
        .accountVerificationReminderUri

    fun clearCookies() {
        cookieManager.apply {
            // Flush runs once removal of all cookies completes.
            removeSessionCookies(null)
            removeAllCookies { flush() }
        }
    }

    /**
     * Runs in viewModelScope, so the job is cancelled when the ViewModel is cleared, and awaiting
     * it afterwards throws. Only the first datastore emission is read, so later account changes
     * need a new call.
     */
    fun createPayload(): Deferred<JSONObject> = viewModelScope.async {

        val accountInfo = datastore.getDatastoreInstance().map {
            it.toNotificationAccountInfo(notificationConfig.showBilling)
        }.first()

        // Kept for trackAnalyticsEvent; it is overwritten on each payload build.
        isFreeTrial = accountInfo.isFreeTrial

        val accountId = sessionManager.accountId()
        val brandId = sessionManager.brandId()
        val userId = sessionManager.userId()
        val token = sessionManager.getAccessToken()
        val timeZone = accountInfo.accountTimeZone
        val hipaaAccount =
            sessionManager.isHipaaAccount()
        val ownerId = notificationConfig.fetchedUserId

        // A null access type becomes UNKNOWN, so accessRole is then "unknown".
        val accessType = sessionManager.accessType() ?: AccessType.UNKNOWN

        val accessRole = accessType.name.lowercase()
        val username = notificationConfig.userFullName
        // Splitting on runs of whitespace means "Ann  Marie Lee" gives first name "Ann" and last
        // name "Marie Lee". A single word "Ann" gives a last name of one space, and a blank name
        // gives an empty first name.
        val usernameList = username.trim().split("\\s+".toRegex())
        val firstName = usernameList.firstOrNull() ?: username
        val lastName = usernameList.drop(1).ifEmpty { null }?.joinToString(" ") ?: " "

        // Uses a separate mapping from accessRole: STAFF becomes "member", and null or any other
        // type becomes an empty string.
        val role = when (sessionManager.accessType()) {
            AccessType.STAFF -> "member"
            AccessType.ADMIN -> "admin"
            AccessType.OWNER -> "owner"
            else -> ""
        }

        val contact = JSONObject().apply {
            put("id", userId)
        }

        val fetchedUser = JSONObject().apply {
            put("id", ownerId)
            put("role", accessRole)       //fetchedUser.role
            put("firstName", firstName)    //fetchedUser.firstName
            put("lastName", lastName)     //fetchedUser.lastName
        }

        // ownerId here is the session user id, while fetchedUser carries the configured
        // fetchedUserId.
        val fetchedAccount = JSONObject().apply {
            put("fetchedUser", fetchedUser)
            put("ownerId", userId)
        }

        val planType = PlanType.getPlanType(
            accountInfo.isFreeTrial, accountInfo.isPremium
        )

        val mode = if (NotificationPreference.appMode == AppMode.LIVE.ordinal)
            "live"
        else
            "staging"

        return@async JSONObject().apply {
            put("accountId", accountId)
            put("brandId", brandId)
            put("accessToken", token)
            put("staffRole", role)
            put("mode", mode)
            put("elementId", "root")
            put("isFHIR", hipaaAccount)
            // The untrimmed full user name is sent as companyName.
            put("companyName", username)
            put("accountTimeZone", timeZone)
            put("contact", contact)
            put("isPremium", accountInfo.isPremium)
            put("planType", planType.name)
            put(
                "isAccountVerified",
                accountVerificationEntryPoint.isAccountVerified()
            )

            //Fetched account details are only added for admin logins or multi-location accounts
            if (sessionManager.isAdminLogin() || sessionManager.hasMultiLocation()) {
                // The fetched account block is attached only for admin logins or multi-location
                // accounts.
                put("isFetchedAccount", true)
                put("fetchedAccount", fetchedAccount)
            }

        }
    }

    /**
     * The suffix depends on the last payload build. For example, source "CC" on a free trial
     * yields "notirwd_ccemail_gettrial". An unknown source falls back to the SMS event name.
     */
    fun trackAnalyticsEvent(source: String) {
        val eventSuffix = if (isFreeTrial) "_gettrial" else "_getpro"

        val eventName = when (source.lowercase()) {
            SOURCE_SMS_REMINDERS -> "notirwd_sms$eventSuffix"
            SOURCE_EMAIL_CUSTOMIZATION -> "notirwd_mailsgn$eventSuffix"
            SOURCE_CC -> "notirwd_ccemail$eventSuffix"
            else -> "notirwd_sms$eventSuffix"
        }

        AnalyticsHelper.trackEvent(analyticsEvent = AnalyticsEvent(component = "Notification", event = eventName))
    }

    /**
     * Any unrecognised source, including an empty one, opens the SMS billing view.
     */
    fun getBillingViewBySource(source: String): BillingViews {
        return when (source.lowercase()) {
            SOURCE_SMS_REMINDERS -> BillingViews.NotificationSettingsSMS
            SOURCE_CC -> BillingViews.NotificationSettingsCC
            SOURCE_EMAIL_CUSTOMIZATION -> BillingViews.NotificationSettingsEmail
            else -> BillingViews.NotificationSettingsSMS
        }
    }

}
