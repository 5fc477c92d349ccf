/*
 * Shows a searchable list of meetings the user can select, keeping the search text as local state
 * and filtering meetings by title without regard to case. One of three bodies is shown: the
 * caller's empty content when there are no meetings, a centred placeholder when a search matches
 * nothing, or the list. Selection changes, select-all, next and back are only passed up through
 * callbacks, so the caller must supply an updated meetings list for a change to appear.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem

/**
 * The header's save button calls onNextClick, and onServiceSelected is passed to the list as its
 * onMeetingSelected.
 */
@Composable
fun VideoIntegrationMeetingsScreen(
    title: String,
    subtitle: String,
    buttonText: String,
    meetings: List<VideoIntegrationMeetingUiItem>,
    onServiceSelected: (String) -> Unit,
    onSelectAllClicked: (Boolean) -> Unit,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit,
    emptyContent: @Composable () -> Unit,
) {
    // remember keeps the search text across recompositions but not across a configuration change.
    var searchText by remember { mutableStateOf("") }
    // Keyed on both inputs, so it recomputes when either changes; an empty search keeps every
    // meeting, because contains("") is true.
    val filteredMeetings = remember(meetings, searchText) {
        meetings.filter { it.title.contains(searchText, ignoreCase = true) }
    }
    Scaffold(
        topBar = {
            CommonSearchViewWithHeader(
                headerText = title,
                searchText = searchText,
                onSearchTextChanged = { searchText = it },
                onClearClicked = { searchText = "" },
                onBackPressed = onBackClick,
                onSaveClicked = onNextClick,
                headerButtonText = buttonText
            )
        },
    ) { innerPadding ->
        if (meetings.isEmpty()) {
            // This body gets no innerPadding, so emptyContent must handle its own spacing.
            emptyContent()
        } else if (searchText.isNotEmpty() && filteredMeetings.isEmpty()) {
            // With meetings "Standup" and "Review", the search "xyz" lands here, while "rev"
            // leaves one meeting and goes to the list.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                EmptyContentPlaceholder(
                    modifier = Modifier.fillMaxWidth(),
                    model = PlaceHolderModel(
                        placeHolderTitle = stringResource(R.string.integration_video_empty_search_results)
                    )
                )
            }
        } else {
            // Selection counts are taken over all meetings, not only the filtered ones
            VideoIntegrationMeetingsList(
                title = subtitle,
                meetings = filteredMeetings,
                selectedCount = meetings.count { it.isSelected },
                totalCount = meetings.size,
                modifier = Modifier.padding(innerPadding),
                onSelectAllClicked = onSelectAllClicked,
                onMeetingSelected = onServiceSelected,
            )
        }
    }
}
