/*
 * Chooses what to show for the refresh load state when the list has no items: a spinner while
 * loading, a retry placeholder on error, and an empty-activity placeholder with a title, icon and
 * description once loading has finished.
 */
package com.nordevio.activity.presentation.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState

import com.nordevio.activity.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.PlaceHolderModel

@Composable
internal fun StateIndicator(refreshLoadState: LoadState, onRetry: () -> Unit) {
    // The when covers all three LoadState subtypes, so it needs no else branch.
    when (refreshLoadState) {
        // Loading is matched by equality because it is a single object, while Error and NotLoading
        // carry data and are matched by type.
        LoadState.Loading -> CircularProgressIndicator(
            color = Theme.color.text.primary
        )

        is LoadState.Error -> RetryPlaceHolder(onRetry = onRetry)

        is LoadState.NotLoading -> EmptyContentPlaceholder(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            model = PlaceHolderModel(
                placeHolderTitle = stringResource(R.string.activity_no_activity_header),
                placeHolderIcon = R.drawable.no_activity_to_display,
                placeHolderDescription = stringResource(R.string.activity_no_activity_description)
            )
        )
    }
}
