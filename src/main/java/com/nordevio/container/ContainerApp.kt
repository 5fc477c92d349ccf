/*
 * Starts the Hilt application process and wires its app-wide services. onCreate runs in a fixed
 * order: preferences and Firebase first, then the deferred Hilt injection, then code that needs
 * the injected managers (session, widget, network, sync). After onCreate, the process lifecycle
 * observer moves offline sync and the `isAppInBackground` flag between foreground and background,
 * and a network flow refetches remote config on each reconnect. The companion exposes the single
 * `instance` so static callers can attach the observer, handle logout or read the background flag.
 * WorkManager gets a delegating worker factory and Lokalise gets a wrapped Context through the
 * provider interfaces.
 */
package com.nordevio.container

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.LokaliseContextProvider
import com.nordevio.androiddesignsystem.brand.Brand
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.team_search.presentation.TeamSearchActivity
import com.nordevio.contactmodule.domain.worker.ImportContactWorkingFactory
import com.nordevio.container.presentation.ui.LaunchActivity
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.presentation.utils.SentryUtils
import com.nordevio.container.presentation.utils.WidgetUtils
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.scheduling.OfflineSyncManager
import com.nordevio.scheduling.SyncManager
import com.nordevio.schedulingcommons.worker.MeetingTypeSyncWorkerFactory
import com.nordevio.schedulingengine.work.SchedulingEngineWorkingFactory
import com.nordevio.web_socket.api.SocketClientManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.ota.LokaliseOtaUpdateCallback
import com.lokalise.sdk.ota.LokaliseOtaUpdateErrorType
import com.lokalise.sdk.utils.LokaliseInitException
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.migration.CustomInject
import dagger.hilt.android.migration.CustomInjection
import flavour.Constants
import io.sentry.SentryLevel
import io.sentry.android.core.performance.AppStartMetrics
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltAndroidApp(Application::class)
@CustomInject
class ContainerApp : Hilt_ContainerApp(), Configuration.Provider, LokaliseContextProvider {

    val TAG: String = javaClass.simpleName

    @Inject
    lateinit var hiltWorkerFactory: HiltWorkerFactory

    @Inject
    lateinit var networkObserver: NetworkObserver

    @Inject
    lateinit var firebaseRemoteConfigManager: IFirebaseRemoteConfigManager

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var syncManager: SyncManager

    @Inject
    lateinit var offlineSyncManager: OfflineSyncManager

    @Inject
    lateinit var widgetUtils: WidgetUtils

    @Inject
    lateinit var socketManager: SocketClientManager

    val helper = Helper()
    /**
     * Starts true and changes only in the process observer: onResume sets it false and onStop sets
     * it true.
     */
    var isAppInBackground = true

