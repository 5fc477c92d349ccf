/*
 * Hosts a Compose screen for choosing which staff calendars a widget shows. The view model
 * supplies a UI state (selected staff map, search text, total count, pending scroll target) and a
 * paged staff flow. The UI reports searches, chip taps, toggles and select-all back to the view
 * model. Saving stores the chosen ids in AppWidgetPreference, notifies the host context if it is a
 * WidgetSettingListener, informs the view model, logs an analytics event, shows a toast and
 * navigates up. A back press first leaves search mode and only then leaves the screen.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCustomSnackbarHost
import com.nordevio.androiddesignsystem.components.composables.CommonEmptyDataLayout
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithoutHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import kotlinx.coroutines.launch
import com.nordevio.more.R as MoreR

class WidgetStaffSelectionFragment : Fragment() {

    private val viewModel: WidgetStaffSelectionViewModel by viewModels {
        WidgetStaffSelectionViewModelFactory()
    }

    /**
     * Resolved from the current context on every read. It is null while detached or when the host
     * does not implement the interface, and saving then skips the notification.
     */
    private val widgetSettingListener: WidgetSettingListener? get() = context as? WidgetSettingListener

    /**
     * Read during composition, so the Save button reflects connectivity as of the last
     * recomposition. Connectivity changes are not observed and do not trigger one. Without a
     * context the value is false.
     */
    private val isInternetAvailable: Boolean
        get() = context?.let { Helper().isInternetAvailable(it) } ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the UI lives exactly as long as the fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.uiState.collectAsState()
                val pagedList: LazyPagingItems<WidgetStaff> = viewModel.widgetStaffFlow.collectAsLazyPagingItems()
                // Chips and counts show the map's values in the map's own iteration order.
                val selectedStaffList = state.selectedStaffs.values.toList()
                // Save is enabled only when the selection changed, at least one staff is selected
                // and the device was online at the last recomposition.
                val isSaveEnabled = state.hasChanges && selectedStaffList.isNotEmpty() && isInternetAvailable
                val snackbarHostState = remember { SnackbarHostState() }
                val scope = rememberCoroutineScope()

                // Always enabled, so every system back press runs handleBackPress instead of the
                // default pop.
                BackHandler(true) { handleBackPress(state) }
                Scaffold(
                    topBar = {
                        CommonHeaderWithButton(
                            title = stringResource(MoreR.string.more_widget_setting_select_team_calendars),
                            onBackClick = { handleBackPress(state) },
                            trailingText = stringResource(MoreR.string.more_widget_setting_save_button),
                            trailingEnabled = isSaveEnabled,
                            trailingButtonClick = {
                                if (!Helper().isInternetAvailable(requireContext())) return@CommonHeaderWithButton
                                if (selectedStaffList.isEmpty()) {
                                    scope.launch { snackbarHostState.showSnackbar(getString(MoreR.string.more_widget_setting_select_at_least_one_calendar)) }
                                } else {
                                    // Store "all_staff" when every available staff member is selected
                                    val idsList = if (selectedStaffList.size == state.totalStaffCount) {
                                        listOf("all_staff")
                                    } else {
                                        selectedStaffList.map { it.id }.toMutableList()
                                    }
                                    // Converting to a set drops any duplicate ids before they are
                                    // persisted.
                                    saveTeamSelection(idsList.toSet())
                                }
                            },
                        )
                    },
                    snackbarHost = {
                        CommonCustomSnackbarHost(
                            snackbarHostState = snackbarHostState,
                            testTag = "widget_settings_successfully_updated",
                            leadingIcon = R.drawable.ic_generic_warning,
                        )
                    },
                    backgroundColor = Theme.color.background.canvas,
                ) { paddingValues ->
                    Column(modifier = Modifier.padding(paddingValues)) {
                        // The trailing icon clears the search by sending an empty query through
                        // the same event as typing.
                        CommonSearchViewWithoutHeader(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            searchText = state.searchQueryText,
                            onSearchValue = {
                                viewModel.onStateUpdate(WidgetStaffSelectionEvents.OnSearchQueryChanged(it))
                            },
                            onTrailingIconClick = {
                                viewModel.onStateUpdate(
                                    WidgetStaffSelectionEvents.OnSearchQueryChanged(""),
                                )
                            },
                        )

                        // Removing a chip toggles that staff off. Tapping a chip only records a
                        // scroll request, which PagedList carries out once the staff is among the
                        // loaded items.
                        SelectedStaffChipList(
                            modifier = Modifier.padding(start = 16.dp, top = 28.dp, end = 0.dp),
                            widgetStaffs = selectedStaffList,
                            onDeleteClick = viewModel::toggleStaffSelection,
                            onChipClick = {
                                viewModel.onStateUpdate(
                                    WidgetStaffSelectionEvents.ScrollToStaff(
                                        it,
                                    ),
                                )
                            },
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        SelectedStaffCount(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                            selectedCount = selectedStaffList.size,
                            totalCount = state.totalStaffCount,
                            onSelectAll = {
                                if (state.searchQueryText.isNotBlank()) {
                                    // Select-all acts only on items the pager has already loaded,
                                    // not on the whole list. During a search those are the search
                                    // results, so a different view-model method is used.
                                    viewModel.toggleAllSearchItems(pagedList.itemSnapshotList.items)
                                } else {
                                    viewModel.toggleAllItems(pagedList.itemSnapshotList.items)
                                }
                            },
                        )

                        // The snapshot is also empty before the first page loads, so the empty
                        // layout shows while loading too.
                        if (pagedList.itemSnapshotList.isEmpty()) {
                            CommonEmptyDataLayout(
                                modifier = Modifier.fillMaxSize(),
                                descriptionTestTag = "no_search_results",
                            )
                        } else {
                            Spacer(modifier = Modifier.height(16.dp))
                            PagedList(pagedList = pagedList, state = state)
                        }
                    }
                }
            }
        }

    @Composable
    private fun PagedList(
        pagedList: LazyPagingItems<WidgetStaff>,
        state: WidgetStaffSelectionState,
    ) {
        // Because PagedList leaves composition whenever the snapshot is empty, this scroll state
        // is recreated and starts at the top after an empty search result.
        val listState = rememberLazyListState()

        state.scrollToStaffId?.let { staffId ->
            val listIndex = pagedList.itemSnapshotList.items.indexOfFirst { it.id == staffId }
            if (listIndex >= 0) {
                // Keyed on the staff id, so a new request restarts the scroll and cancels the old one.
                // Sending ScrollToStaff(null) afterwards clears the request so it does not fire
                // again. When the staff id is not among the loaded items, index -1, nothing
                // scrolls and this code leaves the request set.
                LaunchedEffect(staffId) {
                    // This suspends until the animation finishes, so the request is cleared only
                    // after the list reaches the item.
                    listState.animateScrollToItem(listIndex)
                    viewModel.onStateUpdate(WidgetStaffSelectionEvents.ScrollToStaff(null))
                }
            }
        }

        // Tapping a row toggles that staff with the same call the chip delete button uses.
        WidgetStaffSelectionPagingList(
            listState = listState,
            staffList = pagedList,
            onStaffClick = viewModel::toggleStaffSelection,
        )
    }

    @Composable
    private fun SelectedStaffCount(
        modifier: Modifier,
        selectedCount: Int = 0,
        totalCount: Int = 0,
        onSelectAll: () -> Unit,
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The string resource receives the selected count, then the total, as format
            // arguments.
            Text(
                text = stringResource(MoreR.string.more_widget_setting_selected_text, selectedCount, totalCount),
                style = Theme.typography.text.t16.strong,
                color = Theme.color.text.accent,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(MoreR.string.more_widget_setting_select_all),
                style = Theme.typography.text.t12.regular,
                color = Theme.color.text.secondary,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(if (selectedCount == totalCount) R.drawable.ic_generic_selected_check else R.drawable.ic_generic_unselected_check),
                contentDescription = stringResource(MoreR.string.more_widget_setting_select_all),
                tint = Color.Unspecified,
                modifier =
                    Modifier
                        .customTestTag("select_all")
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = Colors.PressState.primary),
                            onClick = onSelectAll,
                        ),
            )
        }
    }

    /**
     * Runs the save steps in a fixed order. The preference is written first, the listener receives
     * the same updated object, and the view model is told last. After that, analytics, a toast and
     * navigation follow.
     */
    private fun saveTeamSelection(selectedIds: Set<String>) {
        val updatedSettings: WidgetSettingJDO =
            AppWidgetPreference.widgetSettings.copy(staffIds = selectedIds)
        AppWidgetPreference.widgetSettings = updatedSettings
        widgetSettingListener?.updateWidgetSettings(updatedSettings)
        viewModel.saveStaffIds(selectedIds)

        viewModel.addAnalyticEvent(
            "widgtsett_teamcal_save",
        )

        Toast.makeText(requireContext(), getString(MoreR.string.more_widget_setting_save_button_result), Toast.LENGTH_SHORT).show()

        // Leaves the screen once the save steps have run. Nothing here waits for the listener or
        // the view model to finish.
        findNavController().navigateUp()
    }

    private fun handleBackPress(state: WidgetStaffSelectionState) {
        // Inside search, back sends two events: one leaves search mode and the other clears the
        // query so the list is unfiltered again. Only outside search does back pop the screen.
        if (state.isSearching) {
            viewModel.onStateUpdate(WidgetStaffSelectionEvents.ToggleSearchState(false))
            viewModel.onStateUpdate(WidgetStaffSelectionEvents.OnSearchQueryChanged(""))
        } else {
            findNavController().navigateUp()
        }
    }
}
