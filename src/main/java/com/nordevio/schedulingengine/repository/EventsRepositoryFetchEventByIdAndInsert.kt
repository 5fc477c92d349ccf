package com.nordevio.schedulingengine.repository

import com.nordevio.schedulingengine.DeletedEventException

/**
 * Fetches a single event, then Insert/Update in our local cache.
 *
 * Throws [DeletedEventException] if event is deleted.
 */
@Throws(DeletedEventException::class)
private suspend fun EventsRepository.fetchEventByIdAndInsert(id: String) {

    // Only the first returned event is used; an empty result makes first() throw
    // NoSuchElementException.
    val newEvent = fetchEventsByKeys(arrayListOf(id)).first()

    // Only text that reads "true", in any letter case, counts as deleted; null or other text falls
    // through to the upsert.
    newEvent.isDeleted.let {
        if (it != null && it.toBoolean()) {
            val eventId = newEvent.id
            // The local copy is removed before throwing, so the cache drops the deleted event.
            deleteEvent(eventId)
            throw DeletedEventException()
        }
    }

    insertOrUpdate(newEvent)
}
