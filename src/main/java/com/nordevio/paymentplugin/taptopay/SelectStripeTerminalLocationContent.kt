/*
 * Renders a stateless location picker: a header with back navigation, a description, a lazily
 * built list of location rows, an add-location button, and a Next button pinned to the bottom.
 * Every value comes from the passed state, and every user action goes back out through a callback.
 * The only thing the screen derives itself is a remembered flag saying whether any row is
 * selected, and that flag drives the Next button. A loader is emitted when the state requests it,
 * and a preview feeds the screen three sample rows.
 */
package com.nordevio.paymentplugin.taptopay

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R

/**
 * Checking a row only reports that item through onLocationChecked, so the caller must supply new
 * state with updated selected flags. onLocationSelected takes no argument, so the caller must
 * already know which row is selected.
 */
@Composable
fun SelectStripeTerminalLocationContent(
    state: SelectStripeTerminalLocationState,
    onNavigateUp: () -> Unit,
    onAddLocationClicked: () -> Unit,
    onLocationChecked: (TapToPayLocationItem) -> Unit,
    onLocationSelected: () -> Unit,
) {

    // The flag is recomputed only when the locations key differs from the previous one. For
    // example, rows flagged true, false, false give true, which enables Next.
    val isLocationSelected = remember(state.locations) {
        state.locations.any { it.selected }
    }

    // A Box is used so the Next button can be aligned to the bottom edge independently of the
    // column's content.
    Box(
        Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
    ) {
        Column {
            CommonHeader(
                onBackClick = onNavigateUp,
                title = stringResource(R.string.payment_ttp_select_location),
            )

            Text(
                text = stringResource(R.string.payment_ttp_select_location_description),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = Theme.typography.text.t14.regular.copy(Theme.color.text.secondary),
            )

            Spacer(modifier = Modifier.height(24.dp))
            // With an empty list, both the LazyColumn and its trailing spacer are skipped, so the
            // add button sits 24dp below the description.
            if (state.locations.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Every row receives the same onLocationChecked callback and passes its own
                    // item back through it.
                    items(state.locations) { locationItem ->
                        StripeTerminalLocationItem(locationItem, onLocationChecked)
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))
            }
            // The add button is placed after the list inside the column, so it moves down as the
            // number of rows grows.
            StripeTerminalAddLocationButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                onAddLocationClicked,
            )

        }

        // The border colour follows the same flag as enabled: accent when a row is selected, the
        // disabled neutral colour otherwise.
        CommonTextButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth()
                .height(48.dp),
            buttonText = stringResource(R.string.payment_common_next),
            enabled = isLocationSelected,
            border = BorderStroke(
                1.dp,
                if (isLocationSelected) Theme.color.border.accent
                else Theme.color.background.neutralDisabled
            ),
            onClick = onLocationSelected
        )

    }

    // The loader is emitted after the Box as its sibling, so its placement depends on the layout
    // that hosts this composable.
    if (state.showLoader) {
        CommonCircularProgressBar()
    }
}

/**
 * The samples cover a long first address line, an empty second line and a null address. Since the
 * first row is selected, the Next button appears enabled.
 */
@ComponentPreviews
@Composable
private fun SelectStripeTerminalLocationContentPreview() {
    SelectStripeTerminalLocationContent(
        state = SelectStripeTerminalLocationState(
            locations = listOf(
                TapToPayLocationItem(
                    TapToPayLocation(
                        id = "id1",
                        name = "Location 1",
                        address = TapToPayLocationAddress(
                            line1 = "Street 1 with veeeeeeeeeeeeeeeeerrrry long name",
                            line2 = "Line 2",
                            city = "City 1",
                            state = "State 1",
                            postalCode = "Country 1",
                            country = "Country 1"
                        )
                    ),
                    selected = true,
                ),
                TapToPayLocationItem(
                    TapToPayLocation(
                        id = "id2",
                        name = "Location 2",
                        address = TapToPayLocationAddress(
                            line1 = "Street 1",
                            line2 = "",
                            city = "City 1",
                            state = "State 1",
                            postalCode = "Country 1",
                            country = "Country 1"
                        )
                    ),
                    selected = false,
                ),
                TapToPayLocationItem(
                    TapToPayLocation(
                        id = "id3",
                        name = "Location 2",
                        address = null
                    ),
                    selected = false,
                ),
            )
        ),
        onNavigateUp = {},
        onAddLocationClicked = {},
        onLocationChecked = {},
        onLocationSelected = {}
    )
}
