package com.nordevio.contactmodule.domain.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows for the long duration. Toast needs a Looper thread, normally the main thread.
 */
fun Context.showToast(resId: Int) {
    Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show()
}

// Whether the device has a connected network (the app's NetworkUtils check).
fun Context.isNetworkAvailable(): Boolean = util.NetworkUtils.isNetworkAvailable(this)
