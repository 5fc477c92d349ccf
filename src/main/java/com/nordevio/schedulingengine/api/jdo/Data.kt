/*
 * Pairs a list of events with next_cursor; both may be null.
 */
package com.nordevio.schedulingengine.api.jdo

import com.nordevio.schedulingengine.models.Event

data class Data(
    val next_cursor: String?,
    val events: List<Event>?
)
