/*
 * Mutable envelope pairing an optional success flag and message strings with a list of events.
 */
package com.nordevio.contactmodule.domain.model.event

data class EventResponse(
    var response: Boolean? = null,
    var data: Data? = null,
    var error: String? = null,
    var msg: String? = null,
    var responseData: List<Event>? = null
)
