/*
 * Holds the feedback module's process-wide state in a singleton made by the companion invoke,
 * which the static getters read for config, API config, session manager and the datastore flow.
 * Construction sets up FeedbackPreferences and a CommonsDatastore and builds an IO scope with a
 * SupervisorJob. initSDK copies session details into FeedbackPreferences and launches an email
 * update in that scope. clearCurrentSession wipes the preferences file and cancels the scope's
 * running children while leaving the scope usable. Most Component callbacks are empty here.
 */
package com.nordevio.feedbackmodule.sdk

import android.content.Context
import android.content.SharedPreferences

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.feedbackmodule.utilities.FeedbackApiConfig
import com.nordevio.feedbackmodule.utilities.FeedbackSdkConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FeedbackSdk(
    context: Context,
    private val sessionManager: SessionManager,
    private val feedbackSdkConfig: FeedbackSdkConfig,
    private val feedbackApiConfig: FeedbackApiConfig,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Component {
    private val commonsDatastore: CommonsDatastore
    /**
     * Read from FeedbackPreferences, so it reflects stored state rather than a field of this
     * object.
     */
    override val isRegistered: Boolean
        get() = FeedbackPreferences.isRegistered
    /**
     * Both registerSDK overloads do nothing; setup happens through the constructor and initSDK
     * instead.
     */
    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
        // not implemented for feedback sdk
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        // not implemented for feedback sdk
    }
    override var needRealtimeSync: Boolean = false

    private val feedbackSdkScope: CoroutineScope

    /**
     * FeedbackPreferences.init runs here, on construction, before initSDK writes to
     * FeedbackPreferences.
     */
    init {
        // Initialise the static FeedbackPreferences
        FeedbackPreferences.init(context)

        commonsDatastore = CommonsDatastore(context)
        // SupervisorJob keeps one failed child from cancelling the scope, so later launches from
        // initSDK still run after an earlier update throws.
        feedbackSdkScope = CoroutineScope(ioDispatcher + SupervisorJob())
    }

    companion object {
        /**
         * Set by the first invoke and never cleared by this class; the getters below throw
         * FeedbackException while it is null.
         */
        var instance: FeedbackSdk? = null

        val commonsDatastoreInstance: Flow<CommonsProtoDatastore>
            get() {
                return if (instance != null) {
                    // If the datastore flow is null, the same not-initialised error is thrown as
                    // when there is no instance.
                    instance!!.getCommonsDatastoreInstance().getDatastoreInstance()
                        ?: throw FeedbackException("FeedbackSDK not yet initialized! Initialize before accessing the instance.")
                } else {
                    throw FeedbackException("FeedbackSDK not yet initialized! Initialize before accessing the instance.")
                }
            }

        /**
         * Returns the existing instance when there is one, ignoring the new arguments; only the
         * first call builds one, with Dispatchers.IO as the dispatcher.
         */
        operator fun invoke(
            context: Context,
            sessionManager: SessionManager,
            feedbackSdkConfiguration: FeedbackSdkConfig,
            feedbackApiConfig: FeedbackApiConfig
        ): FeedbackSdk {
            return instance ?: FeedbackSdk(
                context,
                sessionManager,
                feedbackSdkConfiguration,
                feedbackApiConfig
            )
                .also {

                    instance = it
                }
        }

        fun provideFeedbackConfig(): FeedbackSdkConfig {
            if (instance != null) {
                return instance!!.feedbackSdkConfig
            } else {
                throw FeedbackException("FeedbackSDK not yet initialized! Initialize before accessing the instance.")
            }
        }

        /**
         * Returns the whole FeedbackApiConfig, not a single URL value.
         */
        fun getFeedbackBaseUrl(): FeedbackApiConfig {
            if (instance != null) {
                return instance!!.feedbackApiConfig
            } else {
                throw FeedbackException("FeedbackSDK not yet initialized! Initialize before accessing the instance.")
            }
        }

        fun getSessionManagerInstance(): SessionManager {
            if (instance != null) {
                return instance!!.sessionManager
            } else {
                throw FeedbackException("FeedbackSDK not yet initialized! Initialize before accessing the instance.")
            }
        }

    }

    private fun getCommonsDatastoreInstance(): CommonsDatastore {
        return commonsDatastore
    }

    /**
     * Does nothing; clearing is done by clearCurrentSession instead.
     */
    override suspend fun clearSession() {
    }

    /**
     * Removes every key in the feedback preferences file, including those written by
     * initPreferences; apply updates memory at once and writes to disk in the background.
     */
    private fun clearSharedPreferences() {
        // Clear shared preferences
        val editor: SharedPreferences.Editor =
            FeedbackPreferences.preferences.edit()
        editor.clear() // Clear all keys
        editor.apply() // Apply changes
    }

    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
        // launch returns at once; the email update runs later on the IO dispatcher, and
        // clearCurrentSession cancels it if it is still running.
        feedbackSdkScope.launch {
            getCommonsDatastoreInstance().updateUserEmail(sessionManager.userEmail())
        }


    }

    /**
     * Switching account resets the same state as clearCurrentSession: stored preferences and
     * running work.
     */
    fun onSwitchAccount() {
        clearCurrentSession()
    }

    fun clearCurrentSession() {
        clearSharedPreferences()
        // cancelChildren stops running launches but leaves the SupervisorJob active, so initSDK
        // can launch again afterwards.
        feedbackSdkScope.coroutineContext.cancelChildren()
    }

    override fun onAppStarted() {

    }

    override fun onAppStopped() {

    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {

    }

    /**
     * A null access type is stored as AccessType.UNKNOWN, and the app mode is stored by its enum
     * ordinal, so reordering AppMode changes what stored values mean.
     */
    private fun initPreferences(appMode: AppMode) {
        FeedbackPreferences.brand = sessionManager.brandId()
        FeedbackPreferences.appMode = appMode.ordinal
        FeedbackPreferences.accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
        FeedbackPreferences.accountId = sessionManager.accountId()
        FeedbackPreferences.userId = sessionManager.userId()
    }
    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {

    }
    /**
     * Nothing in this class sets this to true; both initializeSDK overloads are empty.
     */
    override var isInitialized: Boolean = false
    @Throws(FeedbackException::class)
    override fun initializeSDK() {
    }
    /**
     * Only forwards to the Component default.
     */
    override fun onNetworkConnected(isNetworkAvailable: Boolean) {
        super.onNetworkConnected(isNetworkAvailable)
    }

}
