/*
 * Sealed outcome of event creation, so a when over it is exhaustive: an Event, a typed conflict
 * with optional details, or an error.
 */
package com.nordevio.schedulingengine.api.data

import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.schedulingengine.models.Event

sealed interface CreateEventResult {
    data class Success(val event: Event) : CreateEventResult
    data class Conflict(val conflictType: BookingConflictType, val details: String?) : CreateEventResult
    data class Error(val message: String?) : CreateEventResult
}
