/*
 * Implements the Component plugin contract for the activity module as a process-wide singleton
 * built through the companion invoke. registerSDK writes brand, account, access token and app mode
 * to ActivityPreference, then calls initializeSDK, which keeps the listener and starts a coroutine
 * that copies the account time zone from CommonsDatastore into timeZone. The companion reads the
 * session manager, API URLs and a resolved ZoneId from whichever instance is current. clearSession
 * cancels the coroutine scope, wipes the preference file and drops the singleton, so the next
 * invoke builds a new one.
 */
package com.nordevio.activity

import android.content.Context
import com.nordevio.activity.utils.ActivityAPIConfig
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionManagerException
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enum_.AppMode
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.Sync
import com.nordevio.androidcommons.plugin.SyncList
import com.nordevio.androidcommons.socket.jdo.Message
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.threeten.bp.ZoneId

class ActivitySdk private constructor(
    private val context: Context,
    internal val sessionManager: SessionManager,
    private val activityApiConfig: ActivityAPIConfig,
    override var needRealtimeSync: Boolean,
    override var requiredEvents: HashSet<String>?
) : Component {


    override var isSyncRequired: Boolean = true

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        // ActivityPreference gets its SharedPreferences only here or in initializeSDK, so this
        // must come before the setters below.
        ActivityPreference.initPreferences(context)
        ActivityPreference.brand = brand
        ActivityPreference.accountId = accountId
        ActivityPreference.accessToken = sessionManager.getAccessToken()
        // The enum is stored by position, so reordering the AppMode constants changes what an
        // already stored value means.
        ActivityPreference.appMode = mode.ordinal
        println("$brand $accountId")
        // Passes the current listener field, which stays null until initializeSDK has been called
        // with a listener, so a first registration stores null back into it.
        initializeSDK(moduleToContainerListener)
    }

    /**
     * Set to true by initializeSDK; nothing here sets it back, including clearSession.
     */
    override var isInitialized: Boolean = false

    override fun onAppStarted() {
        
    }

    override fun onAppStopped() {
        
    }

    override fun onMessageReceived(message: Message?) {
        
    }

    @Deprecated("user register sdk without socketModuleToContainerListener")
    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener
    ) {
        
    }

    /**
     * The instance is marked initialized and the listener stored before getAccessToken is called,
     * so both are in place even if that call throws the declared exception.
     */
    @Throws(SessionManagerException::class)
    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
        moduleToContainerListener =  socketModuleToContainerListener
        isInitialized = true
        ActivityPreference.initPreferences(context)
        ContactAppPreferences.init(context)
        /* Setting Access Token */
        ActivityPreference.accessToken = sessionManager.getAccessToken()
        // Each call launches another collector. distinctUntilChanged and collectLatest write
        // timeZone only when the stored account zone changes, and a missing zone becomes an empty
        // string.
        activitySdkScope?.launch {
            val commonsDatastore = CommonsDatastore(context)
            commonsDatastore.getDatastoreInstance().map { it.getAccountTimeZone().orEmpty() }
                .distinctUntilChanged().collectLatest { value ->
                    timeZone = value
                }
        }
    }

    @Deprecated("Use initializeSDK(socketModuleToContainerListener)")
    override fun initializeSDK() {
        
    }

    override fun onMessageReceived(string: String?) {
        
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
        
    }

    override fun onSocketConnectionStatus(isConnected: Boolean) {
        
    }

    override var isSyncCompleted: Boolean = false

    override fun isRegistered(): Boolean {
        return false
    }

    override suspend fun primarySyncOnAppLaunch() {
        
    }

    override suspend fun secondarySyncOnAppLaunch() {
        
    }

    override fun startBackgroundSync() {
        
    }

    override fun startSync(callback: Sync.Callback) {
        
    }

    override var isForegroundSync: Boolean = false

    override suspend fun startForegroundSync() {
        
    }

    override suspend fun clearSession() {
        // Once cancelled, this scope cannot run new coroutines; dropping instance lets the next
        // invoke build a fresh object with a new scope. Until then, getInstance returns null.
        activitySdkScope?.cancel()
        clearSharedPreferences()
        instance = null
    }

    private fun clearSharedPreferences() {
        // Clears every key in the module's file, including those written through inherited
        // properties; apply commits the change asynchronously.
        val editor = ActivityPreference.preferences.edit()
        editor.clear().apply()
    }

    override fun getSyncList(oldVersionCode: Int, newVersionCode: Int): Set<SyncList> {
      return emptySet()
    }

    /**
     * Created once per instance on Dispatchers.IO and never replaced, so it stays cancelled after
     * clearSession.
     */
    private var activitySdkScope: CoroutineScope? = CoroutineScope(Dispatchers.IO)

    private var moduleToContainerListener : ModuleToContainerListener? = null

    /**
     * Stays empty until the datastore collector emits; the companion timeZone treats a blank value
     * as unset.
     */
    var timeZone = ""

    companion object {
        /**
         * Set by invoke and cleared by clearSession.
         */
        private var instance: ActivitySdk? = null

        fun getInstance(): ActivitySdk? {
            return instance
        }

        /**
         * If an instance already exists, it is returned and these arguments are ignored. Only the
         * first call's context, session manager and config are kept until clearSession.
         */
        operator fun invoke(
            context: Context,
            sessionManager: SessionManager,
            activityApiConfig: ActivityAPIConfig,
            needRealtimeSync: Boolean,
            requiredEvents: HashSet<String>?

        ) : ActivitySdk {
            return getInstance() ?: ActivitySdk(context, sessionManager, activityApiConfig,needRealtimeSync,requiredEvents).also {
                instance = it
            }
        }

        fun getSessionManagerInstance(): SessionManager {
            // Throws instead of returning null, so callers need a live instance.
            return getInstance()?.sessionManager
                ?: throw IllegalStateException("ActivitySdk must be initialized")
        }

        fun getFullHistoryBaseUrl(): String? {
            // Returns null when there is no instance, while getReviewsWebViewUrl throws in that
            // case.
            val instanceConfig = getInstance()?.activityApiConfig
            return instanceConfig?.getFullHistoryBaseUrl()
        }

        fun getReviewsWebViewUrl(): String {
            val instanceConfig = getInstance()?.activityApiConfig
            return instanceConfig?.getReviewsWebViewUrl()
                ?: throw IllegalStateException("ActivitySdk must be initialized")
        }

        /**
         * Resolved again on every read. If there is no instance or its timeZone is blank, such as
         * "" or "  ", the device default id is used, for example "Europe/Berlin". Otherwise the
         * stored id goes to TimezoneUtil.getZoneId.
         */
        val timeZone: ZoneId
            get() = TimezoneUtil.getZoneId(getInstance()?.timeZone?.ifBlank { null } ?: ZoneId.systemDefault().id)
    }


}
