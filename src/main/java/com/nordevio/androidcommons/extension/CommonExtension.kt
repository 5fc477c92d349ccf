/*
 * Helpers for Android app code: JSON conversion with Gson, theme colour lookup, debounced clicks,
 * toasts, opening URLs, the dialer and the share sheet, network and permission checks, file size
 * text, clipboard copy and clearing navigation saved state. The functions share no state and need
 * no call order. Failures from starting activities are caught and shown as toasts, and the share
 * and saved-state helpers also report their errors through SentryHelper.
 */
package com.nordevio.androidcommons.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.NavController

import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.helper.SentryHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.sentry.SentryLevel

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DecimalFormat

import kotlin.io.readText

import okhttp3.ResponseBody
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

import retrofit2.HttpException

/**
 * The anonymous TypeToken subclass keeps the full generic type, so a target such as List<Item> is
 * parsed with its element type and not as raw maps.
 */
inline fun <reified T> convertJsonToObj(json: String): T {
    val gson = Gson()
    return gson.fromJson(json, object : TypeToken<T>() {}.type)
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * Unlike convertJsonToObj, this passes T::class.java, so generic arguments of T are erased.
 * charStream().readText() consumes the body, so it can be read only once.
 */
inline fun <reified T> ResponseBody.getErrorResponse(): T? {
    val gson = Gson()
    return gson.fromJson(charStream().readText(), T::class.java)
}

@ColorInt
fun Context.getColorFromAttributes(@AttrRes colorAttrId: Int): Int {
    // A new TypedValue has data 0, so the style resource passed is 0 and the attribute is looked
    // up in the context's theme. getColor(0, 0) returns 0 if no colour is found.
    val colorResId = TypedValue().data
    val attrs = intArrayOf(colorAttrId)
    val typedArray = obtainStyledAttributes(colorResId, attrs)
    val color = typedArray.getColor(0, 0)
    typedArray.recycle()
    return color
}

/**
 * [View.OnClickListener] wrapper, which adds a debounce duration for onclick
 *
 * @param action lambda to invoke.
 */
fun View.setDebouncedOnClickListener(debounceTime: Long = 600L, action: () -> Unit) {
    // lastClickTime belongs to this listener object, so each view that calls this function keeps
    // its own debounce window.
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // With the default 600 ms, clicks at 1000 and 1400 ms give a gap of 400, so the second
            // is dropped. A click at 1700 ms gives 700 and runs.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                return
            } else {
                action.invoke()
            }

            // Only runs after the action, so dropped clicks do not push the window forward.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun Context.getDeviceId(): String {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Show toast
 *
 * @param toastMessage message string to be show in Toast
 * @param toastLength Available values - Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
 *                    default value is Toast.LENGTH_LONG, if not explicitly passed
 */
fun Context.showToast(toastMessage: String, toastLength: Int = Toast.LENGTH_LONG) {
    Toast.makeText(applicationContext, toastMessage, toastLength).show()
}

/**
 * Opens given url in specific browser
 *
 * @param url url url to be open in default browser
 * @param listOfPackages list of browser package names
 * @param toastMessage string resource that is to be shown if browser not found
 * @param toastLength Available values - Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
 *                    default value is Toast.LENGTH_LONG, if not explicitly passed
 */
fun Context.openUrlInBrowser(
    url: String,
    listOfPackages: List<String?> = listOf(null),
    flag: Int? = null,
    @StringRes toastMessage: Int = R.string.android_commons_no_browser_error_message,
    toastLength: Int = Toast.LENGTH_LONG,
) {
    val uri = url.toUri()
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // The default list holds one null, and setPackage(null) lets the system pick any handler.
    // Named packages are tried in order until one starts, and an empty list does nothing.
    for (packageName in listOfPackages) {
        // Compared by value, so any entry equal to the final one also counts as last and shows the
        // toast when it fails.
        val lastPackage = listOfPackages.last() == packageName
        try {
            intent.setPackage(packageName)
            flag?.let { intent.addFlags(it) }
            startActivity(intent)
            break
        } catch (e: ActivityNotFoundException) {
            if (lastPackage) {
                showToast(getString(toastMessage), toastLength)
            }
        } catch (e: SecurityException) {
            if (lastPackage) {
                showToast(getString(R.string.android_commons_unable_to_open_url_message), toastLength)
            }
        }
    }
}

/**
 * A null context gives false.
 */
fun Context?.isInternetAvailable(): Boolean {
    if (this == null) return false
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE)
        as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    // Requires both capabilities, so a network that is connected but not validated, for example
    // one behind a captive portal, gives false.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

fun Context.share(content: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/*"
        putExtra(Intent.EXTRA_TEXT, content)
        // NEW_TASK lets this start from a non-Activity context. The chooser needs the flag as well
        // because the chooser is the intent that gets started.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    val chooser = Intent.createChooser(intent, "Share").apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(chooser)
    } catch (e: ActivityNotFoundException) {
        SentryHelper.captureMessageForModule(
            "JSCommunication",
            e.message ?: "Unable to share",
            "CommonsModule",
            sentryLevel = SentryLevel.ERROR
        )
        Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Formats a size in bytes as KB, MB or GB (1024-based); sizes from 1 TB upwards give an empty string.
 */
fun Long.getFormattedFileSize(): String {
    // DecimalFormat uses the default locale, so the decimal separator can be a comma.
    val df: DecimalFormat = DecimalFormat("0.00")
    val size = this.toFloat()

    // Each branch divides by the unit below the threshold. 1536 gives 1.50 KB, 512 gives 0.50 KB
    // and 5242880 gives 5.00 MB.
    return when {
        size < 1048576f -> {
            "${df.format(size / 1024f)} KB"
        }
        size < 1073741824f -> {
            "${df.format(size / 1048576f)} MB"
        }
        size < 1099511627776f -> {
            "${df.format(size / 1073741824f)} GB"
        }
        else -> {
            ""
        }
    }
}

fun Exception.isNetworkRelated(): Boolean {
    // Only 5xx HTTP codes count, so 404 gives false and 503 gives true. ConnectException and
    // NoRouteToHostException are subclasses of SocketException.
    return when (this) {
        is HttpException -> code() in 500..599
        is UnknownHostException, is SocketTimeoutException, is ConnectException,
        is NoRouteToHostException, is ConnectionShutdownException,
        is StreamResetException, is SocketException -> true
        else -> false
    }
}

fun Context.hasPermissions(vararg permissions: String): Boolean {
    // With no permissions passed, all returns true.
    return permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}

fun Activity.shouldShowRationale(vararg permissions: String): Boolean {
    // With no permissions passed, any returns false.
    return permissions.any {
        ActivityCompat.shouldShowRequestPermissionRationale(this, it)
    }
}

fun WebView.configureDefaultWebViewSettings() {
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
    }
}

/**
 * Returns true only when a tel: URL was handed to the dialer. Other schemes, a null request and a
 * missing dialer return false, and a missing dialer also shows a toast.
 */
fun Context.openDialerFromWebview(request: WebResourceRequest?): Boolean {
    request?.url?.let { url ->
        if (url.scheme.equals("tel", ignoreCase = true)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, url)
                startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                showToast(getString(R.string.android_commons_phone_email_util_dialer_not_found), Toast.LENGTH_SHORT)
            }
        }
    }
    return false
}

fun Context.grantPersistableUriPermission(uri: Uri) {
    // Persists only read access, not write.
    contentResolver.takePersistableUriPermission(
        uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
    )
}

fun Context.copyToClipboard(message: String, clipBoardLabel: String, toastMessage: String) {
    val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(clipBoardLabel, message)
    clipboard.setPrimaryClip(clip)
    // From Android 13 the system shows its own confirmation when text is copied, so the toast is
    // shown only on older versions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        showToast(toastMessage)
    }
}

fun NavController.clearBackStackSavedState(tag: String) {
    try {
        // Removes the key from the current entry only. Errors are reported and not thrown.
        currentBackStackEntry?.savedStateHandle?.remove<String>(tag)
    } catch (e: Exception) {
        SentryHelper.captureMessage(
            title = e.message ?: "Unable to clear saved state",
            moduleTag = "CommonsModule", exception = e
        )
    }
}
