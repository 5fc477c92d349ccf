/*
 * A singleton keeps one coroutine on the IO dispatcher that collects the repository's events flow,
 * stores the newest date-to-events map, and sends a list-update action to the app widget on each
 * emission. The collector starts only while a session is active, a widget is added and the HIPAA
 * flag is off, and it is not started again while it is still running. updateEventList asks the
 * repository to fetch data for the chosen provider ids, which feeds that same flow. clearObserver
 * stops the collector and empties the cache.
 */
package com.nordevio.container.widget

import android.util.Log
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.calendarview.jdo.Event
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.presentation.utils.WidgetUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import org.threeten.bp.LocalDate

@Singleton
class WidgetDataObserver @Inject constructor(
    private val widgetRepository: WidgetRepository,
    private val sessionManager: SessionManager,
    private val widgetUtils: WidgetUtils
) {
    private val TAG = javaClass.simpleName

    private var widgetDataObserverJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the newest events grouped by date, read at once through getCachedEvents; it starts
     * empty and is emptied again by clearObserver.
     */
    private val cachedEvents = MutableStateFlow<Map<LocalDate, List<Event>>>(emptyMap())

    fun addEventListObserverForAppWidget() {
        if (sessionManager.isSessionActive &&
            widgetUtils.isAppWidgetAdded() &&
            !SessionAppPreferences.isHipaaCompliant
        ) {
            // Keeps a single collector, so repeated calls do not stack collectors that each update
            // the widget.
            if (!isJobAvailableAndInProgress()) {
                widgetDataObserverJob = scope.launch {
                    Log.d(TAG, "Added event observer for widget")
                    // collectLatest cancels a block still running when a newer map arrives, so the
                    // cache and widget follow the latest emission.
                    widgetRepository.events.collectLatest {
                        cachedEvents.value = it
                        Log.d(TAG, "Collected events: ${it.values.flatten().size}")
                        widgetUtils.updateAppwidget("com.nordevio.container.widget.ACTION_LIST_UPDATE")
                    }
                }
            } else {
                Log.d(TAG, "Widget event observer job is already active. Skipping.")
            }
        }
    }

    fun updateEventList() {
        if (sessionManager.isSessionActive) {
            widgetRepository.fetchNewData(getProviderIds())
        }
    }

    /**
     * Uses the widget's configured staff ids with nulls dropped; if none remain, for example
     * [null] becomes empty, it falls back to a one-item list holding the session user id.
     */
    private fun getProviderIds(): List<String> {
        val settingsIds = AppWidgetPreference.widgetSettings.staffIds
            .filterNotNull()
            .toList()
            .takeIf { it.isNotEmpty() }

        return settingsIds ?: listOf(sessionManager.userId())
    }

    fun clearWidgetDataObserverJob() {
        try {
            // Exceptions while cancelling are reported instead of thrown, so teardown callers keep
            // going.
            widgetDataObserverJob?.apply {
                cancelChildren()
                cancel()
                Log.d(TAG, "Cleared widget event observer job")
            }
        } catch (ex: Exception) {
            SentryHelper.captureMessageForContainer("Widget - Data observer job issue", "widget", ex)
        }
    }

    fun getCachedEvents(): Map<LocalDate, List<Event>> = cachedEvents.value

    private fun isJobAvailableAndInProgress() =
        widgetDataObserverJob != null && widgetDataObserverJob?.isActive == true


    /**
     * Cancels the collector first, then empties the cache so getCachedEvents returns an empty map
     * afterward.
     */
    fun clearObserver() {
        clearWidgetDataObserverJob()
        cachedEvents.value = emptyMap()
    }
}
