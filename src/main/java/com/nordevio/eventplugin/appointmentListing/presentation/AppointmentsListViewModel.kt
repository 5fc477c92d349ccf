/*
 * Exposes paged event streams for a list of customers. Each method builds a Pager whose factory
 * creates an AppointmentsPagingSource over the one shared events API. The completed and upcoming
 * filters are either set by the caller or both passed as false. Flows are cached in
 * viewModelScope, so collectors that return while the view model lives get the loaded pages back
 * instead of a fresh load. Each call builds a new Pager, so callers should keep the returned flow
 * rather than calling again.
 */
package com.nordevio.eventplugin.appointmentListing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.nordevio.eventplugin.appointmentListing.domain.appointmentListPaging.AppointmentsPagingSource
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import kotlinx.coroutines.flow.Flow

/**
 * The events API is supplied by AppointmentListViewModelFactory and shared by every pager this
 * view model creates.
 */
internal class AppointmentsListViewModel(private val schedulingEngineEventsAPI: SchedulingEngineEventsAPI) :
    ViewModel() {

    /**
     * Passes false for both filters to the paging source.
     */
    fun getPagedAllAppointments(customerList: List<String>): Flow<PagingData<Event>> {
        val pager = Pager(
            PagingConfig(pageSize = PAGE_SIZE, maxSize = MAX_SIZE),
            pagingSourceFactory = {
                AppointmentsPagingSource(
                    schedulingEngineEventsAPI,
                    customerList, getOnlyCompleted = false, getOnlyUpcoming = false
                )
            }
        )
        return pager.flow.cachedIn(viewModelScope)
    }

    /**
     * The two flags go straight to the paging source; false for both gives the same source setup
     * as getPagedAllAppointments.
     */
    fun getPagedCompletedAppointments(
        customerList: List<String>,
        shouldGetCompleted: Boolean, shouldGetUpcoming: Boolean
    ): Flow<PagingData<Event>> {
        val pager = Pager(
            PagingConfig(pageSize = PAGE_SIZE, maxSize = MAX_SIZE),
            pagingSourceFactory = {
                AppointmentsPagingSource(
                    schedulingEngineEventsAPI, customerList, shouldGetCompleted,
                    shouldGetUpcoming
                )
            }
        )
        return pager.flow.cachedIn(viewModelScope)
    }

    companion object {
        /**
         * Pages load 30 events at a time, and MAX_SIZE keeps at most 120 in memory, which is four
         * pages. This meets Paging's rule that maxSize be at least pageSize plus twice the default
         * prefetch distance of 30, which is 90.
         */
        const val PAGE_SIZE = 30
        const val MAX_SIZE = 120
    }
}