    /**
     * A SupervisorJob keeps one failed child (a remote-config fetch or socket disconnect) from
     * cancelling the other jobs in this IO scope.
     */
    private val supervisorJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + supervisorJob)

    override fun onCreate() {
        // Called before super.onCreate and paired with onApplicationPostCreate at the end, so the
        // app-start span for Sentry covers all of onCreate.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        Log.i(TAG, " onCreate")
        Theme.initTheme(Brand.SETMORE, false)

        // Initialize preferences
        initializePreferences()

        initializeFirebase()

        // With @CustomInject, Hilt leaves fields unset in super.onCreate and injects them only
        // here, so no lateinit field may be read above this line; setupPreferences and everything
        // after it use sessionManager or other injected fields.
        CustomInjection.inject(this)
        instance = this

        setupPreferences()

        setupLokalise()
        AnalyticsHelper.init(applicationContext)

        // Locks orientation only for the three exact classes matched by checkIsAnywhereActivity:
        // landscape on tablets, portrait otherwise. It also leaves a tablet breadcrumb each time
        // one of them is created.
        this.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val isTablet = helper.isTablet(applicationContext)
                if (checkIsAnywhereActivity(activity)) {
                    SentryHelper.addBreadcrumbWithCategory(
                        "Is A Tablet:" + isTablet
                    )
                    if (isTablet) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })

        SentryHelper.initSentryTracker(
            this, SentryUtils.getSentryInfo(), false
        )
        SentryUtils.updateUserInfo()

        AndroidThreeTen.init(this)
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true

        val locale = Locale.ENGLISH
        Locale.setDefault(locale)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        SessionAppPreferences.isFromSignUp = false
        // Only sets both widget flags to true; when no widget is found, the stored values are left
        // as they were.
        if (widgetUtils.isAppWidgetAdded()) {
            AppWidgetPreference.isAppWidgetAdded = true
            AppWidgetPreference.isFreshLoginWidgetPromptShown = true
        }
        setupNetworkObserver()

        // A restored session starts SDKs and the socket at launch, without waiting for a new
        // login.
        if (sessionManager.isSessionActive) {
            syncManager.initSDKsAndSocket(true)
        }
        AppStartMetrics.onApplicationPostCreate(this)
    }

    private fun initializePreferences() {
        SessionAppPreferences.init(applicationContext)
        AndroidCommonPreference.init(applicationContext)
        AppWidgetPreference.init(applicationContext)
        LanguagePreference.init(applicationContext)
        PaymentPreference.init(applicationContext)
    }

    private fun setupPreferences() {
        // Must run after injection because it writes through the injected sessionManager.
        sessionManager.appMode = Constants.APP_MODE.ordinal
        sessionManager.setBrandId("110003eb-76c1-4b81-a96a-4cdf91bf70fb")
    }

    private fun initializeFirebase() {
            val options = FirebaseOptions.Builder()
                .setApplicationId(FIREBASE_APP_ID)
                .setApiKey(FIREBASE_API_KEY)
                .setProjectId(FIREBASE_PROJECT_ID)
                .build()
            
            val firebaseApp = FirebaseApp.initializeApp(applicationContext, options)
            firebaseApp.setDataCollectionDefaultEnabled(true)
            firebaseApp.setAutomaticResourceManagementEnabled(true)
    }

    /**
     * flowWithLifecycle collects only while the process lifecycle is at least STARTED, and the
     * filter drops false values. Each true value seen while the app is visible therefore triggers
     * one remote-config fetch on the IO scope.
     */
    private fun setupNetworkObserver() {
        networkObserver.isInternetConnected
            .flowWithLifecycle(ProcessLifecycleOwner.get().lifecycle)
            .filter { it }
            .onEach {
                firebaseRemoteConfigManager.fetchRemoteConfig()
            }.launchIn(coroutineScope)
    }

    /**
     * The socket disconnect runs as a coroutine, and the supervisor job is cancelled only in
     * invokeOnCompletion, so cancelling the scope cannot cut the disconnect short.
     */
    override fun onTerminate() {
        super.onTerminate()
        Log.e(TAG, "websocket onTerminate()")
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        coroutineScope.launch { socketManager.disconnect() }.invokeOnCompletion { supervisorJob.cancel() }
    }

    /**
     * Compares exact runtime classes, so a subclass of any of these activities does not match and
     * gets no forced orientation.
     */
    private fun checkIsAnywhereActivity(activity: Activity): Boolean {
        return activity.javaClass == LaunchActivity::class.java
                || activity.javaClass == MainActivity::class.java
                || activity.javaClass == TeamSearchActivity::class.java
    }

    private fun setupLokalise() {
        // On app start
        Lokalise.init(this, LOKALISE_BUNDLE_KEY, LOKALISE_PROJECT_KEY)

        // Disable preRelease mode
        Lokalise.setPreRelease(false)

        // Keep log messages disabled
        Lokalise.logsEnabled = false

        // Uses the language part of the device configuration's first locale. For example, a device
        // set to Spanish (Mexico) gives "es", which is supported and is stored. A French device
        // gives "fr", which is not in the list, so "en" is stored instead.
        val deviceLocale = resources.configuration.locales[0].language
        val defaultLocale = "en"
        val availableLanguages = listOf("en", "es", "pt")
        // A language the user picked by hand is never overwritten by the device locale.
        if (!LanguagePreference.didUserChangeTheLanguage) {
            LanguagePreference.selectedLanguage = if (availableLanguages.contains(deviceLocale)) {
                deviceLocale
            } else {
                defaultLocale
            }
        }
        Log.d(TAG, "Lokalise user changed language: ${LanguagePreference.didUserChangeTheLanguage}, deviceLocale: $deviceLocale, selected language: ${LanguagePreference.selectedLanguage}")
        val callback = object : LokaliseOtaUpdateCallback {
            override fun onUpdated(oldBundleId: Long, newBundleId: Long) {
                Log.d(TAG, "Lokalise onUpdated new bundle: $newBundleId")
            }

            override fun onUpdateNotNeeded() {
                //The update was not required
                Log.d(TAG, "Lokalise update not needed")
            }

            // Failed OTA updates are only recorded as a Sentry error breadcrumb; the app keeps
            // running with the translations it already has.
            override fun onUpdateFailed(error: LokaliseOtaUpdateErrorType) {
                SentryHelper.addBreadcrumbWithCategory("Language - Lokalise update failed::$error", SentryLevel.ERROR)
            }
        }

        Lokalise.addCallback(callback)

        //To start getting the OTA translations
        Lokalise.updateTranslations()
    }

    /**
     * Builds a new factory chain on every access. DelegatingWorkerFactory asks the factories in
     * the order they were added and uses the first worker that is not null, so hiltWorkerFactory
     * is the fallback for worker classes the three module factories don't create.
     */
    override val workManagerConfiguration: Configuration
        get() {
            SentryHelper.addBreadcrumbWithCategory("ContainerApp : getWorkManagerConfiguration()", SentryLevel.INFO)
            val delegatingWorkerFactory = DelegatingWorkerFactory()
            delegatingWorkerFactory.apply {
                addFactory(SchedulingEngineWorkingFactory())
                addFactory(MeetingTypeSyncWorkerFactory())
                addFactory(ImportContactWorkingFactory())
                addFactory(hiltWorkerFactory)
            }
            return Configuration.Builder().setWorkerFactory(delegatingWorkerFactory).build()
        }

    override fun getLocaliseContext(): Context = wrappedLocaliseContext

    /**
     * Evaluated once, on the first getLocaliseContext call. If Lokalise cannot wrap the context
     * and throws LokaliseInitException, the plain application context is cached and returned
     * instead.
     */
    private val wrappedLocaliseContext: Context by lazy {
        try {
            LokaliseContextWrapper.wrap(this)
        } catch (e: LokaliseInitException) {
            this
        }
    }

    /**
     * This observer takes effect only after attachAppLifecycleObserver adds it, and it stops after
     * userLoggedOut or onTerminate removes it.
     */
    var appLifecycleObserver: DefaultLifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // An offline sync is triggered on each return to the foreground, but only while
                // isForceLogoutNotInitiated is true.
                if (sessionManager.isForceLogoutNotInitiated) {
                    SentryHelper.addBreadcrumbWithCategory("AppLifecycle: onResume, user logged in")
                    offlineSyncManager.triggerOfflineSync()
                }
                isAppInBackground = false
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            // On going to the background, the widget is refreshed and offline sync is marked as
            // needed, so the next onResume can run it.
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                widgetUtils.updateAppwidget()
                SentryHelper.addBreadcrumbWithCategory("AppLifecycle: onStop")
                isAppInBackground = true
                offlineSyncManager.setOfflineSyncNeeded(true)
            }
        }

    companion object {
        // This build's own Firebase settings, in the forms that Firebase checks (FirebaseMessaging's
        // token call throws on the placeholders that stood here); no Firebase server is reached.
        private const val FIREBASE_APP_ID = "1:1:android:1"
        private const val FIREBASE_API_KEY = "Alocal-build-of-this-app-no-project-key"
        private const val FIREBASE_PROJECT_ID = "local-project"
        /**
         * Both Lokalise keys are passed to Lokalise.init in setupLokalise.
         */
        private const val LOKALISE_BUNDLE_KEY = "YOUR_LOKALISE_SDK_TOKEN"
        private const val LOKALISE_PROJECT_KEY = "YOUR_LOKALISE_PROJECT_ID"

        /**
         * Set both in init and in onCreate. Every companion function reads it through null-safe
         * calls, so calls made before the app exists do nothing.
         */
        private var instance: ContainerApp? = null
        fun attachAppLifecycleObserver() {
            // When instance is null, the elvis return skips addObserver.
            ProcessLifecycleOwner.get().lifecycle.addObserver(instance?.appLifecycleObserver ?: return)
        }

        /**
         * Marks offline sync as needed, detaches the lifecycle observer and disconnects the socket
         * on the app's IO scope. If instance is null, the first call does nothing and the elvis
         * return exits before removeObserver, so the disconnect is skipped.
         */
        fun userLoggedOut() {
            instance?.offlineSyncManager?.setOfflineSyncNeeded(true)
            ProcessLifecycleOwner.get().lifecycle.removeObserver(
                instance?.appLifecycleObserver ?: return
            )
            instance?.coroutineScope?.launch { instance?.socketManager?.disconnect() }
        }

        /**
         * Returns false, not true, when no instance exists, even though the field itself starts as
         * true.
         */
        fun isAppInBackground(): Boolean = instance?.isAppInBackground ?: false
    }

    init {
        instance = this
    }
}
