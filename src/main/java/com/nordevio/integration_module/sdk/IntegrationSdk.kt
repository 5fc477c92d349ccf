/*
 * Wraps the integration module as a plugin Component, and the companion keeps the first instance
 * built through invoke so the rest of the module can reach its session manager, socket, API config
 * and context. Building an instance prepares IntegrationAppPreferences. initSDK then copies
 * account, brand, user, access type and app mode from the session into those preferences, and
 * clearCurrentSession wipes them again. Registration state is read back from the same preferences,
 * so these paths share that one store.
 */
package com.nordevio.integration_module.sdk

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.integration_module.config.IntegrationSdkConfiguration
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import com.nordevio.web_socket.api.CoroutineWebSocket

class IntegrationSdk(
    private val context: Context,
    private val integrationApiConfig: IntegrationApiConfiguration,
    private val sessionManager: SessionManager,
    private val integrationWebSocket: CoroutineWebSocket,
) : Component {

    override var isInitialized: Boolean = false

    override var needRealtimeSync: Boolean = false


    /**
     * Runs on every construction, so the preferences are prepared before initSDK or isRegistered
     * use them.
     */
    init {
        IntegrationAppPreferences.init(context)
    }

    /**
     * Only forwards to the Component default.
     */
    override fun onNetworkConnected(networkConnected: Boolean) {
        super.onNetworkConnected(networkConnected)
    }

    override val isRegistered: Boolean
        get() = IntegrationAppPreferences.isRegistered

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
    }

    override suspend fun clearSession() {
    }


    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
    }

    fun onSwitchAccount() {
        clearCurrentSession()
    }

    /**
     * Removes every key, including those written by initPreferences, and commit writes
     * synchronously, so those values stay gone until initSDK runs again.
     */
    fun clearCurrentSession() {
        val editor = IntegrationAppPreferences.preferences.edit()
        editor.clear()
        editor.commit()
    }

    /**
     * The app mode is stored as its enum ordinal, so reordering AppMode would change how stored
     * values read back; a missing access type is saved as UNKNOWN.
     */
    private fun initPreferences(appMode: AppMode) {
        IntegrationAppPreferences.accountId = sessionManager.accountId()
        IntegrationAppPreferences.appMode = appMode.ordinal
        IntegrationAppPreferences.accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
        IntegrationAppPreferences.brand = sessionManager.brandId()
        IntegrationAppPreferences.userId = sessionManager.userId()
    }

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

    companion object {
        /**
         * Set only inside invoke and never reset here, so the getters below throw SdkInitException
         * until invoke has run.
         */
        private var instance: IntegrationSdk? = null

        operator fun invoke(
            context: Context,
            integrationApiConfiguration: IntegrationApiConfiguration,
            sessionManager: SessionManager,
            integrationWebSocket: CoroutineWebSocket,
        ): IntegrationSdk {
            // The first call builds and stores the instance; a later call gets that same first
            // instance, and its new arguments are ignored.
            val existing = instance
            return if (existing == null) {
                val created = IntegrationSdk(context, integrationApiConfiguration, sessionManager, integrationWebSocket)
                instance = created
                created
            } else {
                existing
            }
        }

        val sessionManager: SessionManager
            get() = instance?.sessionManager ?: throw SdkInitException()

        internal val socketClient: CoroutineWebSocket
            get() = instance?.integrationWebSocket ?: throw SdkInitException()

        internal val apiConfig: IntegrationApiConfiguration
            get() = instance?.integrationApiConfig ?: throw SdkInitException()

        internal val context: Context
            get() = instance?.context ?: throw SdkInitException()

        /**
         * The app hands the module no feature switches, so they stay at their defaults.
         */
        fun provideIntegrationConfig(): IntegrationSdkConfiguration = IntegrationSdkConfiguration()
    }

    private class SdkInitException : Exception("IntegrationSdk must be initialized")
}
