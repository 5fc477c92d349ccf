/*
 * Shows an appointment's activity history as a paged, pull-to-refresh list. The event id builds
 * query params, which the ActivityViewModel turns into a pager, and the collected paging items
 * supply the count, the refresh state and the data for ActivityScreenContainer. The view model's
 * initial-loading flag hides the refresh indicator, and the container reports back through
 * markInitialLoadAsCompleted.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import com.nordevio.activity.domain.paginator.ActivityQueryParams
import com.nordevio.activity.presentation.compose.ActivityScreenContainer
import com.nordevio.activity.presentation.viewmodel.ActivityViewModel
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.AppointmentOverviewState

@Composable
internal fun AppointmentHistoryTab(
    state: AppointmentOverviewState,
    activityViewModel: ActivityViewModel,
) {
    // Create activity query params with stable reference
    val queryParams = remember(state.eventModelState.id) {
        ActivityQueryParams(
            state.eventModelState.id,
            ORDER,
            SORT
        )
    }

    // Create pager with stable reference
    val pager = remember(queryParams) {
        // Keyed on queryParams, so a new pager is built only when the event id changes, not on
        // every recomposition.
        activityViewModel.getAppointmentHistoryPager(queryParams)
    }
    val activityItems = pager.collectAsLazyPagingItems()
    val activityCount = activityItems.itemCount
    val isInitialLoading by activityViewModel.isInitialLoading.collectAsState()
    // The indicator follows Paging's refresh state, so it shows during both pull and programmatic
    // reloads.
    val isRefreshing = activityItems.loadState.refresh is LoadState.Loading
    
    // Use remember for pull refresh state
    val onRefresh = remember(activityItems) { activityItems::refresh }
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh
    )

    // Use remember for callbacks
    val markInitialLoadAsCompleted = remember(activityViewModel, activityCount) {
        {
            // The flag is true only when no items are loaded, e.g. count 0 gives true and count 3
            // gives false.
            activityViewModel.markInitialLoadAsCompleted(
                isDataLoaded = activityCount <= 0,
            )
        }
    }

    ActivityScreenContainer(pullRefreshState = pullRefreshState,
        itemCount = activityCount,
        activityData = activityItems,
        refreshLoadState = activityItems.loadState.refresh,
        hideRefreshIndicator = isInitialLoading,
        initialLoadComplete = markInitialLoadAsCompleted
    )
}

/**
 * These are passed as the order and sort arguments of ActivityQueryParams.
 */
private const val ORDER = "desc"
private const val SORT = "createdDate"
