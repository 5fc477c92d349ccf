/*
 * Connects the booking-policy module to the container's Component lifecycle, where most hooks do
 * nothing. Construction publishes the object as the process-wide instance and sets up
 * BCPreferences. initSDK then copies brand, access type, mode, account and user from the session
 * manager into those preferences, and clearCurrentSession wipes them. Companion getters give other
 * code the session manager, config and support manager of the latest instance, and throw when none
 * has been built.
 */
package com.nordevio.bookingpolicy

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.bookingpolicy.util.BCPreferences

class BookingPolicySDK(
    val context: Context,
    private val sessionManager: SessionManager,
    private var bookingPolicyConfig: BookingPolicyConfig,
    private val supportManager: SupportManager
) : Component {

    /**
     * Each construction replaces the stored instance, so the companion getters refer to the most
     * recently built SDK.
     */
    init {
        instance = this
        BCPreferences.init(context)
    }

    override fun onNetworkConnected(isConnected: Boolean) {
        super.onNetworkConnected(isConnected)
    }

    override var isInitialized: Boolean = false

    /**
     * Read from preferences on every access, so it reflects the stored flag rather than a cached
     * value.
     */
    override val isRegistered: Boolean
        get() = BCPreferences.isRegistered

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
    }


    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
    }

    override suspend fun clearSession() {
    }

    override var needRealtimeSync: Boolean = false
    override fun initializeSDK() {
    }

    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
    }

    override fun onAppStarted() {
    }

    override fun onAppStopped() {
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {

    }

    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
    }

    fun setBookingPolicyConfig(config: BookingPolicyConfig) {
        // getBookingPolicyConfig reads this field at call time, so callers see the new config
        // immediately.
        bookingPolicyConfig = config
    }

    fun onSwitchAccount() {
        clearCurrentSession()
    }

    /**
     * commit writes synchronously and removes every key in this preferences store, including those
     * set by initPreferences, until initSDK runs again.
     */
    fun clearCurrentSession() {
        val preferences = BCPreferences.preferences
        val editor = preferences.edit()
        editor.clear()
        editor.commit()
    }

    private fun initPreferences(appMode: AppMode) {
        BCPreferences.brand = sessionManager.brandId()
        // A null access type is stored as UNKNOWN.
        BCPreferences.accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
        // Stored as the enum's ordinal, e.g. the first constant becomes 0.
        BCPreferences.appMode = appMode.ordinal
        BCPreferences.accountId = sessionManager.accountId()
        BCPreferences.userId = sessionManager.userId()
    }

    companion object {
        private var instance: BookingPolicySDK? = null
        fun getInstance(): BookingPolicySDK? {
            return instance
        }

        /**
         * requireNotNull throws IllegalArgumentException if no SDK has been constructed yet.
         */
        fun getSessionManager(): SessionManager =
            requireNotNull(getInstance()?.sessionManager)

        fun getBookingPolicyConfig(): BookingPolicyConfig =
            requireNotNull(getInstance()?.bookingPolicyConfig)

        fun getSupportManager(): SupportManager =
            requireNotNull(getInstance()?.supportManager)
    }
}
