package com.nordevio.androidcommons.container

import com.nordevio.androidcommons.plugin.Component

interface IServiceBroker {

    /**
     * Called when the app is restarted
     */
    fun onAppRestarted()
    
    /**
     * Returns all registered components
     */
    fun getAllComponents(): List<Component>
    
    suspend fun startSync()
    
    fun initializeRequiredModules()

    suspend fun registerRequiredModules()

    /**
     * Reports its outcome as a Result, so callers check it for failure.
     */
    suspend fun clearSession(): Result<Unit>

    /**
     * Performs mandatory sync operations.
     */
    suspend fun performMandatorySync(): Result<Boolean>
    fun onNotificationReceived(remoteMessagePayload: Map<String, String>)
}
