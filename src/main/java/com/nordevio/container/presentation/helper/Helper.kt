package com.nordevio.container.presentation.helper

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest

/**
 * The container's log-in and sign-up helpers: the hash signature that the sign-up calls send as
 * X-US-Mobile-Sign-Token, the masked email of crash reports, the device's address and the keyboard.
 */
class Helper {

    /** The first non-loopback IPv4 address of the device, or null when there is none. */
    fun getLocalIpAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces()?.asSequence()
            ?.flatMap { it.inetAddresses.asSequence() }
            ?.find { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress
    } catch (e: SocketException) {
        null
    }

    companion object {
        /** The SHA-256 digest of [value] in lower-case hex. */
        fun generateHashSignature(value: String?): String =
            MessageDigest.getInstance("SHA-256").digest(value.orEmpty().toByteArray())
                .joinToString("") { "%02x".format(it) }

        /** The email with its first three characters hidden, as the Sentry reports show it. */
        fun maskEmail(email: String): String =
            "***" + (email.takeIf { it.length > 3 }?.takeLast(email.length - 3) ?: "")

        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = activity.currentFocus ?: View(activity)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
