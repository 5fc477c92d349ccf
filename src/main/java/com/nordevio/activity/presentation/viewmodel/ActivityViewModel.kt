/*
 * Turns the use case's paged activity stream into UI rows by passing each item through
 * ActivityUiMapper, and caches the mapped stream in viewModelScope. It also holds an
 * initial-loading flag that starts as true and is changed only through markInitialLoadAsCompleted,
 * and it sends analytics events tagged with the component "activity".
 */
package com.nordevio.activity.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.nordevio.activity.domain.paginator.ActivityQueryParams
import com.nordevio.activity.presentation.ui.mapper.ActivityUiMapper
import com.nordevio.activity.presentation.ui.models.ActivityUiData
import com.nordevio.activity.usecases.ActivityFetchUseCase
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

class ActivityViewModel @Inject constructor(
    private val activityFetchUseCase: ActivityFetchUseCase,
    private val activityUiMapper: ActivityUiMapper
) : ViewModel() {

    private val _isInitialLoading = MutableStateFlow(true)
    val isInitialLoading: StateFlow<Boolean> = _isInitialLoading.asStateFlow()

    /**
     * Mapping happens before cachedIn, so new collectors get the already-mapped pages without
     * fetching again while the ViewModel lives.
     */
    private val _activityPager: Flow<PagingData<ActivityUiData>> =
        activityFetchUseCase.getPagedActivities().map {
            it.map {
                activityUiMapper.mapToActivityUiData(it)
            }
        }.cachedIn(viewModelScope)
    val activityPager: Flow<PagingData<ActivityUiData>> get() = _activityPager

    /**
     * Each call builds a fresh flow with its own cache in viewModelScope, separate from
     * activityPager.
     */
    fun getAppointmentHistoryPager(queryParams: ActivityQueryParams): Flow<PagingData<ActivityUiData>> =
        activityFetchUseCase.getPagedActivities(queryParams)
            .map {
                it.map {
                    activityUiMapper.mapToActivityUiData(it)
                }
            }.cachedIn(viewModelScope)

    fun markInitialLoadAsCompleted(isDataLoaded: Boolean) {
        _isInitialLoading.value = isDataLoaded
    }

    /**
     * The component is always "activity"; only the event name varies.
     */
    fun pushAnalytics(event: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "activity", event = event))
    }
}
