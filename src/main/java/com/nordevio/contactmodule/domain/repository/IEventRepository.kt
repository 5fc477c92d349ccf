/*
 * Declares suspend event queries. The first two return nullable retrofit `Response` objects whose
 * success must be checked. The third returns a `Result` whose value can be null.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.event.EventResponse
import com.nordevio.contactmodule.domain.model.staff.invite.EventStatusResponse
import retrofit2.Response

interface IEventRepository {
    suspend fun fetchFutureEvents(consumerIds: List<String>): Response<EventResponse>?
    suspend fun hasFutureAppointments(key: String): Response<EventStatusResponse>?
    suspend fun hasFutureEventsForCustomer(customerId: String): Result<Boolean?>
}
