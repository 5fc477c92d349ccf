package com.nordevio.notifications

import android.content.Context
import androidx.core.content.edit
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.notifications.utils.NotificationConfiguration
import java.util.TimeZone

class NotificationSdk(
    applicationContext: Context,
    private val sessionManager: SessionManager,
    private var notificationConfiguration: NotificationConfiguration,
    override var needRealtimeSync: Boolean
) : Component {
    init {
        NotificationPreference.init(applicationContext)
    }

    override var isInitialized: Boolean = false

    override fun onAppStarted() {
    }

    override fun onAppStopped() {
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
    }

    override fun onNetworkConnected(isReachable: Boolean) {
        super.onNetworkConnected(isReachable)

    }

    override suspend fun clearSession() {
    }

    @Deprecated("Use registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String?)")
    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener
    ) {
    }

    override fun isRegistered(): Boolean {
        return false
    }

    /**
     * Removes every key in the notification file, including those initSDK wrote; they stay empty
     * until initSDK runs again.
     */
    private fun clearSharedPreferences() {
        with(NotificationPreference) {
            this.preferences.edit {
                clear()
            }
        }
    }

    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
    }

    fun setNotificationConfiguration(config: NotificationConfiguration) {
        notificationConfiguration = config
    }

    /**
     * Switching accounts drops the previous account's stored identity.
     */
    fun onSwitchAccount() {
        clearCurrentSession()
    }

    fun clearCurrentSession() {
        clearSharedPreferences()
    }

    @Deprecated("Use initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?)")
    override fun initializeSDK() {
    }

    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener) {
    }

    private fun initPreferences(appMode: AppMode) {
        NotificationPreference.apply {
            // Saves the enum ordinal, so reordering AppMode entries changes what saved values
            // mean.
            this.appMode = appMode.ordinal
            brand = sessionManager.brandId()
            accountId = sessionManager.accountId()
            userId = sessionManager.userId()
            // A missing access type is saved as UNKNOWN instead of being left unset.
            accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
            // Uses the device zone at the time of this call, not the timeZone passed to
            // registerSDK.
            timezoneId = TimeZone.getDefault().id
        }
    }

    companion object {
        /**
         * Returns the existing instance when there is one, so the arguments of later calls are
         * ignored.
         */
        operator fun invoke(
            context: Context,
            sessionManager: SessionManager,
            notificationConfiguration: NotificationConfiguration,
            needRealtimeSync: Boolean
        ): NotificationSdk {
            if (getInstance() == null) {
                instance = NotificationSdk(
                    context,
                    sessionManager,
                    notificationConfiguration,
                    needRealtimeSync
                )
            }
            return requireNotNull(getInstance())
        }

        private var instance: NotificationSdk? = null
        fun getInstance(): NotificationSdk? {
            return instance
        }

        /**
         * These throw IllegalArgumentException until invoke has created the instance.
         */
        fun getSessionManager() = requireNotNull(getInstance()?.sessionManager)

        fun getNotificationConfiguration() = requireNotNull(getInstance()?.notificationConfiguration)
    }
    /**
     * Reads the singleton's configuration, not this object's own, and throws if no instance exists
     * yet.
     */
    val showBilling: Boolean
        get() = requireNotNull(getInstance()?.notificationConfiguration?.showBilling)
}
