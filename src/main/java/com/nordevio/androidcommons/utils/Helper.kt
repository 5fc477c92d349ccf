/*
 * Provides stateless helpers behind an injectable class: avatar initials from names, network
 * transport checks, cost formatting for display, clipboard copying, Chrome custom tabs and a
 * tablet flag. getInitialAndColor builds on getInitialFromFullName. formatCost relies on the two
 * private helpers to detect whole numbers and strip zero decimals.
 */
package com.nordevio.androidcommons.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.Color
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.components.attributes.Theme
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import javax.inject.Inject

class Helper @Inject constructor() {


    /**
     * @param fullName the full name to take the initials from
     * @return String? the initials, or null if none could be taken
     */
    fun getInitialFromFullName(fullName: String): String? {
        // Whitespace runs are collapsed before trimming, so the split never yields empty middle
        // parts. For example, "  ada   lovelace " becomes "ADA LOVELACE" and splits into ["ADA",
        // "LOVELACE"]. Blank input gives a single empty part.
        val name = fullName.replace("\\s+".toRegex(), " ").trim().uppercase(Locale.getDefault())
        val parts = name.split(" ")
        val initials = when {
            // Only the first two parts count. The first initial skips surrogate halves and
            // other-symbol characters such as many emoji. The second initial is taken only when
            // its part starts with a letter or digit, so "ADA LOVELACE SMITH" gives "AL".
            parts.size > 1 -> {
                // Taking the first initial from the first part (first name)
                val firstInitial = parts[0].trim().find { Character.getType(it) != Character.SURROGATE.toInt() && Character.getType(it) != Character.OTHER_SYMBOL.toInt() }?.toString()
                    ?: ""

                // Taking the first valid initial from the second part (last name)
                val secondInitial = parts[1].trim().let { namePart ->
                    val firstChar = namePart.firstOrNull()
                    if (firstChar != null && firstChar.isLetterOrDigit()) {
                        namePart[0].toString()
                    } else {
                        ""
                    }
                }
                firstInitial + secondInitial
            }
            // A blank name reaches this branch as one empty part. find then returns null, and the
            // branch yields an empty string.
            parts.size == 1 -> {
                // Only one name part available
                parts[0].trim().find { Character.getType(it) != Character.SURROGATE.toInt() && Character.getType(it) != Character.OTHER_SYMBOL.toInt() }?.toString()
                    ?: ""
            }
            else -> {
                "" // Fallback if no parts found
            }
        }
        // Initials that are empty or only whitespace are reported as null.
        return if (initials.isNotBlank()) {
            initials
        }else null
    }


    /**
     * The colour is the theme's avatar background for every name; only the initials depend on the
     * input.
     */
    fun getInitialAndColor(fullName: String): Pair<String?, Color> {
        return getInitialFromFullName(
            fullName
        )
            .takeIf { !it.isNullOrBlank() } to Theme.color.background.avatar
    }


    @Deprecated("use getInitialAndColor")
    fun getInitial(fullName: String): String {
        // Only words made entirely of ASCII letters, digits or spaces contribute, and whitespace
        // is not collapsed. So "ANN  LEE" splits into ["ANN", "", "LEE"] and yields just "A",
        // because the empty second word fails the pattern.
        val regex = "^[ a-zA-Z0-9]+$".toRegex()
        var initials = ""
        val words = fullName.trim().uppercase(Locale.getDefault()).split(" ")
        if (words.size > 1) {
            if (regex.matches(words[0])) initials += words[0].take(1)
            if (regex.matches(words[1])) initials += words[1].take(1)

        } else if (regex.matches(words[0])) initials += words[0].take(1)

        return initials
    }

    fun isInternetAvailable(context: Context): Boolean {
        val status: Boolean
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkCapabilities =
            connectivityManager.activeNetwork ?: return false

        val actNw = connectivityManager.getNetworkCapabilities(networkCapabilities)
            ?: return false

        // Wi-Fi, cellular and Ethernet transports give true, and any other transport gives false.
        // A missing active network or missing capabilities has already returned false above.
        status = when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
        return status
    }


