/*
 * Holds small view helpers: a one-button prompt dialog, a foreground check for the current
 * process, and forcing the JVM default locale to English.
 */
package com.nordevio.container.presentation.utils

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AlertDialog
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale

class ViewUtil {

    /**
     * The prompt is not cancelable, so back and outside taps do not close it. Its button calls
     * `cancel()`, which also fires the cancel listener, so `onCancelled` runs as well as
     * `onButtonClick`. The dialog is shown before it is returned.
     */
    fun showPrompt(
        context: Context,
        title: String,
        message: String,
        buttonText: String,
        onButtonClick: () -> Unit,
        onCancelled: () -> Unit = { }
    ): Dialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(buttonText) { dialog, _ ->
            dialog.cancel()
            onButtonClick.invoke()
        }
        .setOnCancelListener {
            onCancelled()
        }
        .create()
        .also {
            if (!it.isShowing) it.show()
        }

    /**
     * `getMyMemoryState` fills the info for the calling process. The result is true only when its
     * importance equals `IMPORTANCE_FOREGROUND`, so visible or service importance counts as
     * background. The computed flag is logged at error level.
     */
    fun isApplicationInForeGround(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        val isAppInBackground =
            (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        SentryLogcatAdapter.e("TAG", "isAppBackGround - $isAppInBackground")
        return !isAppInBackground
    }
    /**
     * Sets English as the JVM default locale. If that throws, it reports the exception to Sentry
     * at INFO level and sets the default to English again.
     */
    fun setDefaultLanguage(context: Context) {
        try {
            val defaultLocale = Locale.ENGLISH
            Locale.setDefault(defaultLocale)

            val config = Configuration()
            config.setLocale(defaultLocale)
            context.createConfigurationContext(config)
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                "Language - Language setup issue",
                "language", exception = e, sentryLevel = SentryLevel.INFO
            )
            Locale.setDefault(Locale.ENGLISH)
            e.printStackTrace()
        }
    }
}
