/*
 * Shows a bottom sheet where the user picks one business location from a list and confirms it.
 * SelectLocationBottomSheet keeps the current choice in remembered state and passes it down to
 * Locations. Locations draws one radio row per entry and reports taps back through a callback,
 * which updates that state. The connect button hands the current choice to onSelectClick, and the
 * close icon in Title calls onCloseClick.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.BusinessLocation

@Composable
internal fun SelectLocationBottomSheet(
    locations: List<BusinessLocation>,
    onSelectClick: (BusinessLocation) -> Unit,
    onCloseClick: () -> Unit,
) {
    // Starting with the first entry means some location is always selected, so the connect button
    // always has a value to pass; the list must not be empty, because first() throws
    // NoSuchElementException on an empty list.
    var state by remember { mutableStateOf(locations.first()) }

    // The nested scroll connection lets scrolling inside the lazy list cooperate with a View-based
    // parent that hosts this sheet, such as a bottom sheet container.
    Column(
        modifier = Modifier.padding(
            horizontal = 24.dp,
            vertical = 12.dp
        ).nestedScroll(rememberNestedScrollInteropConnection()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Title(onCloseClick)
        Text(
            text = stringResource(R.string.integration_google_auth_select_location_description),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )
        // Writing the tapped location into state triggers recomposition, so the radio buttons move
        // to the new choice.
        Locations(locations, state) { state = it }
        // The click lambda reads state when it runs, so it sends the latest selection rather than
        // the one present at first composition.
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(R.string.integration_common_connect_text),
            onClick = { onSelectClick(state) },
        )
    }
}

@Composable
private fun Title(onCloseClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) lets the title take the remaining width, which pushes the close button to the
        // end of the row.
        Text(
            text = stringResource(R.string.integration_google_auth_select_location_title),
            modifier = Modifier.weight(1f),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t16.strong
        )
        IconButton(
            modifier = Modifier.size(32.dp),
            onClick = onCloseClick,
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = Theme.color.text.primary,
                )
            },
        )
    }
}

@Composable
private fun Locations(
    locations: List<BusinessLocation>,
    selectedLocation: BusinessLocation,
    onLocationSelected : (BusinessLocation) -> Unit ) {

    LazyColumn() {
        // Tapping anywhere on the row or on its radio button calls the same callback, so both
        // select the location.
        items(locations){location ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable(
                    interactionSource =  remember(::MutableInteractionSource),
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = { onLocationSelected(location) },

                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                 CommonRadioButton(
                    selected = location.id == selectedLocation.id,
                    onClick = { onLocationSelected(location) }
                )

                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = location.title,
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t14.regular
                    )
                    // The second line is shown only when an address is present; otherwise the row
                    // shows just the title.
                    location.address?.let {
                        Text(
                            text = it,
                            color = Theme.color.text.secondary,
                            style = Theme.typography.text.t12.regular,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun SelectLocationBottomSheetPreview() {
    // One entry has a fourth argument and the other does not, so the preview shows rows both with
    // and without a second text line.
    val locations = listOf(
        BusinessLocation("1", "accountId", "First"),
        BusinessLocation("2", "accountId", "First",  "42 Sample Avenue, Exampleville, EX 00000")
    )
    // The preview opens with the first entry selected, and both callbacks do nothing.
    SelectLocationBottomSheet(locations, {}, {})
}
