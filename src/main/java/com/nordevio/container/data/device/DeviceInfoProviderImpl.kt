/*
 * Builds a DeviceLocationInfo snapshot holding the device's country, its first non-loopback IPv4
 * address, the default time zone id and ANDROID_ID. The country comes from a fallback chain: the
 * network country ISO from TelephonyManager, then the primary locale's country, then a fixed
 * mapping from the default language. Every call to getDeviceInfo reads these values fresh, and the
 * singleton keeps only the application Context.
 */
package com.nordevio.container.data.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.DeviceInfoProvider
import com.nordevio.container.domain.model.DeviceLocationInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceInfoProviderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : DeviceInfoProvider {

    override fun getDeviceInfo(): DeviceLocationInfo {
        return DeviceLocationInfo(
            country = getCountryCode(),
            ipAddress = getLocalIpAddress(),
            timezone = TimeZone.getDefault().id,
            deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID,
            ),
        )
    }

    /**
     * A missing TelephonyManager or a null or empty networkCountryIso falls through to the locale.
     * A non-empty network value is passed through unchanged.
     */
    private fun getCountryCode(): String =
        ContextCompat.getSystemService(context, TelephonyManager::class.java)
            ?.networkCountryIso
            .orEmpty()
            .ifEmpty { getCountryFromLocale() }

    /**
     * Empty when the primary locale has no region, for example a plain "en" locale, which then
     * leads to the language mapping.
     */
    private fun getCountryFromLocale(): String =
        context.resources.configuration.locales[0].country
            .ifEmpty { getCountryFromLanguage() }

    // Last resort: derive the country from the device language, defaulting to US
    private fun getCountryFromLanguage(): String =
        when (Locale.getDefault().language) {
            "fr" -> "FR"
            "es" -> "ES"
            "en" -> "US"
            "de" -> "DE"
            else -> "US"
        }

    // Returns the first non-loopback IPv4 address of the device, or an empty string
    private fun getLocalIpAddress(): String {
        // Addresses are scanned interface by interface and the first match wins, so with several
        // active networks the result depends on enumeration order. If no IPv4 address is found,
        // the result is an empty string.
        return try {
            NetworkInterface.getNetworkInterfaces()
                .asSequence()
                .flatMap { networkInterface ->
                    networkInterface.inetAddresses.asSequence()
                }
                .find { inetAddress ->
                    !inetAddress.isLoopbackAddress && inetAddress is Inet4Address
                }
                ?.hostAddress
                .orEmpty()
        } catch (e: SocketException) {
            // A SocketException is reported, and the caller gets an empty address instead of an
            // exception.
            SentryHelper.captureMessageForContainer(
                message = "Auth - Email signup failed",
                featureTag = "email_auth",
                exception = e,
                customTag = mapOf("source" to "email_signup"),
            )
            ""
        }
    }
}
