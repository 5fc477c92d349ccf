/*
 * Tracks whether the device has a default network by registering a ConnectivityManager callback
 * that writes true on onAvailable and false on onLost into a StateFlow exposed read-only as
 * isInternetConnected. The flow starts false and stays false until registerNetworkCallback is
 * called and a network becomes available, so callers should register early and pair it with
 * unregisterNetworkCallback.
 */
package com.nordevio.network.observer

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat
import com.nordevio.androidcommons.helper.SentryHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * This class is used to check if the device is connected to the internet or not.
 */
@Singleton
class NetworkObserver @Inject constructor(
    @ApplicationContext applicationContext: Context
){

    /**
     * Null if the system service lookup fails; then registering and unregistering do nothing and
     * the flow stays false.
     */
    private val connectivityManager = ContextCompat.getSystemService(applicationContext, ConnectivityManager::class.java)

    private val networkCallback = connectivityManagerCallback()

    private fun connectivityManagerCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            super.onLost(network)
            // tryEmit on a MutableStateFlow always succeeds, and an emission equal to the current
            // value is conflated, so collectors see no duplicate.
            isNetworkAvailableFlow.tryEmit(false)
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            isNetworkAvailableFlow.tryEmit(true)
        }
    }

    private val isNetworkAvailableFlow = MutableStateFlow(false)
    val isInternetConnected : StateFlow<Boolean> = isNetworkAvailableFlow.asStateFlow()

    fun registerNetworkCallback() {
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
    }

    fun unregisterNetworkCallback() {
        // Android throws IllegalArgumentException when unregistering a callback that is not
        // registered, for example after a double unregister; it is reported to Sentry instead of
        // crashing.
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            SentryHelper.captureMessage(
                title = "Failed to unregister NetworkCallback",
                featureTag = "network",
                exception = e,
                additionInfo = mapOf(
                    "error_msg" to e.message.toString()
                )
            )
        }
    }

}
