/*
 * Fetches remote configuration each time the device regains connectivity and turns it into two
 * observable values: the kind of in-app update to offer, and whether Clarity should start.
 * initialise must run first. It creates the Firebase app, sets a zero fetch interval and the
 * bundled defaults, and then subscribes to NetworkConnectionUtil. On each successful
 * fetchAndActivate, the update JSON is parsed into AppUpdateInfo and classified by
 * returnAppUpdateType, and the Clarity flag is recomputed. Both results are exposed as read-only
 * StateFlows backed by private mutable ones.
 */
package com.nordevio.container.presentation.utils

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.Transformations
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.container.AppUpdateInfo
import com.nordevio.container.ContainerApp
import com.nordevio.container.ProductFlavour
import com.nordevio.container.R
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.sentry.SentryLevel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

object FirebaseConfigManager {

    private val TAG = javaClass.simpleName
    private val remoteConfig: FirebaseRemoteConfig get() = Firebase.remoteConfig
    private val gson = Gson()

    /**
     * Changes only after a successful fetch yields parsable update JSON; an empty or malformed
     * payload leaves the previous value in place.
     */
    private val _inAppUpdateType = MutableStateFlow(AppUpdateType.UNKNOWN)
    val inAppUpdateType = _inAppUpdateType.asStateFlow()

    private val _isMSClarityEnabled = MutableStateFlow(false)
    val isMSClarityEnabled = _isMSClarityEnabled.asStateFlow()

    fun initialise(applicationContext: Context) {
        initFirebaseApp(applicationContext)

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // A zero interval lets every reconnect fetch fresh values instead of reusing cached
            // ones.
            minimumFetchIntervalInSeconds = 0
        })

        // These bundled values answer the getters until a fetch has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_default_value)

        setupNetworkObserver(applicationContext)
    }

    /**
     * Initialises the default Firebase app and enables data collection and automatic resource management.
     */
    private fun initFirebaseApp(applicationContext: Context) {
        // initializeApp returns null when no default options are found, and then neither setting
        // is applied.
        FirebaseApp.initializeApp(applicationContext)?.apply {
            setDataCollectionDefaultEnabled(true)
            setAutomaticResourceManagementEnabled(true)
        }
    }

    private fun setupNetworkObserver(applicationContext: Context) {
        // distinctUntilChanged drops repeated equal values, so a fetch runs on the first connected
        // value and on each later change from false to true. observeForever is never removed, so
        // the observer stays active for the life of the process.
        Transformations.distinctUntilChanged(NetworkConnectionUtil(applicationContext))
            .observeForever {
                if (it) {
                    fetchRemoteConfig()
                }
            }
    }

    internal fun fetchRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnSuccessListener {
            // A null result skips the update type, but the Clarity flag below is still recomputed.
            getInAppUpdateInfo()?.let { appUpdateInfo ->
                _inAppUpdateType.value = returnAppUpdateType(
                    appUpdateInfo, AndroidCommonPreference.lastFlexibleAppUpdateScreenShownTime
                )
            }

            _isMSClarityEnabled.value = shouldInitializeClarity()
        }
    }

    internal fun shouldInitializeClarity(): Boolean {
        // All three conditions must hold. For example, with the flag true and a filter of 26, a
        // device on SDK 24 gets false.
        return remoteConfig.getBoolean("ms_clarity_android")
                && Build.VERSION.SDK_INT >= remoteConfig.getValue("ms_clarity_os_filter_android").asLong()
                && ContainerApp.flavour == ProductFlavour.SETMORE
    }

    internal fun getInAppUpdateInfo(): AppUpdateInfo? {
        return try {
            val json = remoteConfig.getString("app_update_android")

            // An empty string is treated as no update config and is returned as null without
            // parsing.
            if (json.isNotEmpty()) {
                Log.d(TAG, "getInAppUpdateInfo: $json")
                gson.fromJson(json, AppUpdateInfo::class.java)
            } else {
                null
            }
        } catch (e: JsonSyntaxException) {
            SentryHelper.addBreadcrumbWithCategory(
                "Failed to parse appupdate info!", SentryLevel.ERROR
            )
            null
        }
    }

    fun returnAppUpdateType(
        appUpdateInfo: AppUpdateInfo,
        lastFlexiblePromptShownTime: Long,
    ): AppUpdateType {
        // The time is in epoch milliseconds, the same unit as the stored last-shown time.
        val curTime = Clock.systemUTC().millis()

        val isOsUnsupported = Build.VERSION.SDK_INT < appUpdateInfo.minSupportedOS

        // 5801 is the version code of this build
        val isMandatoryTypeAllowed =
            appUpdateInfo.targetedUpdateVersions.contains(
                5801
            ) || 5801 < appUpdateInfo.minRequiredVersion

        // Milliseconds are divided down to whole seconds before comparing. For example, last shown
        // at 1,000,000 and now 4,700,000 gives 3700 s; with a throttle of 3600 the prompt is
        // allowed if suggestedVersion exceeds 5801.
        val isFlexibleTypeAllowed =
            appUpdateInfo.suggestedVersion > 5801 && ((curTime - lastFlexiblePromptShownTime) / 1000) > appUpdateInfo.optionalUpdateThrottle

        // The OS check comes first, so an unsupported device never gets a mandatory or flexible
        // prompt.
        return when {
            isOsUnsupported -> AppUpdateType.NOT_REQUIRED
            isMandatoryTypeAllowed -> AppUpdateType.MANDATORY
            isFlexibleTypeAllowed -> AppUpdateType.FLEXIBLE
            else -> AppUpdateType.NOT_REQUIRED
        }
    }
}
