/*
 * Renders a searchable picker for schedule entries, driven entirely by a SelectServiceState and
 * callbacks supplied by the caller. One column stacks a header with a search field, an optional
 * no-schedules placeholder, an optional no-results placeholder and the filtered list. Both typing
 * and clearing go through onTextChanged, so filtering happens outside these composables and comes
 * back as new state. Item taps hand the tapped model back unchanged.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.SelectServiceListItem

@Composable
fun SelectServiceScreen(
    state: SelectServiceState,
    onTextChanged: (text: String) -> Unit,
    onItemClick: (model: ScheduleDisplayModel) -> Unit,
    onPlaceholderClick: () -> Unit,
    onNavigateUp: () -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null scheduleType yields an empty header title rather than a default label.
        val headerTitle = when (state.scheduleType) {
            SelectServiceState.Type.SERVICE -> stringResource(id = R.string.event_widget_select_a_service)
            SelectServiceState.Type.CLASS -> stringResource(id = R.string.event_widget_select_a_class)
            null -> ""
        }

        CommonSearchViewWithHeader(
            headerText = headerTitle,
            searchText = state.query,
            onSearchTextChanged = onTextChanged,
            onClearClicked = { onTextChanged("") },
            onBackPressed = onNavigateUp,
        )

        // Each placeholder is driven by its own state field, so both can show at once, and the
        // list below is composed even when empty.
        state.noSchedulesInfo?.let {
            NoSchedulesInfo(it, onPlaceholderClick)
        }
        if (state.showNoResultsPlaceholder) {
            EmptySearchResults()
        }

        ScheduleItems(state.filteredSchedules, onItemClick)
    }
}

@Composable
private fun ScheduleItems(
    list: List<ScheduleDisplayModel>,
    onItemClick: (model: ScheduleDisplayModel) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Items are keyed by id, so ids must be unique within the list; Compose throws on
        // duplicate keys.
        items(list, key = { it: ScheduleDisplayModel -> it.id }) { model ->
            SelectServiceListItem(
                schedule = model,
                onItemClick = { onItemClick(model) },
            )
        }
    }
}

@Composable
private fun EmptySearchResults() {
    // The box fills the remaining space so the no-results message sits centred.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        EmptyContentPlaceholder(
            model = PlaceHolderModel(
                placeHolderDescription = stringResource(id = R.string.event_widget_common_hmm_no_result_text)
            )
        )
    }
}

@Composable
private fun NoSchedulesInfo(info: NoSchedulesDisplayInfo, onPlaceholderClick: () -> Unit) {
    // The title is used as given, while description and button text are resolved from resources; a
    // null buttonRes gives empty button text, with the click still wired to onPlaceholderClick.
    EmptyContentPlaceholder(
        model = PlaceHolderModel(
            placeHolderTitle = info.title,
            placeHolderDescription = stringResource(id = info.contentRes),
            placeHolderActionButtonText = info.buttonRes?.let { stringResource(id = it) } ?: "",
            placeHolderButtonAction = onPlaceholderClick,
        )
    )
}
