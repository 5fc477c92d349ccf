/*
 * Backs the booking policy settings screen: it exposes the booking page base URL, clears web
 * cookies, builds a JSON payload for the booking page and sends an analytics event. createPayload
 * reads the first pro state from the datastore and stores its free-trial flag, and
 * trackAnalyticsEvent reads that flag later. So the trial event is sent only after that coroutine
 * has run; before then, the get-pro event is sent.
 */
package com.nordevio.bookingpolicy.viewmodel

import android.webkit.CookieManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.PlanType
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.nordevio.bookingpolicy.BookingPolicyConfig

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import org.json.JSONObject

class CalendarSettingsViewModel(
    private val dataStore: CommonsDatastore,
    private val cookieManager: CookieManager,
    private val sessionManager: SessionManager,
    private val bookingPolicyConfig: BookingPolicyConfig
) : ViewModel() {

    val getBookingPageUrl = bookingPolicyConfig.bookingPolicyBaseUrl
    /**
     * Written by createPayload and read by trackAnalyticsEvent; it stays false until the payload
     * coroutine reads the pro state.
     */
    private var isFreeTrial = false

    /**
     * Flush runs once removal of all cookies completes; this returns without waiting for
     * removal to finish.
     */
    fun clearCookies() {
        cookieManager.apply {
            // Passing null means the result of removing session cookies is not observed.
            removeSessionCookies(null)
            removeAllCookies { flush() }
        }
    }

    /**
     * Create payload to be shared with booking page
     */
    fun createPayload(): Deferred<JSONObject> {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared; callers must
        // await the Deferred to get the payload.
        return viewModelScope.async {
            val appSession = sessionManager
            // Takes only the first datastore emission, suspending until one arrives, and maps it
            // to pro state.
            val getProState = dataStore.getDatastoreInstance().map {
                it.mapToGetProState(
                    billingEnabled = bookingPolicyConfig.isBillingEnabled,
                )
            }.first()

            isFreeTrial = getProState.isFreeTrial

            val accountPin = appSession.accountId()
            val brandId = appSession.brandId()
            val isHipaa = appSession.isHipaaAccount()
            val token = appSession.accessToken
            val appLanguage = LanguagePreference.selectedLanguage
            // Premium here means the get-pro label is hidden; the same rule sets isPremium in the
            // payload below.
            val planType = PlanType.getPlanType(
                isFreeTrail = getProState.isFreeTrial,
                isPremium = !getProState.showGetProLabel
            )

            return@async JSONObject().apply {
                put("brandId", brandId)
                put("accountPin", accountPin)
                put("token", token)
                put("isPremium", !getProState.showGetProLabel)
                put("isHealth", isHipaa)
                put("language", appLanguage)
                put("planType", planType)
                // The environment and app name are fixed literals.
                put("appEnv", "production")
                put("appName", "bookingpage")
            }

        }
    }

    /**
     * Tracks the get pro or get trial event for the booking policy screen
     */
    fun trackAnalyticsEvent() {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = if (isFreeTrial) "sett_bprwd_gettrial" else "sett_bprwd_getpro",
                component = "Booking_Policy"
            )
        )
    }
}
