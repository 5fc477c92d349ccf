/*
 * Declares the data source for services, their ordering, the contacts linked to a service and a
 * mapping id. Service lists are read as flows, while the other calls return a single nullable
 * response.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEventResponse
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response.ServiceContactsResponse
import com.nordevio.contactmodule.domain.model.segments.service_order.ServicesOrderResponse
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.model.segments.services.SegmentResp
import kotlinx.coroutines.flow.Flow

interface ISegmentRepository {
    /**
     * Both the Flow and each value it emits are nullable, so callers must check at two levels.
     */
    suspend fun fetchServicesFromNetwork(): Flow<SegmentResp?>?
    suspend fun fetchServicesOrder(): Flow<ServicesOrderResponse?>?
    suspend fun getAllServices(): Flow<List<ScheduleType>>
    /**
     * Returns Unit?, so a null result is possible even though the call returns no data.
     */
    suspend fun addServices(services: List<ScheduleType>): Unit?
    suspend fun fetchContactsBasedOnService(serviceContactsReq: ServiceContactsReq): ServiceContactsResponse?
    suspend fun getMappingId(): CustomEventResponse?
}
