/*
 * Adds view, context, navigation and reporting helpers that guard against repeated or misplaced
 * actions; when opening the store fails, the failure goes to captureMessageForContainer, which
 * writes it to logcat and reports it under SentryTags.CONTAINER_SENTRY_CONST.
 */
package com.nordevio.container

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.navigation.NavController

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper

import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter

fun View.onClickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        // This is per-listener state: each call creates a new listener, so separate views never
        // share a debounce window.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // With the 600 ms default and clicks at 1000 and 1400 ms, 400 < 600, so the second
            // click is dropped and lastClickTime stays at 1000; a click at 1700 runs.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                return
            } else {
                action()
            }
            // This is read after action() returns, so the window is measured from the end of the
            // action, and dropped clicks never extend it.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

// Tries the store app link first and falls back to the web link
fun Context.openPlaystore() {
    val urlSet = setOf(
        "market://details?id=com.example.scheduler",
        "https://play.google.com/store/apps/details?id=com.example.scheduler"
    )

    // setOf keeps insertion order, so the market link is tried before the web link; the return
    // leaves openPlaystore on the first start that does not throw.
    urlSet.forEach { url ->
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
            return
        } catch (exception: ActivityNotFoundException) {
            SentryHelper.addBreadcrumbWithCategory(
                "Activity for url $url not found",
                SentryLevel.INFO
            )
            // Only a failure on the last link is reported as an error; earlier misses leave just a
            // breadcrumb.
            if (urlSet.last().contentEquals(url)) {
                SentryHelper.captureMessageForContainer(
                    SentryMessages.Container.APP_UPDATE_FAIL,
                    SentryTags.APP_UPDATE,
                    exception
                )
            }
        }
    }
}

fun SentryHelper.captureMessageForContainer(
    message: String,
    featureTag: String,
    exception: Exception? = null,
    additionInfo: Map<String, String> = mapOf(),
    customTag: Map<String, String> = mapOf(),
    sentryLevel: SentryLevel = SentryLevel.ERROR
) {
    // A null exception logs an empty string.
    SentryLogcatAdapter.e(SentryTags.CONTAINER_SENTRY_CONST, exception?.stackTraceToString() ?: "")
    captureMessage(
        message, SentryTags.CONTAINER_SENTRY_CONST, featureTag, exception, customTag,
        additionInfo, sentryLevel
    )
}

fun Helper.checkInternetAndShowToastIfUnavailable(context: Context): Boolean {
    return if (isInternetAvailable(context)) true else {
        Toast.makeText(
            context,
            context.getString(R.string.container_no_internet_connection), Toast.LENGTH_SHORT
        ).show()

        false
    }
}

// Runs the action only while the current destination is the given one
fun NavController.navigateSafe(@IdRes destinationId: Int, action: NavController.() -> Unit) {
    // A null current destination also skips the action.
    if (currentDestination?.id == destinationId) {
        action()
    }
}

fun isForceLogoutNeeded(): Boolean {
    // This is true only while the stored version code is below 501.
    return SessionAppPreferences.appVersionCode < 501
}
