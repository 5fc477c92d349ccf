/*
 * Shows a staff list that can be searched by name, with a header that has back and save buttons.
 * The query lives in local Compose state and the header's search field writes to it. The list is
 * filtered again from that query and the staff input, and the content shows either a "no results"
 * placeholder or the filtered list.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.video.google_meet.management.GoogleMeetStaffUiItem

/**
 * The header's save button calls onNextClick, and its back button calls onBackClicked.
 */
@Composable
fun GoogleMeetStaffScreen(
    staff: List<GoogleMeetStaffUiItem>,
    onNextClick: () -> Unit,
    onBackClicked: () -> Unit
) {
    // Typing and the clear action both write here, so the screen recomposes and filters again.
    var searchText by remember { mutableStateOf("") }
    // Keyed on both staff and searchText, so the filter runs again when either changes. An empty
    // query keeps every name, because contains("") is true.
    val filteredStaff = remember(staff, searchText) {
        staff.filter {
            it.name.contains(searchText, ignoreCase = true)
        }
    }

    Scaffold(
        topBar = {
            CommonSearchViewWithHeader(
                headerText = stringResource(R.string.integration_google_meet_my_team_subtitle),
                headerButtonText = stringResource(R.string.integration_video_save),
                searchText = searchText,
                onClearClicked = { searchText = "" },
                onSearchTextChanged = { searchText = it },
                onBackPressed = onBackClicked,
                onSaveClicked = onNextClick,
            )
        }
    ) { padding ->
        if (searchText.isNotEmpty() && filteredStaff.isEmpty()) {
            // Shown only for a non-empty query with no matches. An empty staff list with no query
            // still goes to the list branch.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                EmptyContentPlaceholder(
                    modifier = Modifier.fillMaxWidth(),
                    model = PlaceHolderModel(
                        placeHolderTitle = stringResource(R.string.integration_video_empty_search_results)
                    ),
                )
            }
        } else {
            // The Scaffold padding is applied only in this branch, keeping the list clear of the
            // top bar.
            GoogleMeetStaffList(
                modifier = Modifier
                    .padding(padding),
                title = stringResource(R.string.integration_google_meet_my_team_title),
                staff = filteredStaff,
            )
        }
    }
}
