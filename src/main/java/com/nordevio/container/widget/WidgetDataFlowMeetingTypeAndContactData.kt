/*
 * Pairs schedule types with contacts as one immutable value; both lists default to empty.
 */
package com.nordevio.container.widget

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType

data class WidgetDataFlowMeetingTypeAndContactData(
    val scheduleTypeList: List<ScheduleType> = listOf(),
    val contactList: List<Contact> = listOf()
)