    /**
     * The ids follow the CustomTabsIntent colour-scheme values (0 system, 1 light, 2 dark) and are
     * passed straight to setColorScheme.
     */
    enum class CustomTabsTheme(val id: Int) {
        LIGHT(1),
        DARK(2),
        SYSTEM(0)
    }


    private fun checkIfIntOrNot(value: Double): Boolean {
        val doubleValue = value
        // Returns true when the value has no fractional part; for example, 1500.0 passes but 12.5
        // does not.
        return doubleValue == Math.floor(doubleValue)
    }

    private fun removeZeroDecimalPoints(cost: String): String {
        // Removes a decimal tail made only of zeros, so "1500.0" becomes "1500" while "12.50" is
        // left unchanged.
        return cost.replace(Regex("\\.0+$"), "")
    }

    fun formatCost(cost: Any?): String {
        if (cost == null) {
            return "0"
        }
        var temp = cost.toString()
        if (temp.contains(",")) {
            temp = temp.replace(",", "")
        }
        return if (temp.length == 0) {
            "0"
        } else {
            if (temp == "0.0" || temp == "0") {
                "0"
            } else {
                if (temp.toDouble() == 0.0) {
                    "0"
                } else {
                    // Whole numbers go through toPlainString so that exponent forms expand. For
                    // example, 1.0E7 becomes "10000000", and "1500" becomes 1500.0 and then
                    // "1500".
                    if (checkIfIntOrNot(temp.toDouble())) {
                        Log.i(
                            "formatCostIssue",
                            "Int, ${BigDecimal(temp.toDouble().toString()).toString()}"
                        )
                        removeZeroDecimalPoints(BigDecimal(temp.toDouble().toString()).toPlainString())
                    } else {
                        Log.i(
                            "formatCostIssue",
                            "NotInt, ${
                                BigDecimal(temp.toDouble().toString()).setScale(
                                    2,
                                    RoundingMode.HALF_UP
                                )
                            }"
                        )
                        // Fractions are rounded half-up to two places, and the zeros are stripped
                        // only when both decimals are zero. "12.345" gives "12.35", "12.5" gives
                        // "12.50", and 0.004 rounds to "0.00", which becomes "0".
                        removeZeroDecimalPoints(
                            BigDecimal(temp.toDouble().toString()).setScale(
                                2,
                                RoundingMode.HALF_UP
                            ).toString()
                        )
                    }
                }
            }
        }
    }

    @Deprecated("Add toast content as param for the function.")
    fun copyToClipboard(copyText: String, context: Context) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(context.getString(R.string.android_commons_copied_text),copyText)
        clipboard.setPrimaryClip(clip)

        // The toast appears only up to Android 12L, because newer versions show their own
        // confirmation when the clipboard changes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(
                context,
                context.getText(R.string.android_commons_toast_transaction_id_copied_to_clipboard),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }
    /**
     * Performs the same copy as the deprecated overload, but the caller supplies the toast text.
     */
    fun copyToClipboard(copyText: String, context: Context, toastContent: String) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(context.getString(R.string.android_commons_copied_text),copyText)
        clipboard.setPrimaryClip(clip)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(
                context,
                toastContent,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    fun openCustomChromeTab(
        activity: Activity,
        uri: Uri,
        @StringRes toastMessage: Int = R.string.android_commons_no_browser_error_message,
        toastLength: Int = Toast.LENGTH_LONG,
        theme: CustomTabsTheme = CustomTabsTheme.SYSTEM
    ) {
        try {
            val customChromeTabsIntent =
                CustomTabsIntent.Builder().setColorScheme(theme.id).build()
            // restrict the intent to Chrome, which supports
            // custom chrome tabs
            customChromeTabsIntent.intent.setPackage("com.android.chrome")
            // If Chrome is missing or disabled, launchUrl throws ActivityNotFoundException and the
            // toast below is shown. No other browser is tried.
            customChromeTabsIntent.launchUrl(activity, uri)
        } catch (_: ActivityNotFoundException) {
            activity.showToast(activity.getString(toastMessage), toastLength)
        }

    }

    fun isTablet(context: Context): Boolean {
        // The value comes from a boolean resource, so it follows the resource configuration that
        // this context resolves.
        return context.resources.getBoolean(R.bool.is_tablet)
    }
}
