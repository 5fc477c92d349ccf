/*
 * Feeds the rows of a home-screen list widget as a RemoteViewsService.RemoteViewsFactory. It reads
 * cached events from WidgetDataObserver, maps them to UI rows with WidgetEventsMapper, and keeps
 * them in a thread-safe list. Both onDataSetChanged and getCount rebuild that list, and getViewAt
 * reads a copy of it. Each row gets a layout chosen by its type, filled with text, visibility
 * flags, tinted bitmaps and a click fill-in intent that carries the event id. Buffer-mask bitmaps
 * are cached by colour until onDestroy clears them; background and indicator bitmaps are made anew
 * for every row.
 */
package com.nordevio.container.widget

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.util.LruCache
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarview.utils.Utils
import com.nordevio.calendarview.view.BufferPathHelper
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.lokalise.sdk.LokaliseContextWrapper

import java.util.concurrent.CopyOnWriteArrayList

/**
 * availableWidth is treated as dp: it is converted to pixels for the buffer-mask width, and
 * compared unconverted against the label width thresholds.
 */
class ListWidgetRemoteViewsFactory(
    private val context: Context,
    private val eventsMapper: WidgetEventsMapper,
    private val availableWidth: Int,
    private val showProviderInfo: Boolean,
    private val widgetDataObserver: WidgetDataObserver,
) : RemoteViewsService.RemoteViewsFactory {

    private val TAG = javaClass.simpleName
    /**
     * Resources from this wrapped context are used only for the "nothing planned" header text;
     * every other text comes from the mapped event data.
     */
    private val lokaliseContext: ContextWrapper = LokaliseContextWrapper.wrap(context)

    /**
     * Limits the observer to one updateEventList request per run of empty results. It is reset
     * once the cache holds events again, so a later empty cache triggers a new request.
     */
    private var hasRequestedEmptyRefresh = false

    /**
     * Segment width handed to BufferPathHelper; the mask itself spans the full widget width and is
     * 2 dp tall.
     */
    private val bufferSegmentWidth = Utils.dpToPx(context, 6)
    private val bufferBounds = Rect(
        0,
        0,
        Utils.dpToPx(context, availableWidth),
        Utils.dpToPx(context, 2),
    )

    /**
     * Shared by every buffer-mask draw; createBufferBitmap sets its colour each time before
     * drawing.
     */
    private val bufferPaint: Paint = Paint()

    // Buffer mask bitmaps keyed by indicator color
    private val bufferBitmapCache: LruCache<Int, Bitmap> =
        object : LruCache<Int, Bitmap>(10) {
            // Does nothing on eviction, so evicted bitmaps are freed only by garbage collection.
            override fun entryRemoved(
                evicted: Boolean,
                key: Int?,
                oldValue: Bitmap?,
                newValue: Bitmap?,
            ) {
            }

            // Each entry counts as 1, so the capacity of 10 means at most 10 indicator colours,
            // whatever the bitmap size.
            override fun sizeOf(
                key: Int?,
                value: Bitmap?,
            ) = 1

            // A miss returns null, so the caller falls back to createBufferBitmap, which stores
            // the new bitmap.
            override fun create(key: Int): Bitmap? = null
        }

    /**
     * Compared with availableWidth. With provider info shown, a width of 250 hides the label (250
     * < 270); without it, 250 shows a non-blank label (250 ≥ 220).
     */
    private val minWidthToShowLabel = if (showProviderInfo) 270 else 220

    /**
     * A copy-on-write list lets getViewAt read while another call rebuilds it. A read between
     * clear() and addAll() sees an empty list.
     */
    private var events = CopyOnWriteArrayList<WidgetEvent>()

    override fun onCreate() {
        Log.d(TAG, "onCreate()")
    }

    /**
     * Rebuilds the row list from the observer's cache; the count is only logged.
     */
    override fun onDataSetChanged() {
        val eventsCount = updateEventListIfNeeded()
        Log.d(TAG, "onDataSetChanged(), eventsCount: ${eventsCount}")
    }

    /**
     * Drops all cached buffer masks; tinted background and indicator bitmaps are not cached, so
     * nothing else needs releasing.
     */
    override fun onDestroy() {
        bufferBitmapCache.evictAll()
        Log.d(TAG, "onDestroy()")
    }

    /**
     * Also rebuilds the list, so every count request re-reads the cache and may fire the one-time
     * empty refresh.
     */
    override fun getCount(): Int {
        val eventsCount = updateEventListIfNeeded()
        Log.d(TAG, "getCount(), eventsCount: ${eventsCount}")

        return eventsCount
    }

    /**
     * Works on a copy so the index and the list stay consistent. Positions past the end are
     * clamped to the last row, e.g. 5 rows and position 7 give index 4. With no rows lastIndex is
     * -1, the lookup throws, and the catch path runs.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val eventList = eventList
        val eventIndex = position.coerceAtMost(eventList.lastIndex)

        return try {
            createAppointmentView(
                position = eventIndex,
                widgetEvents = eventList,
            )
        } catch (ex: Exception) {
            // Any failure while building a row is reported with the "widget" feature tag instead
            // of being thrown to the widget host.
            SentryHelper.captureMessageForContainer(
                message = "Widget - Show events issue",
                featureTag = "widget",
                exception = ex
            )

            // Fallback row: the date-header layout with no text set.
            RemoteViews(
                context.packageName,
                R.layout.app_widget_list_item_date_header
            )
        }
    }

    override fun getLoadingView(): RemoteViews =
        RemoteViews(context.packageName, R.layout.app_widget_list_item_loading)

    /**
     * Android requires this to be at least the number of distinct layouts returned; this file
     * returns six (date header, event, session, appointment, time off, external appointment).
     */
    override fun getViewTypeCount(): Int =
        AppWidgetListSupportedItemTypes.size

    /**
     * Ids are just positions and declared unstable, so the host cannot track a row across list
     * changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false

    /**
     * Always rebuilds the rows, whatever the cache holds. An empty cache asks the observer to
     * update only on the first empty call; the new data arrives through a later call. Returns the
     * number of mapped rows, which can differ from the number of cached events.
     */
    private fun updateEventListIfNeeded(): Int {
        val cachedEvents = widgetDataObserver.getCachedEvents()
        if (cachedEvents.isEmpty() && !hasRequestedEmptyRefresh) {
            hasRequestedEmptyRefresh = true
            widgetDataObserver.updateEventList()
        } else if (cachedEvents.isNotEmpty()) {
            hasRequestedEmptyRefresh = false
        }

        events.apply {
            clear()

            addAll(eventsMapper.mapToUiList(cachedEvents))
        }

        return events.size
    }

    /**
     * Each read returns a new List, unaffected by later rebuilds.
     */
    private val eventList: List<WidgetEvent>
        get() = events.toList()

    /**
     * Builds one row by event type. The following row is looked at only to decide the "nothing
     * planned" line on headers.
     */
    private fun createAppointmentView(position: Int, widgetEvents: List<WidgetEvent>): RemoteViews {
        val event = widgetEvents[position]
        val nextEvent = if (widgetEvents.size > position + 1) {
            widgetEvents[position + 1]
        } else {
            null
        }
        val providerName = event.providerName
        // A null or empty name yields the text "null" here. It is only shown when hasProviderInfo
        // is true, which requires a non-blank name; e.g. "Clinic" gives "C".
        val providerInitial = providerName?.getOrNull(0).toString()

        val hasProviderInfo = showProviderInfo && !providerName.isNullOrBlank()

        return when (event.type) {
            Header -> {
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_date_header
                ).apply {
                    setTextViewText(R.id.app_widget_date_header, event.header)
                    setTextViewText(
                        R.id.app_widget_date_header_nothing_planned,
                        lokaliseContext.resources.getString(R.string.container_app_widget_nothing_planned)
                    )
                    // The first row gets no top spacer, so the list starts flush.
                    setViewVisibility(
                        R.id.app_widget_date_header_top_margin_placeholder,
                        if (position == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    )
                    // Shown when the next row is another header or there is no next row, meaning
                    // the day has no items. Header followed by Header shows it; Header followed by
                    // Event hides it.
                    setViewVisibility(
                        R.id.app_widget_date_header_nothing_planned,
                        if (nextEvent?.type != Header && nextEvent != null) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    )
                }
            }

            Event -> {
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_event
                ).apply {
                    setTextViewText(R.id.app_widget_event_title, event.header)

                    // In effect, all-day rows show the subtitle alone, and every other row appends
                    // multiDayData. trim() drops the extra space when multiDayData is null:
                    // "10:00" plus "" gives "10:00 ", which becomes "10:00".
                    val subtitleText = if (event.isMultiDay && !event.isAllDay) {
                        "${event.subtitle} ${event.multiDayData.orEmpty()}"
                    } else {
                        if (event.isAllDay) {
                            event.subtitle
                        } else {
                            "${event.subtitle} ${event.multiDayData.orEmpty()}"
                        }
                    }.trim()

                    // A blank subtitle hides the view rather than leaving an empty line.
                    setViewVisibility(
                        R.id.app_widget_event_top_subtitle,
                        if (subtitleText.isNotBlank()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    )
                    setTextViewText(R.id.app_widget_event_top_subtitle, subtitleText)
                    setTextViewText(R.id.app_widget_event_bottom_subtitle, event.bottomInfo)

                    // Only the hide case sets visibility; otherwise the layout's default
                    // visibility applies.
                    if (hasProviderInfo) {
                        setTextViewText(R.id.app_widget_event_provider_initial, providerInitial)
                        setTextViewText(R.id.app_widget_event_provider_name, providerName)
                    } else {
                        setViewVisibility(R.id.app_widget_event_provider_initial, View.GONE)
                        setViewVisibility(R.id.app_widget_event_provider_name, View.GONE)
                    }

                    setViewVisibility(
                        R.id.app_widget_event_cam_icon,
                        if (event.hasVideo) View.VISIBLE else View.GONE
                    )
                    // The icon image is set even when hidden; isActiveEvent picks the active or
                    // inactive video drawable.
                    setImageViewResource(
                        R.id.app_widget_event_cam_icon,
                        if (event.isActiveEvent) {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_active_video_icon
                        } else {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_inactive_video_icon
                        }
                    )

                    // If the drawable can't be loaded, no bitmap is set and the layout's own image
                    // remains.
                    getBackgroundBitmap(event.backgroundColor)?.let {
                        setImageViewBitmap(
                            R.id.app_widget_event_background,
                            it
                        )
                    }
                    getIndicatorBitmap(event.indicatorColor)?.let {
                        setImageViewBitmap(
                            R.id.app_widget_event_indicator,
                            it
                        )
                    }

                    // Android merges this fill-in intent into the click template set on the list,
                    // so one template serves every row.
                    setOnClickFillInIntent(
                        R.id.app_widget_list_item_event_root,
                        getFillIntent(event.eventId)
                    )
                }
            }

            // Same subtitle, provider and icon rules as Event rows, plus an optional label.
            Session -> {
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_session
                ).apply {
                    val subtitleText = if (event.isMultiDay && !event.isAllDay) {
                        "${event.subtitle} ${event.multiDayData.orEmpty()}"
                    } else {
                        if (event.isAllDay) {
                            event.subtitle
                        } else {
                            "${event.subtitle} ${event.multiDayData.orEmpty()}"
                        }
                    }.trim()

                    setTextViewText(R.id.app_widget_session_title, event.header)
                    setTextViewText(R.id.app_widget_session_top_subtitle, subtitleText)
                    setViewVisibility(
                        R.id.app_widget_session_top_subtitle,
                        if (subtitleText.isNotBlank()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    )
                    setTextViewText(R.id.app_widget_session_bottom_subtitle, event.bottomInfo)
                    if (hasProviderInfo) {
                        setTextViewText(R.id.app_widget_session_provider_initial, providerInitial)
                        setTextViewText(R.id.app_widget_session_provider_name, event.providerName)
                    } else {
                        setViewVisibility(R.id.app_widget_session_provider_initial, View.GONE)
                        setViewVisibility(R.id.app_widget_session_provider_name, View.GONE)
                    }

                    setViewVisibility(
                        R.id.app_widget_session_cam_icon,
                        if (event.hasVideo) View.VISIBLE else View.GONE
                    )
                    setImageViewResource(
                        R.id.app_widget_session_cam_icon,
                        if (event.isActiveEvent) {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_active_video_icon
                        } else {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_inactive_video_icon
                        }
                    )

                    val backgroundBitmap = getBackgroundBitmap(event.backgroundColor)
                    val indicatorBitmap = getIndicatorBitmap(event.indicatorColor)

                    indicatorBitmap?.let {
                        setImageViewBitmap(
                            R.id.app_widget_session_indicator,
                            it
                        )
                    }
                    backgroundBitmap?.let {
                        setImageViewBitmap(
                            R.id.app_widget_session_background,
                            it
                        )
                    }

                    // Hidden when the label is blank or the widget is narrower than
                    // minWidthToShowLabel.
                    setViewVisibility(
                        R.id.app_widget_event_label,
                        if (event.label.isNullOrBlank() || availableWidth < minWidthToShowLabel) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    )
                    setTextViewText(R.id.app_widget_event_label, event.label)

                    setOnClickFillInIntent(
                        R.id.app_widget_list_item_session_root,
                        getFillIntent(event.eventId)
                    )
                }
            }

            // Same as Session rows, plus a buffer mask drawn over buffered appointments.
            Appointment -> {
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_appointment
                ).apply {
                    val subtitleText = if (event.isMultiDay && !event.isAllDay) {
                        "${event.subtitle} ${event.multiDayData.orEmpty()}"
                    } else {
                        if (event.isAllDay) {
                            event.subtitle
                        } else {
                            "${event.subtitle} ${event.multiDayData.orEmpty()}"
                        }
                    }.trim()

                    setTextViewText(R.id.app_widget_appointment_title, event.header)
                    setViewVisibility(
                        R.id.app_widget_appointment_top_subtitle,
                        if (subtitleText.isNotBlank()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    )
                    setTextViewText(R.id.app_widget_appointment_top_subtitle, subtitleText)
                    setTextViewText(R.id.app_widget_appointment_bottom_subtitle, event.bottomInfo)

                    if (hasProviderInfo) {
                        setTextViewText(R.id.app_widget_appointment_provider_initial, providerInitial)
                        setTextViewText(R.id.app_widget_appointment_provider_name, event.providerName)
                    } else {
                        setViewVisibility(R.id.app_widget_appointment_provider_initial, View.GONE)
                        setViewVisibility(R.id.app_widget_appointment_provider_name, View.GONE)
                    }

                    setViewVisibility(
                        R.id.app_widget_appointment_cam_icon,
                        if (event.hasVideo) View.VISIBLE else View.GONE
                    )
                    setImageViewResource(
                        R.id.app_widget_appointment_cam_icon,
                        if (event.isActiveEvent) {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_active_video_icon
                        } else {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_inactive_video_icon
                        }
                    )

                    val backgroundBitmap = getBackgroundBitmap(event.backgroundColor)
                    val indicatorBitmap = getIndicatorBitmap(event.indicatorColor)

                    indicatorBitmap?.let {
                        setImageViewBitmap(
                            R.id.app_widget_appointment_indicator,
                            it
                        )
                    }
                    backgroundBitmap?.let {
                        setImageViewBitmap(
                            R.id.app_widget_appointment_background,
                            it
                        )
                    }

                    setViewVisibility(
                        R.id.app_widget_appointment_background_buffer_mask,
                        if (event.isBuffered) View.VISIBLE else View.GONE,
                    )

                    // Masks are cached by indicator colour, so rows sharing a colour reuse one
                    // bitmap. A miss draws a new one, which createBufferBitmap caches.
                    if (event.isBuffered) {
                        val bufferBitmap = bufferBitmapCache[event.indicatorColor]
                            ?: createBufferBitmap(
                                fillColor = event.indicatorColor,
                            )

                        setImageViewBitmap(
                            R.id.app_widget_appointment_background_buffer_mask,
                            bufferBitmap,
                        )
                    }

                    setViewVisibility(
                        R.id.app_widget_event_label,
                        if (event.label.isNullOrBlank() || availableWidth < minWidthToShowLabel) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    )
                    setTextViewText(R.id.app_widget_event_label, event.label)

                    setOnClickFillInIntent(
                        R.id.app_widget_list_item_appointment_root,
                        getFillIntent(event.eventId)
                    )
                }
            }

            // The top subtitle holds only multiDayData, and only for multi-day rows that are not
            // all-day; otherwise it is set to empty text without changing visibility.
            TimeOff -> {
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_time_off
                ).apply {
                    setTextViewText(R.id.app_widget_time_off_title, event.header)
                    setTextViewText(R.id.app_widget_time_off_bottom_subtitle, event.bottomInfo)
                    setTextViewText(
                        R.id.app_widget_time_off_top_subtitle,
                        if (event.isMultiDay && !event.isAllDay) {
                            event.multiDayData.orEmpty()
                        } else {
                            ""
                        }
                    )

                    if (hasProviderInfo) {
                        setTextViewText(R.id.app_widget_time_off_provider_initial, providerInitial)
                        setTextViewText(R.id.app_widget_time_off_provider_name, event.providerName)
                    } else {
                        setViewVisibility(R.id.app_widget_time_off_provider_initial, View.GONE)
                        setViewVisibility(R.id.app_widget_time_off_provider_name, View.GONE)
                    }

                    // The fill intent flags time-off rows so the receiver can tell them apart from
                    // ordinary events.
                    setOnClickFillInIntent(
                        R.id.app_widget_list_item_time_off_root,
                        getFillIntent(
                            eventId = event.eventId,
                            isTimeOffEvent = true,
                        )
                    )
                }
            }

            ExternalGoogleCalendarAppointment,
            ExternalOutlookCalendarAppointment -> {
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_external_appointment
                ).apply {
                    // Only the two external types reach this branch, so anything other than the
                    // Google type gets the Microsoft icon.
                    val resId = if (event.type == ExternalGoogleCalendarAppointment) {
                        com.nordevio.calendarplugin.R.drawable.ic_google
                    } else
                        com.nordevio.calendarplugin.R.drawable.ic_microsoft

                    setImageViewResource(R.id.app_widget_external_appointment_icon, resId)
                    setTextViewText(R.id.app_widget_external_appointment_title, event.header)

                    val subtitleText = if (event.isMultiDay && !event.isAllDay) {
                        "${event.subtitle} ${event.multiDayData.orEmpty()}"
                    } else {
                        if (event.isAllDay) {
                            event.subtitle
                        } else {
                            "${event.subtitle} ${event.multiDayData.orEmpty()}"
                        }
                    }.trim()

                    setTextViewText(R.id.app_widget_external_appointment_top_subtitle, subtitleText)
                    setTextViewText(R.id.app_widget_external_appointment_bottom_subtitle, event.bottomInfo)
                    setViewVisibility(
                        R.id.app_widget_external_appointment_cam_icon,
                        if (event.hasVideo) View.VISIBLE else View.GONE
                    )
                    setImageViewResource(
                        R.id.app_widget_external_appointment_cam_icon,
                        if (event.isActiveEvent) {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_active_video_icon
                        } else {
                            com.nordevio.androiddesignsystem.R.drawable.ic_generic_inactive_video_icon
                        }
                    )

                    if (hasProviderInfo) {
                        setTextViewText(R.id.app_widget_external_appointment_provider_initial, providerInitial)
                        setTextViewText(R.id.app_widget_external_appointment_provider_name, event.providerName)
                    } else {
                        setViewVisibility(R.id.app_widget_external_appointment_provider_initial, View.GONE)
                        setViewVisibility(R.id.app_widget_external_appointment_provider_name, View.GONE)
                    }

                    setOnClickFillInIntent(
                        R.id.app_widget_list_item_external_root,
                        getFillIntent(event.eventId)
                    )
                }
            }

            else -> {
                // Any other type yields a bare date-header layout with no text.
                RemoteViews(
                    context.packageName,
                    R.layout.app_widget_list_item_date_header
                )
            }
        }
    }

    /**
     * Draws the buffer pattern for one colour at the full bufferBounds size, then caches it under
     * that colour.
     */
    private fun createBufferBitmap(fillColor: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(
            bufferBounds.width(),
            bufferBounds.height(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)

        bufferPaint.apply {
            // Alpha 33 of 255 leaves the fill colour at about 13% opacity.
            color = ColorUtils.setAlphaComponent(fillColor, 33)
        }

        BufferPathHelper.drawBufferPath(
            canvas = canvas,
            bounds = RectF(bufferBounds),
            paint = bufferPaint,
            singleSegmentWidth = bufferSegmentWidth,
        )

        bufferBitmapCache.put(fillColor, bitmap)

        return bitmap
    }

    /**
     * Loads and tints the drawable again on every call, so each row gets its own bitmap. toBitmap
     * uses the drawable's intrinsic size. The return inside apply leaves the function; null is
     * returned only when the drawable can't be loaded.
     */
    private fun getBackgroundBitmap(color: Int): Bitmap? {
        AppCompatResources.getDrawable(
            context,
            R.drawable.app_widget_event_background
        )?.apply {
            setTint(color)

            return toBitmap()
        }

        return null
    }

    /**
     * Same as getBackgroundBitmap, using the indicator drawable.
     */
    private fun getIndicatorBitmap(color: Int): Bitmap? {
        AppCompatResources.getDrawable(
            context,
            R.drawable.app_widget_event_background_indicator
        )?.apply {
            setTint(color)

            return toBitmap()
        }

        return null
    }

    /**
     * Extras carried by a row click: a fixed marker value, the event id, and whether the row is
     * time off (false unless stated).
     */
    private fun getFillIntent(
        eventId: String,
        isTimeOffEvent: Boolean = false,
    ): Intent {
        val intent = Intent()

        intent.putExtra("widgetExtraIntent", "widgetExtraOverview")
        intent.putExtra("eventId", eventId)
        intent.putExtra("isTimeOffEvent", isTimeOffEvent)

        return intent
    }
}
