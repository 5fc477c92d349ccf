/*
 * Mutable reply whose fields all default to null; it can carry both a Data payload and a list of
 * events.
 */
package com.nordevio.schedulingengine.api.jdo

import com.nordevio.schedulingengine.models.Event

data class EventResponse(
	var response: Boolean? = null,
	var data: Data? = null,
	var error: String? = null,
	var msg: String? = null,
	var responseData: List<Event>? = null
)
