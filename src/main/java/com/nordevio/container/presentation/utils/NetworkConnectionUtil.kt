/*
 * A LiveData<Boolean> that reports whether the device has a usable network. While it has
 * observers, it seeds its value with a one-off check and registers a connectivity callback: a
 * default-network callback on N and above, or a cellular/Wi-Fi/Ethernet request below that.
 * onAvailable posts true and onLost posts false. When the last observer leaves, the callback is
 * unregistered, and any failure is reported to Sentry. Every update goes through postValue, so
 * values can be set from callback threads.
 */
package com.nordevio.container.presentation.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer

class NetworkConnectionUtil(val applicationContext: Context) :
    LiveData<Boolean>() {
    private val connectivityManager: ConnectivityManager =
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * A single callback instance is kept so that the same object registered in onActive is the one
     * unregistered in onInactive.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback =
        connectivityManagerCallback()

    override fun onActive() {
        super.onActive()
        // Posting the current state first gives new observers a value before any callback fires.
        updateConnection()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            lollipopNetworkRequest()
        }
    }

    override fun onInactive() {
        super.onInactive()
        try {
            // Any exception from unregistering is reported and swallowed, so going inactive never
            // crashes.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (ex: java.lang.Exception) {
            SentryHelper.captureMessageForContainer(
                "Network - Network observer operation issue",
                "network_observer",
                ex
            )
        }
    }

    private fun lollipopNetworkRequest() {
        val requestBuilder = NetworkRequest.Builder().addTransportType(
            NetworkCapabilities.TRANSPORT_CELLULAR
        ).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(
            NetworkCapabilities.TRANSPORT_ETHERNET
        )
        connectivityManager.registerNetworkCallback(requestBuilder.build(), networkCallback)
    }

    private fun connectivityManagerCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                super.onLost(network)
                postValue(false)
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                postValue(true)
            }
        }
    }

    private fun updateConnection() {
        var isConnected = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Both INTERNET and VALIDATED are required. Null capabilities, as when there is no
            // active network, leave the value false.
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
            ) {
                isConnected = true
            }
        } else {
            @Suppress("DEPRECATION") val activeNetwork =
                connectivityManager.activeNetworkInfo

            // Below M, the deprecated NetworkInfo connected flag is the only check.
            @Suppress("DEPRECATION") if (activeNetwork != null && activeNetwork.isConnected) {
                isConnected = true
            }
        }

        postValue(isConnected)
    }

    companion object {
        /**
         * getInstance creates the shared instance with the first context passed and ignores later
         * contexts.
         */
        private lateinit var instance: NetworkConnectionUtil
        fun getInstance(context: Context): NetworkConnectionUtil {
            if (!::instance.isInitialized) {
                instance = NetworkConnectionUtil(context)
            }
            return instance
        }
    }
}
