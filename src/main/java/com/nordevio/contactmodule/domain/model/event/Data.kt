/*
 * Holds a nullable list of events with a nullable next-cursor string.
 */
package com.nordevio.contactmodule.domain.model.event

data class Data(
    val next_cursor: String?,
    val events: List<Event>?
    )
