/*
 * Immutable bundle of time-off exceptions, scheduling events, and sets of service and contact
 * strings that drop duplicates; every field defaults to empty.
 */
package com.nordevio.container.widget

import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

data class WidgetDataFlowEventsData(
    val timeOff: List<ExceptionResponse> = listOf(),
    val eventList: List<com.nordevio.schedulingengine.models.Event> = listOf(),
    val serviceList: Set<String> = setOf(),
    val contactList: Set<String> = setOf()
)
