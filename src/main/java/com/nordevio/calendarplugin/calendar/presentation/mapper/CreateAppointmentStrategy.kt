/*
 * Turns a scheduling-engine appointment into a calendar view Event. create() first settles a title
 * and description pair from the schedule type title and the participants. It then fills in the
 * buffer, cost and label, and takes its colours from the schedule type, with resource colours as
 * the fallback. Participant names come from getParticipantName in the shared guest base class.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androiddesignsystem.utils.safelyParseColor
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingengine.models.Event as EngineEvent

class CreateAppointmentStrategy(
    event: EngineEvent,
    staff: List<Contact>,
    customers: List<Contact>,
    private val scheduleType: ScheduleType?,
    private val resources: CalendarEventResources,
) : CreateEventWithGuestsStrategy(event, staff, customers) {

    override fun create() : Event {
        // There are three cases. A non-empty type title with more than two participants gives
        // (type title, ""). A non-empty type title with two or fewer gives (participant name, or
        // the deleted-customer text if that name is empty, then the trimmed type title). A null or
        // empty type title gives (participant name, noTitle text). For example, 1 staff, 1
        // customer "Anna" and title "Massage " give ("Anna", "Massage").
        val eventDetails = scheduleType?.title?.takeIf { it.isNotEmpty() }
            ?.let {
                if(customers.count() + staff.count()  > 2){
                    // Group appointments show only the schedule type title, without a description
                    return@let it to ""
                }else{
                    val contactName = getParticipantName().ifEmpty { resources.texts.deletedCustomer }
                    return@let contactName to it.trimEnd()
                }
            }
            ?: getParticipantName() to resources.texts.noTitle
        val title = eventDetails.first
        val description = eventDetails.second

        return Event(
            title = title,
            subTitle = description,
            dayViewSubtitle = description,
            type = EventType.APPOINTMENT,
            bufferDuration = scheduleType?.buffer?.after?: 0,
            serviceTitle = scheduleType?.title ?: resources.texts.noTitle,
            backgroundColor = scheduleType?.scheduleColours?.secondary?.let { safelyParseColor(it) } ?: resources.colors.eventBorder,
            textColor = resources.colors.defaultTextColor,
            cost = event.cost ?: 0.0,
            label = EventLabel.fromString(event.label)?.takeUnless { it == EventLabel.NoLabel },
            border = EventBorder.Solid(
                scheduleType?.scheduleColours?.primary?.let { safelyParseColor(it) } ?: resources.colors.eventBorder
            ),
            isRecurringEvent = scheduleType?.title.isNullOrEmpty() || customers.count() != 1,
        )
    }
}
