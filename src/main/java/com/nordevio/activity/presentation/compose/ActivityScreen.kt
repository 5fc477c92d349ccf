/*
 * Draws the paged activity list in a single LazyColumn. Each paged item becomes a date header, a
 * clickable row, or nothing for ActivityUiType.None. After the items, the append load state adds a
 * spinner while the next page loads, or RetryPlaceHolder when it failed. Taps go out through
 * onClick with the row's type and actionId, and a retry goes out through onRetry.
 */
package com.nordevio.activity.presentation.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.nordevio.activity.R
import com.nordevio.activity.presentation.ui.ActivityUiType
import com.nordevio.activity.presentation.ui.models.ActivityUiData
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The activity list: a date header before each day's rows, each row its time, who acted and what
 * was done. A tap hands the row's type and action id to [onClick].
 */
@Composable
internal fun ActivityScreen(
    activityData: LazyPagingItems<ActivityUiData>,
    onClick: (ActivityUiType, String) -> Unit,
    onRetry: () -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Indexing activityData asks the pager for that item. A null item is one not loaded yet,
        // and it draws nothing.
        items(count = activityData.itemCount) { index ->
            val item = activityData[index] ?: return@items
            if (item.uiType == ActivityUiType.DateHeader) {
                // For a header, the date text comes from the provider field's text.
                val date = item.provider.text
                // When the day has a temporal text resource, the date is passed to it as a format
                // argument; otherwise the raw date shows.
                Text(
                    text = item.activityDate.temporalTextResource?.let { stringResource(it, date) } ?: date,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.strong
                )
            } else if (item.uiType != ActivityUiType.None) {
                // The click sits before the padding, so the whole padded row takes the tap.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClick(item.uiType, item.actionId) }
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // The time and the provider are joined with no separator between them.
                    Text(text = item.activityTime + item.provider)
                    Text(text = item.description)
                }
            }
        }
        // Only append is checked, so only a failure while loading more rows shows a retry. It
        // appears as the last item.
        when (activityData.loadState.append) {
            is LoadState.Loading -> item { CircularProgressIndicator(modifier = Modifier.padding(16.dp)) }
            is LoadState.Error -> item { RetryPlaceHolder(onRetry = onRetry) }
            else -> Unit
        }
    }
}

/** Shown when a page of activity failed to load; a tap loads it again. */
@Composable
internal fun RetryPlaceHolder(onRetry: () -> Unit) {
    // The whole placeholder is one tap target that calls onRetry.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onRetry)
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.activity_fetching_failed),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.strong
        )
        Text(
            text = stringResource(R.string.activity_tap_to_retry),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )
    }
}
