/*
 * Hosts the paged activity list inside a pull-to-refresh box. When there are items it shows
 * ActivityScreen; otherwise it shows a load-state indicator whose retry refreshes the paging data.
 * The refresh spinner follows the refresh load state unless it is hidden, and initialLoadComplete
 * runs whenever itemCount changes.
 */
package com.nordevio.activity.presentation.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.nordevio.activity.presentation.ui.ActivityUiType
import com.nordevio.activity.presentation.ui.models.ActivityUiData

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ActivityScreenContainer(
    modifier: Modifier = Modifier,
    pullRefreshState: PullRefreshState,
    itemCount: Int,
    activityData: LazyPagingItems<ActivityUiData>,
    onClick: ((ActivityUiType, String) -> Unit)? = null,
    refreshLoadState: LoadState,
    hideRefreshIndicator: Boolean,
    initialLoadComplete: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
        contentAlignment = if (itemCount > 0) Alignment.TopCenter else Alignment.Center
    ) {
        if (itemCount > 0) {
            ActivityScreen(
                activityData = activityData,
                onClick = { type, id -> onClick?.invoke(type, id) },
                onRetry = { activityData.retry() }
            )
        } else {
            StateIndicator(refreshLoadState) { activityData.refresh() }
        }

        if (!hideRefreshIndicator) {
            PullRefreshIndicator(
                refreshing = refreshLoadState is LoadState.Loading,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }

        // Keyed on itemCount, so it runs on first composition and again on each count change, for
        // example 0 to 20 after the first page arrives.
        LaunchedEffect(itemCount) {
            initialLoadComplete()
        }
    }
}
