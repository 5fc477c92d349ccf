/*
 * Turns three kinds of input into calendar-view events: scheduling-engine events, working-hours
 * time-off exceptions and shared slots. For engine events, a strategy is chosen from the event's
 * type, then its source. Its result is then overridden with id, host and video details. Both
 * engine events and time-off pass their local start and end to the multi-day factory, which
 * returns the list handed back. Shared slots become one striped event built directly from the
 * slot's own times. Epoch milliseconds are read in the zone given by TimeZoneHelper, and the same
 * zone supplies "now" for the video icon.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import androidx.compose.ui.graphics.toArgb
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.enums.ImageSize
import com.nordevio.androiddesignsystem.utils.appendImageSize
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.jdo.Event as CalendarEvent
import com.nordevio.calendarview.utils.EventType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingengine.domain.model.SharedSlot
import com.nordevio.schedulingengine.models.Event
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

class CalendarEventFactory @Inject constructor(
    private val multiDayEventFactory: MultiDayEventFactory,
    private val commonsHelper: Helper,
    private val eventTimeFormatter: EventTimeFormatter,
    private val resources: CalendarEventResources,
){
    fun createFrom(
        event: Event,
        scheduleType: ScheduleType?,
        staff: List<Contact>,
        customers: List<Contact>
    ): List<CalendarEvent> {
        val startTime = event.startTime.toLocalDateTime()
        val endTime = event.endTime.toLocalDateTime()
        // Only the first video entry is used. An empty link becomes null, so the event then gets
        // an empty video URL and no subtitle icon.
        val videoLink = event.location?.videoType
            ?.firstOrNull()
            ?.link
            ?.ifEmpty { null }

        // Type is tested before source, so an appointment or session that came from Google or
        // Office365 still uses its own strategy. All comparisons ignore case. Events matching
        // nothing, including those with null type and source, fall to the basic strategy.
        val eventStrategy = when {
            event.type?.lowercase() == "appointment" -> CreateAppointmentStrategy(
                event = event,
                staff = staff,
                customers = customers,
                scheduleType = scheduleType,
                resources = resources
            )
            event.type?.lowercase() == "session" -> CreateSessionStrategy(
                event = event,
                staff = staff,
                customers = customers,
                scheduleType = scheduleType,
                resources = resources
            )
            event.source?.lowercase() == "GOOGLE".lowercase() -> CreateExternalCalendarEventStrategy(
                event = event,
                eventType = EventType.GOOGLE,
                resources = resources
            )
            event.source?.lowercase() == "OFFICE365".lowercase() -> CreateExternalCalendarEventStrategy(
                event = event,
                eventType = EventType.OUTLOOK,
                resources = resources
            )
            else -> CreateBasicEventStrategy(
                event = event,
                resources = resources
            )
        }

        // The copy replaces whatever the strategy set for these fields. The host is the first
        // staff contact, or null when the staff list is empty.
        val calendarEvent = eventStrategy.create().copy(
            id = event.id,
            hostInfo = staff.firstOrNull()?.toHostInfo(),
            videoUrl = videoLink.orEmpty(),
            subTitleImageID = if (videoLink != null) getVideoIconId(startTime, endTime) else null
        )

        return multiDayEventFactory.addDateInfoTo(
            event = calendarEvent,
            eventStart = startTime,
            eventEnd = endTime
        )
    }

    fun createFrom(
        timeOff: ExceptionResponse,
        host: Contact?
    ): List<CalendarEvent> {
        // Only an empty description falls back to the out-of-office text; a blank one is kept as
        // is.
        val calEvent = CalendarEvent(
            id = timeOff.id,
            type = EventType.TIMEOFF,
            title = timeOff.description.ifEmpty { resources.texts.outOfOffice },
            backgroundColor = resources.colors.outOfOfficeBackground,
            textColor = resources.colors.defaultTextColor,
            hostInfo = host?.toHostInfo(),
            border = EventBorder.Solid(resources.colors.outOfOfficeBorder),
        )

        return multiDayEventFactory.addDateInfoTo(
            event = calEvent,
            eventStart = timeOff.startTimeInMilli.toLocalDateTime(),
            eventEnd = timeOff.endTimeInMilli.toLocalDateTime()
        )
    }

    fun createFrom(
        slot: SharedSlot
    ): CalendarEvent {
        // The same formatted text serves as the plain title via toString and as the day-view
        // title.
        val timeText = eventTimeFormatter.format(
            start = slot.start,
            end = slot.end
        )

        return CalendarEvent(
            id = slot.id,
            title = timeText.toString(),
            dayViewTitle = timeText,
            startTime = slot.start,
            endTime = slot.end,
            backgroundColor = resources.colors.sharedSlotBackground,
            textColor = resources.colors.defaultBackground,
            type = EventType.SHARED_SLOT,
            border = EventBorder.Stripes(
                lightColor = resources.colors.sharedSlotBorderLight,
                darkColor = resources.colors.sharedSlotBorderDark
            )
        )
    }

    /**
     * The name is joined with a space and trimmed at the end, so first name "Ana" with an empty
     * last name gives "Ana". The raw photo ID is passed through unchanged. The second photo value
     * is null when the ID is blank, otherwise it has the 64 size appended.
     */
    private fun Contact.toHostInfo() =
        CalendarEvent.HostInfo(
            commonsHelper.getInitialFromFullName("$firstName $lastName".trimEnd()),
            Theme.color.background.avatar.toArgb(),
            photoID,
            photoID?.ifBlank { null }?.appendImageSize(ImageSize.SIZE_64),
            "$firstName $lastName".trimEnd()
        )

    /**
     * The instant is read in the zone from TimeZoneHelper, the same zone that getVideoIconId uses
     * for "now".
     */
    private fun Long.toLocalDateTime(): LocalDateTime =
        LocalDateTime.ofInstant(
            Instant.ofEpochMilli(this),
            TimeZoneHelper.getAtZone()
        )

    // The video icon is active from 15 minutes before the start until the end of the event.
    private fun getVideoIconId(startTime: LocalDateTime, endTime: LocalDateTime): Int {
        val now = LocalDateTime.now(TimeZoneHelper.getAtZone())
        // Both bounds are inclusive. For an event from 10:00 to 11:00, the icon is active from
        // 9:45, since 9:45 plus 15 minutes equals the start, through 11:00. At 9:44 or at 11:01 it
        // is inactive.
        return if (now.plusMinutes(15) >= startTime && now <= endTime) {
            resources.icons.activeVideoIcon
        } else {
            resources.icons.inactiveVideoIcon
        }
    }
}
