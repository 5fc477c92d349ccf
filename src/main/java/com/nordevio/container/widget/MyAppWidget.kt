/*
 * Home-screen widget provider that shows either a login prompt or an event list, depending on
 * whether the session is active. onEnabled and onDisabled undo each other's work on the stored
 * widget-added flag, the data observer, the alarm and the update request. Updates, option changes
 * and time or date broadcasts rebuild the RemoteViews for each widget id. The logged-in layout
 * binds its list to ListWidgetView, whose factory gets the width and provider-info flag through
 * the adapter intent's extras.
 */
package com.nordevio.container.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.container.R
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.presentation.utils.WidgetUtils
import com.nordevio.schedulingengine.utils.SEPreferences
import com.lokalise.sdk.LokaliseContextWrapper

import dagger.hilt.android.AndroidEntryPoint

import flavour.Constants

import javax.inject.Inject

@AndroidEntryPoint(AppWidgetProvider::class)
class MyAppWidget : Hilt_MyAppWidget() {

    @Inject
    lateinit var widgetUtils: WidgetUtils

    @Inject
    lateinit var widgetDataObserver: WidgetDataObserver

    private val TAG = javaClass.simpleName

    override fun onEnabled(context: Context) {
        Log.d(TAG, "onEnabled()")
        // Init comes before the flag write. onDisabled repeats the same pairing, so each callback
        // stands on its own.
        AppWidgetPreference.init(context)
        AppWidgetPreference.isAppWidgetAdded = true
        SEPreferences.init(context)
        widgetDataObserver.addEventListObserverForAppWidget()
        enqueueUpdateWidgetRequest(context)
        widgetUtils.attachAlarmToUpdateWidget()
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        Log.d(TAG, "onDisabled()")
        AppWidgetPreference.init(context)
        AppWidgetPreference.isAppWidgetAdded = false
        widgetDataObserver.clearObserver()
        widgetUtils.cancelAlarmManagerToSyncWidgetChanges()
        cancelUpdateWidgetRequest(context)
        super.onDisabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class runs first and dispatches the standard widget broadcasts to onUpdate,
        // onEnabled, onDisabled and onAppWidgetOptionsChanged; the custom actions below are
        // handled after that.
        super.onReceive(context, intent)
        Log.d(TAG, "action: ${intent.action}")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // All instances of this provider are looked up, so a list refresh or a time change reaches
        // every placed widget.
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, MyAppWidget::class.java))
        when (intent.action) {
            // Only the list data is invalidated, so the factory reloads its rows without the outer
            // layout being rebuilt.
            ACTION_WIDGET_LIST_UPDATE -> appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.app_widget_list_view)
            // A clock or date change rebuilds the full layouts, as if the system had asked for an
            // update.
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED -> onUpdate(context, appWidgetManager, ids)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // One session manager is resolved per pass and reused for every id.
        val sessionManager = provideSessionManager(context)
        appWidgetIds.forEach { appWidgetId ->
            Log.d(TAG, "App widgetId: $appWidgetId onUpdate()")
            // The width comes from each widget's own options and falls back to 0 when none is
            // reported.
            val layout = buildWidgetLayout(
                context, sessionManager.isSessionActive, appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(
                    AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0
                )
            ) // layout depends on whether the user is logged in
            appWidgetManager.updateAppWidget(appWidgetId, layout)
        }
        // The event list is refreshed once, after all widgets are laid out, not once per id.
        widgetDataObserver.updateEventList()
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Only the resized widget is rebuilt, and it reads the new minimum width straight from
        // newOptions so the adapter intent carries the new value.
        appWidgetManager.updateAppWidget(
            appWidgetId, buildWidgetLayout(context, provideSessionManager(context).isSessionActive, newOptions.getInt(
                AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0
            ))
        )
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    private fun provideSessionManager(context: Context): SessionManager = SessionSdk.provideInstance(context, Constants.APP_MODE).provideSessionManager()

    private fun buildWidgetLayout(context: Context, userLoggedIn: Boolean, availableWidth: Int): RemoteViews {
        // The wrapped context is used only to resolve the logged-out strings.
        val lsContext = LokaliseContextWrapper.wrap(context)
        return if (userLoggedIn) {
            RemoteViews(context.packageName, R.layout.app_widget_list_view_layout).apply {
                val adapter = Intent(context, ListWidgetView::class.java).apply {
                    putExtra("available_width", availableWidth)
                    putExtra("widgetProviderInfoFlag", showProviderInfo())
                    // Turning the intent into its own data URI makes intents with different extras
                    // compare unequal, so the host binds a separate factory instead of reusing one
                    // with a stale width or flag.
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }
                setRemoteAdapter(R.id.app_widget_list_view, adapter)
                // List rows supply fill-in intents that are merged into this template, which is
                // why handleEventBtnClick builds a mutable PendingIntent.
                setPendingIntentTemplate(R.id.app_widget_list_view, handleEventBtnClick(context))
                setOnClickPendingIntent(R.id.app_widget_add_more_button, handleAddBtnClick(context))
                setOnClickPendingIntent(R.id.widget_parent_layout, handleOpenWidget(context))
            }
        } else {
            RemoteViews(context.packageName, R.layout.app_widget_layout).apply {
                val intent = Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this login
                // intent across rebuilds.
                val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE))
                setTextViewText(R.id.app_widget_login_info_text, lsContext.resources.getString(R.string.container_app_widget_login_to_view_content))
                setTextViewText(R.id.app_widget_login_btn, lsContext.resources.getString(R.string.container_login_screen_login_btn_text))
                setOnClickPendingIntent(R.id.app_widget_login_btn, pendingIntent)
            }
        }
    }

    /**
     * Example: staffIds holding only the current user gives false, holding one other id gives
     * true, holding two or more ids gives true, and an empty set gives false.
     */
    private fun showProviderInfo(): Boolean {
        val staffIds = AppWidgetPreference.widgetSettings.staffIds
        return if (staffIds.size == 1) {
            staffIds.first() != SessionAppPreferences.userId
        } else {
            staffIds.size > 1
        }
    }

    private fun handleAddBtnClick(context: Context): PendingIntent {
        return PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java).apply {
                // Setting an action keeps this PendingIntent separate from handleOpenWidget's,
                // which uses the same request code 0 and the same component.
                action = "android.appwidget.action.APPWIDGET_ADD"
                putExtra("widgetExtraIntent", "widgetExtraCreate")
            },
            PendingIntent.FLAG_MUTABLE
        )
    }

    private fun handleEventBtnClick(context: Context): PendingIntent {
        return PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java)
                .apply {
                    // Single top plus clear top bring an existing MainActivity forward instead of
                    // stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    action = System.currentTimeMillis().toString() // makes the pending intent unique
                }, PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * Tapping the widget background opens MainActivity with no action or extras.
     */
    private fun handleOpenWidget(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_MUTABLE
        )

    companion object {
        // Broadcasting this action makes onReceive invalidate the list data of every widget.
        const val ACTION_WIDGET_LIST_UPDATE = "com.nordevio.container.widget.ACTION_LIST_UPDATE"
        const val ACTION_PERIODIC_UPDATE = "com.nordevio.container.widget.ACTION_PERIODIC_UPDATE"
    }
}
