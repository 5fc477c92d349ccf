/*
 * Keeps the app's home-screen widget in step with the session. It reads the placed widget
 * instances from AppWidgetManager, broadcasts update intents to the widget provider, and enables
 * or disables the provider component to show or hide it in the widget picker. It can also ask the
 * launcher to pin the widget, and it schedules or cancels a wake-up alarm aimed at a separate
 * update receiver. Scheduling and cancelling both build their PendingIntent from
 * createUpdateIntent with request code 0, so cancel matches the scheduled alarm.
 * updateWidgetUIAfterLogin ties these steps together after sign-in.
 */
package com.nordevio.container.presentation.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.widget.MyAppWidget
import com.nordevio.container.widget.WidgetUpdateReceiver
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WidgetUtils @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val sessionManager: SessionManager,
    private val alarmManager: AlarmManager
) {
    private val TAG = javaClass.simpleName
    /**
     * One component identifies the widget provider, both for looking up placed instances and for
     * toggling its enabled state.
     */
    private val componentName = ComponentName(context, MyAppWidget::class.java)

    // Ids of the widget instances currently placed on the home screen
    private val widgetIds: IntArray
        get() = appWidgetManager.getAppWidgetIds(componentName)

    /**
     * Re-queries the launcher on every call through the widgetIds getter, so the answer is never
     * cached; an empty array means no instance is placed.
     */
    fun isAppWidgetAdded(): Boolean = widgetIds.isNotEmpty()

    /**
     * Sends an explicit broadcast to the provider carrying every current widget id; callers may
     * swap in a custom action, while the default triggers the standard update path.
     */
    fun updateAppwidget(action: String = AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
        // Make sure there exists at least one widget added
        if (isAppWidgetAdded().not()) return
        Intent(context, MyAppWidget::class.java).apply {
            this.action = action
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            context.sendBroadcast(this)
        }
    }

    /**
     * A disabled provider component is not offered in the widget picker; DONT_KILL_APP keeps the
     * running process alive while the setting changes.
     */
    fun hideShowWidgetFromWidgetPicker(hideWidget: Boolean) {
        try {
            context.packageManager.setComponentEnabledSetting(
                componentName,
                if (hideWidget) PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                else PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                "Widget - Show hide issue",
                "widget",
                e
            )
        }
    }

    /**
     * Requests pinning only when no widget is placed, the account flag is off, and the launcher
     * supports pin requests; otherwise nothing happens.
     */
    fun requestToPinWidget(isAppWidgetAdded: Boolean, isHippaAccount: Boolean) {
        try {
            if (!isAppWidgetAdded && !isHippaAccount && appWidgetManager.isRequestPinAppWidgetSupported) {
                val intent = Intent(context, MainActivity::class.java)
                val pendingIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_MUTABLE
                )
                // The PendingIntent opens MainActivity as the callback once the user accepts the
                // pin.
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent)
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                "Widget - Show hide issue",
                "widget",
                e
            )
        }
    }

    /**
     * Schedules one alarm; nothing here makes it repeat. The breadcrumb and log come before the
     * session check, so they are recorded even when no alarm is set for a logged-out user.
     */
    fun attachAlarmToUpdateWidget() {
        // Make sure there exists at least one widget added
        if (isAppWidgetAdded().not()) return
        SentryHelper.addBreadcrumbWithCategory("Widget: Attached alarm to update app widget")
        Log.d(TAG, "Attached alarm to update app widget")
        if (sessionManager.isSessionActive.not()) return  // No more alarmManager update if user is in logout mode
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, createUpdateIntent(), PendingIntent.FLAG_MUTABLE)
        // Without permission to schedule exact alarms, fall back to an inexact window
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            // Below Android S there is no exact-alarm permission to check, so the exact path is
            // always taken there.
            try {
                Log.d(TAG, "Setting exact alarm")
                SentryHelper.addBreadcrumbWithCategory("Widget: Setting exact alarm")
                // 30 * 60 * 1000 = 1,800,000 ms, so the alarm fires 30 minutes from now.
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 30 * 60 * 1000,
                    pendingIntent
                )
            } catch (e: Exception) {
                SentryHelper.captureMessageForContainer(
                    "Widget - Alarm set issue",
                    "widget",
                    e
                )
            }
        } else {
            SentryHelper.addBreadcrumbWithCategory("Widget: Setting alarm window, no canScheduleExactAlarms() permission")
            // The window starts at 25 minutes and lasts 10 minutes, so delivery falls between 25
            // and 35 minutes, around the same 30-minute mark.
            alarmManager.setWindow(
                AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 25 * 60 * 1000,
                10 * 60 * 1000L, pendingIntent
            )
        }
    }

    /**
     * Cancelling works because the PendingIntent is rebuilt with the same request code, target
     * receiver and action as the scheduled one.
     */
    fun cancelAlarmManagerToSyncWidgetChanges() {
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, createUpdateIntent(), PendingIntent.FLAG_MUTABLE)
        alarmManager.cancel(pendingIntent)
    }

    private fun createUpdateIntent() = Intent(context, WidgetUpdateReceiver::class.java).apply {
        action = "com.nordevio.container.widget.ACTION_PERIODIC_UPDATE"
    }

    /**
     * Accounts not flagged HIPAA compliant get an immediate refresh plus the periodic alarm;
     * flagged accounts only have the provider hidden from the picker.
     */
    fun updateWidgetUIAfterLogin() {
        if (SessionAppPreferences.isHipaaCompliant.not()) {
            updateAppwidget()
            attachAlarmToUpdateWidget()
        } else {
            hideShowWidgetFromWidgetPicker(true)
        }
    }

}
