/*
 * Refetches one calendar item by id and reduces the outcome to a FetchLatestEventOrTimeOffResult.
 * TIMEOFF and DAYOFF ids go to the time-off repository, and every other type goes to the events
 * repository. A result with no exception is Success, a DeletedEventException is Deleted, and any
 * other exception is Failure.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.utils.EventType
import com.nordevio.schedulingengine.DeletedEventException
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import javax.inject.Inject
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Five seconds, which bounds the whole repository call.
 */
private const val RE_FETCH_TIMEOUT_LIMIT = 5_000L // in millis

class FetchLatestEventOrTimeOffCase @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val timeOffRepository: ITimeOffExceptionsRepository

) {
    suspend operator fun invoke(id: String, eventType:EventType): FetchLatestEventOrTimeOffResult {
        // When the limit passes, withTimeoutOrNull cancels the fetch and yields null, and that
        // null becomes Timeout.
        val result = withTimeoutOrNull(RE_FETCH_TIMEOUT_LIMIT) {
            when (eventType) {
                // Time-off and day-off entries are fetched in TimeZoneHelper.getAtZone(). Every other
                // type is fetched as an event.
                EventType.TIMEOFF, EventType.DAYOFF -> {
                    timeOffRepository.fetchTimeOffById(exceptionId = id, atZone = TimeZoneHelper.getAtZone())
                }

                else -> {
                    eventsRepository.fetchEventByIdAndInsert(id = id)
                }
            }
        }
        return if (result != null) {
            // Only the kind of exception is checked; the fetched value itself is not used.
            when (result.exceptionOrNull()) {
                null -> FetchLatestEventOrTimeOffResult.Success
                is DeletedEventException -> FetchLatestEventOrTimeOffResult.Deleted
                else -> FetchLatestEventOrTimeOffResult.Failure
            }
        } else {
            FetchLatestEventOrTimeOffResult.Timeout
        }
    }

}
