/*
 * Wraps a remote segments service and a local DAO behind ISegmentRepository. Each network call
 * catches any Exception, logs it and yields null, so callers get null instead of a thrown error;
 * null also comes through when body() itself is null. Two calls are single-value flows and two are
 * suspend calls run on the injected dispatcher. Service schedule types are written to and read
 * from the DAO.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log

import com.nordevio.contactmodule.data.api.service.SegmentsService
import com.nordevio.contactmodule.data.db.SegmentDao
import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEventResponse
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response.ServiceContactsResponse
import com.nordevio.contactmodule.domain.model.segments.service_order.ServicesOrderResponse
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.model.segments.services.SegmentResp
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.utils.errorLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The dispatcher defaults to Dispatchers.IO. Only getMappingId, fetchContactsBasedOnService and
 * getAllServices switch to it. The flow builders run in the collector's context, and addServices
 * runs in the caller's.
 */
class SegmentRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val segmentDao: SegmentDao,
    private val segmentService: SegmentsService
) : ISegmentRepository {

    private val TAG = "SegmentRepository"

    /**
     * Emits exactly one value per collection: the response body, or null if the call threw.
     * Emission happens after the try, so only the service call is guarded.
     */
    override suspend fun fetchServicesFromNetwork() = flow {
        val body = try {
            val servicesData = segmentService.fetchServicesAsync()

            errorLog(TAG, "fetchServicesFromNetwork: from try ${servicesData.body()}")
            servicesData.body()
        } catch (e: Exception) {
            errorLog(TAG, "fetchServicesFromNetwork from catch: ${e.message}")
            null
        }
        emit(body)
    }

    /**
     * Also emits a single value: the order body, or null after logging a thrown exception.
     */
    override suspend fun fetchServicesOrder() = flow {
        try {
            val serviceOrderData = segmentService.fetchServiceOrder()
            errorLog(TAG, "fetchServicesOrder: ${serviceOrderData.body()}")
            emit(serviceOrderData.body())

        } catch (e: Exception) {
            errorLog(TAG, "fetchServicesOrder: ${e.message}")
            emit(null)
        }
    }

    override suspend fun getMappingId(): CustomEventResponse? {
        return withContext(coroutineDispatcher) {
            try {
                val mappingIdData = segmentService.fetchMappingId()
                mappingIdData.body()
            } catch (e: Exception) {
                errorLog(TAG, "getMappingId: ${e.message}")
                null
            }
        }
    }

    override suspend fun fetchContactsBasedOnService(serviceContactsReq: ServiceContactsReq): ServiceContactsResponse? {
        return withContext(coroutineDispatcher){
            try {
                val serviceContactsData = segmentService.fetchContactsBasedOnService(serviceContactsReq)
                errorLog(TAG, "fetchContactsBasedOnService: ${serviceContactsData.body()}")
                serviceContactsData.body()
            } catch (e: Exception) {
                errorLog(TAG, "fetchContactsBasedOnService: ${e.message}")
                null
            }
        }
    }

    override suspend fun addServices(services: List<ScheduleType>) {
        // An empty list skips the DAO call entirely, so nothing is written.
        if (services.isNotEmpty()) {
            segmentDao.addServices(services)
        }
    }

    /**
     * The return type is inferred from whatever the DAO returns.
     */
    override suspend fun getAllServices() = withContext(coroutineDispatcher){
        Log.d(TAG, "getAllServices() in repository")
        segmentDao.getAllServices()
    }
}
