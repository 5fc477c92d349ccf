package com.nordevio.chat_support_sdk.helper

import android.content.Context
import com.nordevio.androidcommons.utils.Helper

/**
 * Whether the device has a network to reach the support server; the app's common check.
 */
class NetworkHelper {
    fun isNetworkAvailable(context: Context): Boolean = Helper().isInternetAvailable(context)
}
