package com.nordevio.androidcommons.plugin

import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.contactmodule.ContactSdkException
import com.nordevio.workinghours_module.WorkingHoursException

/**
 * This interface will be implemented in each module providing component.
 * So SDK has to provide definition for each method.
 */
interface Component {

    /**
     * Mutable through this interface, while isRegistered below is read-only.
     */
    var isInitialized: Boolean

    var needRealtimeSync: Boolean

    val isRegistered: Boolean

    @Deprecated("Scheduling: Use initializeSDK())")
    @Suppress("unused")
    @Throws(WorkingHoursException::class)
    fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener? = null)

    /**
     * During this method actual initialization takes place for SDK.
     */
    @Deprecated("BC: Use initializeSDK(socketModuleToContainerListener)")
    @Suppress("unused")
    fun initializeSDK()


    /**
     * This method is invoked when a new notification is received.
     * @param remoteMessagePayload key value pair payload received as push notification.
     */
    fun onNotificationReceived(remoteMessagePayload: Map<String, String>)

    @Deprecated("use registerSdk()")
    suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener? = null
    )

    @Throws(ContactSdkException::class, WorkingHoursException::class)
    suspend fun registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String)

    fun onAppStarted()

    fun onAppStopped()

    /**
     * Default does nothing, so implementations need not override it. isConnected carries the new
     * network state.
     */
    fun onNetworkConnected(isConnected: Boolean) {
        // Do Nothing.
    }

    /**
     * This method should execute logic to clear data in SDK
     */
    suspend fun clearSession()

}
