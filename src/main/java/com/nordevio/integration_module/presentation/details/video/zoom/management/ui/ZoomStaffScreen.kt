/*
 * Shows a searchable staff list and lets the user assign or clear a Zoom account for one staff
 * member through a modal bottom sheet. Tapping a row stores it in selectedStaff and opens the
 * sheet. Picking an email or tapping unassign reports the staff id and the account (or null)
 * through onZoomAccountSelected. Dismissing reports nothing. Each of these paths clears
 * selectedStaff and hides the sheet. Next and back are passed straight to the caller.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.video.ui.UnassignIdItem
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmailBottomSheet
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem
import com.nordevio.integration_module.presentation.details.video.zoom.management.ZoomStaffUiItem

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ZoomStaffScreen(
    staff: List<ZoomStaffUiItem>,
    availableZoomUsers: List<VideoIntegrationEmailItem>,
    onZoomAccountSelected: (staffId: String, zoomUser: VideoIntegrationEmailItem?) -> Unit,
    onNextClick: () -> Unit,
    onBackClicked: () -> Unit
) {
    // Holds the staff row whose sheet is open. The sheet callbacks read its id from here, so it
    // must be set before show() runs, which onStaffClicked does.
    var selectedStaff by remember { mutableStateOf<ZoomStaffUiItem?>(null) }
    val scope = rememberCoroutineScope()
    // The sheet cannot be dragged, and this lambda never confirms a value change. Opening and
    // closing therefore happen only through the show() and hide() calls in this function.
    // skipHalfExpanded makes show() go straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { false },
        skipHalfExpanded = true,
    )
    val sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            VideoIntegrationEmailBottomSheet(
                title = stringResource(R.string.integration_zoom_your_team_select),
                emails = availableZoomUsers,
                onEmailSelected = { selectedEmail ->
                    selectedStaff?.let { onZoomAccountSelected(it.id, selectedEmail) }
                    selectedStaff = null
                    scope.launch {
                        // hide() is a suspend call, so it runs in the remembered scope.
                        // selectedStaff was already cleared above, before the animation finished.
                        sheetState.hide()
                    }
                },
                onDismiss = {
                    selectedStaff = null
                    scope.launch {
                        sheetState.hide()
                    }
                },
                extraContent = {
                    if (selectedStaff?.selectedZoomUser != null) {
                        // Shown only when the chosen staff member already has a Zoom user. It
                        // reports a null account for that staff id.
                        UnassignIdItem {
                            // If selectedStaff is already null, the let block is skipped and no
                            // callback fires.
                            selectedStaff?.let { onZoomAccountSelected(it.id, null) }
                            selectedStaff = null
                            scope.launch {
                                sheetState.hide()
                            }
                        }
                    }
                }
            )
        },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = sheetShape,
    ) {
        // Destructuring gives the current query and its setter. The same setter feeds the search
        // field and the clear button, which resets the query to an empty string.
        val (searchText, onSearchTextChanged) = remember { mutableStateOf("") }
        // The filter is recomputed only when staff or searchText changes. The match is a
        // case-insensitive substring test, so "ann" matches "Joanna". An empty query matches every
        // name, because contains("") is true.
        val filteredStaffItems = remember(staff, searchText) {
            staff.filter {
                it.name.contains(
                    searchText,
                    ignoreCase = true,
                )
            }
        }
        Scaffold(
            topBar = {
                CommonSearchViewWithHeader(
                    headerText = stringResource(R.string.integration_video_your_team_title),
                    searchText = searchText,
                    headerButtonText = stringResource(R.string.integration_video_next),
                    onSearchTextChanged = onSearchTextChanged,
                    onClearClicked = { onSearchTextChanged("") },
                    onBackPressed = onBackClicked,
                    onSaveClicked = onNextClick
                )
            }
        ) { paddingValues ->
            if (searchText.isNotEmpty() && filteredStaffItems.isEmpty()) {
                // The placeholder appears only for a non-empty query with no matches. An empty
                // staff list with an empty query still goes to ZoomStaffList.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    EmptyContentPlaceholder(
                        modifier = Modifier.fillMaxWidth(),
                        model = PlaceHolderModel(
                            placeHolderTitle = stringResource(R.string.integration_video_empty_search_results)
                        )
                    )
                }
            } else {
                // The list gets the filtered items, so a click passes the same item object that
                // the sheet later uses for its id.
                ZoomStaffList(
                    modifier = Modifier.padding(paddingValues),
                    title = stringResource(R.string.integration_zoom_your_team_subtitle),
                    staff = filteredStaffItems,
                    onStaffClicked = {
                        selectedStaff = it
                        scope.launch {
                            sheetState.show()
                        }
                    }
                )
            }
        }
    }
}
