/*
 * Holds one shared calendar component that keeps session details in AppPreferences. Building it
 * initializes AppPreferences and turns on needRealtimeSync. Callers get it through the companion
 * invoke, which reuses the stored instance, so the context and session manager passed on the first
 * call are the ones kept. initSDK copies session values into preferences. onSwitchAccount and
 * clearCurrentSession reset the socket flag, wipe those preferences and destroy both time zone
 * helpers.
 */
package com.nordevio.calendarplugin

import android.content.Context
import androidx.annotation.Keep
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarview.utils.CalendarViewTimeZoneHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.TimeZone

class CalendarSDK private constructor(

    context: Context,

    private val sessionManager: SessionManager
): Component {


        val TAG = javaClass.simpleName

        override var isInitialized: Boolean = false

        /**
         * Backing flow for socket state; in this class it is only ever reset to false, in
         * resetSDKState.
         */
        private val _socketConnectedStatus = MutableStateFlow(false)
        private val socketConnectedStatus: StateFlow<Boolean> = _socketConnectedStatus

        override var needRealtimeSync: Boolean = false


        /**
         * AppPreferences must be initialized with the context before isRegistered or
         * initPreferences touch it, so this runs at construction.
         */
        init {
            AppPreferences.init(context)
            needRealtimeSync = true
        }

        override fun onNetworkConnected(connected: Boolean) {
            super.onNetworkConnected(connected)

        }

        /**
         * Read from preferences on every access, so it reflects a clear done by resetSDKState.
         */
        override val isRegistered: Boolean
            get() = AppPreferences.isRegistered

        override fun initializeSDK() {

        }

        override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {

        }

        override suspend fun registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String, socketModuleToContainerListener: ModuleToContainerListener?) {

        }

        override suspend fun clearSession() {

        }

        override suspend fun registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String) {

        }

        override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
        }

        /**
         * Reads everything from sessionManager, so the session must already be populated when this
         * is called.
         */
        fun initSDK(appMode: AppMode) {
                initPreferences(appMode = appMode)
        }

        override fun onAppStarted() {

        }

        override fun onAppStopped() {

        }


        fun onSwitchAccount() {
            clearCurrentSession()

        }

        /**
         * SDK state is reset before the plugin and view time zone helpers are both destroyed.
         */
        fun clearCurrentSession() {
            resetSDKState()
            com.nordevio.calendarplugin.utils.TimeZoneHelper.destroy()
            CalendarViewTimeZoneHelper.destroy()
        }

        private fun resetSDKState() {
            _socketConnectedStatus.update { false }

            // commit writes synchronously, so the cleared preferences are persisted before this
            // method returns.
            AppPreferences.preferences.edit().run {
                clear()
                commit()
            }
        }

        private fun initPreferences(appMode: AppMode) {
            AppPreferences.run {
                // A null access type from the session is stored as UNKNOWN.
                accessType =  sessionManager.accessType() ?: AccessType.UNKNOWN
                brand = sessionManager.brandId()
                // The zone is the device default at init time, not a value from the session.
                setTimeZone(TimeZone.getDefault().id)
                // Stored as an ordinal, so reordering AppMode entries would change what saved
                // values mean.
                this.appMode = appMode.ordinal
                userId = sessionManager.userId()
                accountId = sessionManager.accountId()

            }
        }

@Keep
companion object {
    @Keep
    var instance: CalendarSDK? = null

    /**
     * The first call creates and stores the instance; later calls return it and ignore their
     * arguments.
     */
    @Keep
    operator fun invoke(context: Context, sessionManager: SessionManager) =
        instance ?: CalendarSDK(context, sessionManager).also {
            instance = it
        }


}
}
