package com.nordevio.androidcommons.helper

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The device identifier is the Android ID of this app on this device.
 */
class AndroidComponentHelperImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : AndroidComponentHelper {

    @SuppressLint("HardwareIds")
    override fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
