/*
 * Mutable reply holder with a success flag, an untyped payload, an error and a message.
 */
package com.nordevio.schedulingengine.api.jdo

data class EventCRUDResponse(
    var response: Boolean = false,
    var data: Any? = null,
    var error: String? = null,
    var msg: String? = null
)
