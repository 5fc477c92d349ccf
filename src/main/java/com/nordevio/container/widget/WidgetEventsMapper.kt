/*
 * Builds the widget's list rows for the dates from today through six days later, in the helper's
 * time zone. For each date it adds a header row, then that date's events from the map. Events are
 * first kept or dropped by the widget settings and then converted to WidgetEvent rows. The same
 * now value is used for the date window and for each event's active flag.
 */
package com.nordevio.container.widget

import android.content.Context
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.utils.EventType
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class WidgetEventsMapper
@Inject constructor(
    @LokaliseContext private val context: Context
) {

    // Every date in the window gets a header, even when the map has no entry for it. Map entries
    // for dates outside the window are ignored.
    fun mapToUiList(eventsByDate: Map<LocalDate, List<com.nordevio.calendarview.jdo.Event>>): List<WidgetEvent> {
        val now = LocalDateTime.now(TimeZoneHelper.getAtZone())

        val startDate = now.toLocalDate()
        val endDate = now.toLocalDate().plusDays(6)

        val dateRange = DateRange(startDate, endDate)
        val uiEventList = mutableListOf<WidgetEvent>()

        for (date in dateRange) {
            uiEventList.add(date.toWidgetEventHeader())
            eventsByDate[date]?.let {
                val widgetEvents = it
                    .mapNotNull { event ->
                        when {
                            // This first pass only filters. It keeps an event when shouldBeShown
                            // allows its type.
                            shouldBeShown(event) -> event
                            else -> null
                        }
                    }
                    .mapNotNull { event ->
                        event.toWidgetEvent(now)
                    }
                uiEventList.addAll(widgetEvents)
            }
        }
        return uiEventList
    }

    // For example, with now at 10:00, an event from 10:10 to 11:00 is active, because 10:15 is at
    // or after 10:10. An event starting at 10:20 is not active.
    private fun com.nordevio.calendarview.jdo.Event.toWidgetEvent(now: LocalDateTime): WidgetEvent {
        return WidgetEvent(
            eventId = id, type = type.toAppWidgetItemType(), header = title.orEmpty(),
            subtitle = subTitle.orEmpty(), bottomInfo = bottomLineInfo,
            startTime = startTime, endTime = endTime,
            isMultiDay = isMultiDayEvent, isAllDay = isAllDayEvent,
            hasVideo = subTitleImageID != null,
            // Current if it starts within the next 15 minutes or is still running
            isActiveEvent = now.plusMinutes(15) >= startTime && now <= endTime,
            backgroundColor = backgroundColor, indicatorColor = border.color,
            isBuffered = bufferDuration > 0, label = label?.asString(context),
            providerName = hostInfo?.fullName
        )
    }

    // The id joins the header type with the date, which gives one distinct id per date. Start and
    // end are both midnight of that date.
    private fun LocalDate.toWidgetEventHeader(): WidgetEvent {
        return WidgetEvent(
            eventId = "${EventType.HEADER}_${this@toWidgetEventHeader}", type = Header,
            header = this@toWidgetEventHeader.format(dateFormatter),
            startTime = this@toWidgetEventHeader.atTime(0, 0), endTime = this@toWidgetEventHeader.atTime(0, 0),
            backgroundColor = 0, indicatorColor = 0, label = null, providerName = null
        )
    }

    // Any event type not listed here becomes Unknown.
    private fun EventType.toAppWidgetItemType(): AppWidgetItemType {
        return when (this) {
            EventType.APPOINTMENT -> Appointment
            EventType.SESSION -> Session
            EventType.TIMEOFF -> TimeOff
            EventType.GOOGLE -> ExternalGoogleCalendarAppointment
            EventType.EVENT -> Event
            EventType.HEADER -> Header
            EventType.OUTLOOK -> ExternalOutlookCalendarAppointment
            else -> Unknown
        }
    }

    // The settings are read again on every call. A null setting counts as shown, and so does any
    // type without its own setting.
    private fun shouldBeShown(event: com.nordevio.calendarview.jdo.Event): Boolean {
        val widgetSettings = AppWidgetPreference.widgetSettings
        return when (event.type) {
            EventType.TIMEOFF -> widgetSettings.showtimeOff
            EventType.APPOINTMENT -> widgetSettings.showAppointment
            EventType.GOOGLE -> widgetSettings.showGoogleEvent
            EventType.OUTLOOK -> widgetSettings.showOutlookEvent
            EventType.SESSION -> widgetSettings.showSession
            EventType.EVENT -> widgetSettings.showEvent
            else -> true
        } ?: true
    }

    // The locale comes from the language selected when this mapper is created. A language chosen
    // later does not change the header text.
    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale(LanguagePreference.selectedLanguage))
}
