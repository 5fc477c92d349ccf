/*
 * Turns an engine session into a calendar view Event of type SESSION. The title comes from the
 * schedule type or the participant, and the subtitle shows a seat count. getParticipantsCount
 * supplies the attendee number used in both the subtitle and classAttendee, while the colours,
 * label and buffer follow the same schedule-type rules as appointments.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import android.text.SpannableString
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androiddesignsystem.utils.safelyParseColor
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingengine.models.Event as EngineEvent

class CreateSessionStrategy(
    event: EngineEvent,
    staff: List<Contact>,
    customers: List<Contact>,
    private val scheduleType: ScheduleType?,
    private val resources: CalendarEventResources
) : CreateEventWithGuestsStrategy(event, staff, customers) {

    override fun create(): Event {
        // An empty schedule type title is kept as it is; only a null type makes the participant
        // name the title.
        val title = scheduleType?.title ?: getParticipantName()
        val subTitle = getParticipantsCount()

        // With a schedule type and maxSeats above 0, the subtitle is "(count/max)", so 3
        // participants and 10 seats give "(3/10)". With a schedule type but maxSeats of 0 or less,
        // it is "". With no schedule type, it is the noTitle text.
        val subtitle = scheduleType?.let {
            val maxParticipants = event.maxSeats.takeIf { it > 0 }

            val subtitle = maxParticipants?.let { "($subTitle/${maxParticipants})" }
                ?.trimEnd()
                ?: ""

            subtitle
        } ?: resources.texts.noTitle

        return Event(
            title = title,
            dayViewTitle = SpannableString.valueOf("$title $subtitle"),
            subTitle = subtitle,
            type = EventType.SESSION,
            bufferDuration = scheduleType?.buffer?.after?: 0,
            serviceTitle = scheduleType?.title,
            classAttendee = if (scheduleType != null) subTitle else 0,
            backgroundColor = scheduleType?.scheduleColours?.secondary?.let { safelyParseColor(it) } ?: resources.colors.eventBorder,
            textColor = resources.colors.defaultTextColor,
            cost = event.cost ?: 0.0,
            border = EventBorder.Solid(
                scheduleType?.scheduleColours?.primary?.let { safelyParseColor(it) } ?: resources.colors.eventBorder
            ),
            label = EventLabel.fromString(event.label)?.takeUnless { it == EventLabel.NoLabel },
        )
    }

    // Counts consumers and providers, leaving out the creator if present, otherwise the first provider
    private fun getParticipantsCount() : Int {
        // When there are no providers, the source is "", so removing it takes nothing away.
        val source = event.provider?.firstOrNull() ?: ""
        val participants = (event.consumer ?: emptySet()) + (event.provider ?: emptySet())

        // The creator is removed if present, and otherwise the first provider is. For example,
        // consumers {a, b}, provider {p} and createdBy p give {a, b}, which is 2; with createdBy
        // x, p is dropped instead, which is also 2.
        val resultSet = if(participants.contains(event.createdBy))
            participants - event.createdBy
        else
            participants - source

        return resultSet.count()
    }
}
