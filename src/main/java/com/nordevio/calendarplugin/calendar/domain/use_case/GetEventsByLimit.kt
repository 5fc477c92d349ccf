/*
 * Emits Loading, then Success holding the repository's result, running the fetch on the IO
 * dispatcher. A thrown exception becomes an Error with its message, or an empty string when it has
 * none.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingengine.Resource
import com.nordevio.schedulingengine.enums.SortOrder
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetEventsByLimit(
    private val eventsRepository: EventsRepository
) {

    suspend operator fun invoke(startDate: String?, cursor: String?, order: SortOrder? = SortOrder.ASC): Flow<Resource<Pair<String?, List<Event>?>?>> = flow {
        emit(Resource.Loading())
        // A null startDate is passed as empty and a null order as ascending.
        val result = eventsRepository.fetchEvents(startDate.orEmpty(), cursor, order ?: SortOrder.ASC)
        emit(Resource.Success<Pair<String?, List<Event>?>?>(result))
    }.flowOn(Dispatchers.IO).catch { throwable -> emit(Resource.Error(throwable.message ?: ""))}
}
