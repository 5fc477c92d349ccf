/*
 * Supplies what the branded app web view needs: the configured URL, a remote-config access flag
 * and a JSON payload that describes the session, the subscription and the platform. The pro state
 * is read once from the datastore and is used both to build the payload and to pick the analytics
 * event. The payload and the analytics event both run in viewModelScope, so they are cancelled
 * when the ViewModel is cleared. Callers await the returned Deferred to get the JSON string.
 */
package com.nordevio.more.gyb.viewmodel

import android.os.Build

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.enums.PlanType
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.nordevio.contactmodule.ContactSdk
import com.google.gson.Gson

import jakarta.inject.Inject

import javax.inject.Named

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class YourBrandedAppViewModel @Inject constructor(
    appMode: AppMode,
    @Named("YbaWebviewUrl")
    private val ybaWebviewUrl: String,
    private val dataStore: CommonsDatastore,
    private val sessionManager: SessionManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager
) : ViewModel() {

    private val gson: Gson = Gson()
    /**
     * Only AppMode.LIVE maps to "live", and every other mode is reported as "staging" in the
     * payload.
     */
    private val appEnv: String = when (appMode) {
        AppMode.LIVE -> {
            "live"
        }
        else -> {
            "staging"
        }
    }

    internal fun getConfigUrl(): String {
        return ybaWebviewUrl
    }

    /**
     * Reads the current remote config value at call time, so a later change is seen only on the
     * next call.
     */
    fun isBrandedAppAccessible(): Boolean {
        return remoteConfigManager.state.value.brandedMobileAppEnabled
    }


    /**
     * Takes only the first emission of the datastore flow, suspending until one exists and
     * ignoring later updates.
     */
    private suspend fun getProState(): GetProState {
        return dataStore.getDatastoreInstance()
            .map { value ->
                value.mapToGetProState(
                    ContactSdk.isBillingEnabled(),
                    false
                )
            }
            .first()
    }


    internal fun createPayload(): Deferred<String> {
        return viewModelScope.async {
            val proState = getProState()
            // A user counts as pro when the get-pro label is hidden, and this one flag drives both
            // isPremium and the plan type.
            val isProUser = !proState.showGetProLabel
            // A missing access token is sent as an empty string rather than null.
            val payload = ConfigPayload(
                brandId = sessionManager.brandId(),
                accountPin = sessionManager.accountId(),
                token = sessionManager.getAccessToken().orEmpty(),
                isPremium = isProUser,
                planType = PlanType.getPlanType(
                    proState.isFreeTrial,
                    isProUser
                ).name,
                appEnv = appEnv,
                appName = APP_NAME,
                language = LanguagePreference.selectedLanguage,
                os = getPlatFormData()
            )
            // If building the payload throws, the Deferred fails and await rethrows the error.
            return@async gson.toJson(payload)
        }
    }

    /**
     * A free-trial user gets the "gettrial" event name and every other user gets "getpro".
     */
    fun trackYourBrandedAppEntryAnalyticsEvent() {
        viewModelScope.launch {
            val proState = getProState()
            AnalyticsHelper.trackEvent(
                analyticsEvent = AnalyticsEvent(
                    component = "Your_Branded_App",
                    event =
                    if (proState.isFreeTrial) "sett_bmahidesmbrand_gettrial"
                    else "sett_bmahidesmbrand_getpro"
                )
            )
        }
    }


    companion object {
        private const val APP_NAME = "yourbrandedapp"
        private const val PLATFORM_NAME = "android"
    }


    /**
     * The version is the numeric API level as text, for example "34", not the release name.
     */
    fun getPlatFormData() = PlatformInfo(
        platform = PLATFORM_NAME,
        version = Build.VERSION.SDK_INT.toString()
    )

}
