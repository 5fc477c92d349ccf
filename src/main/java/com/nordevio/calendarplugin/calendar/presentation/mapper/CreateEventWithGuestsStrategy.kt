/*
 * Adds staff and customer contact lists to the base strategy. It also works out the other
 * participant's display name for one-to-one events, which the appointment and session strategies
 * use when building titles.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.schedulingengine.models.Event as EngineEvent

abstract class CreateEventWithGuestsStrategy (
    event: EngineEvent,
    protected val staff: List<Contact>,
    protected val customers: List<Contact>
) : CreateCalendarEventStrategy(event) {
    // Name of the other participant in a one-to-one event, empty otherwise
    protected fun getParticipantName() : String {
        val participants = when {
            staff.count() == 1 && customers.count() == 1 -> customers.first()
            // With no customers and exactly two staff, this takes the first staff member whose id
            // differs from createdBy; if there is none, the result is null and so "".
            customers.isEmpty() && staff.count() == 2 -> staff.firstOrNull{ it.id != event.createdBy }
            else -> null
        }?.let { 
            // Only the first part of the display-name pair is used, and a null pair also ends as
            // "".
            DisplayNameHelper.getContactDisplayName(it)?.first
        }

        return participants ?: ""
    }
}
