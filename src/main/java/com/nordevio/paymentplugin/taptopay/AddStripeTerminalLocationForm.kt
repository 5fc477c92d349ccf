/*
 * Renders a stateless Tap to Pay location form whose text fields read their values from
 * state.location and report edits upward. Each edit copies the current location with one field
 * changed and hands that whole new TapToPayLocation to onLocationDetailsUpdated. The caller must
 * feed the result back in as state, or the field will not change on screen. Country text comes
 * from state.countryName and is chosen through onSelectCountryClicked rather than typed.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.OutlinedFormTextField

@Composable
fun AddStripeTerminalLocationForm(
    state: AddStripeTerminalLocationState,
    onLocationDetailsUpdated: (TapToPayLocation) -> Unit,
    onSelectCountryClicked: () -> Unit
) {


    // Fields stack to fill the available space, with 16dp between each and aligned to the start.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The name sits directly on the location, so it is copied in even when the address is
        // null.
        OutlinedFormTextField(
            label = stringResource(R.string.payment_ttp_add_location_name_label),
            onTextChange = {
                onLocationDetailsUpdated(
                    state.location.copy(name = it)
                )
            },
            value = state.location.name
        )

        // Address parts go through address?.copy, so with a null address the callback gets the
        // location with its address still null. The field shows an empty string if either the
        // address or line1 is null. With an address present, typing "5" into an empty line1 sends
        // a copy whose line1 is "5".
        OutlinedFormTextField(
            label = stringResource(R.string.payment_ttp_add_location_address_label),
            onTextChange = {
                onLocationDetailsUpdated(
                    state.location.copy(address = state.location.address?.copy(line1 = it))
                )
            },
            value = if (state.location.address != null) state.location.address.line1 ?: "" else ""
        )

        OutlinedFormTextField(
            label = stringResource(R.string.payment_ttp_add_location_city_label),
            onTextChange = {
                onLocationDetailsUpdated(
                    state.location.copy(address = state.location.address?.copy(city = it))

                )
            },
            value = if (state.location.address != null) state.location.address.city ?: "" else ""
        )

        // State and postal code share one row, each weighted .5f, so they split the width left
        // after the 4dp spacer equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top

        ) {
            OutlinedFormTextField(
                modifier = Modifier.weight(.5f),
                label = stringResource(R.string.payment_ttp_add_location_state_label),
                onTextChange = {
                    onLocationDetailsUpdated(
                        state.location.copy(address = state.location.address?.copy(state = it))

                    )
                },
                value = if (state.location.address != null) state.location.address.state ?: "" else ""
            )

            Spacer(modifier = Modifier.width(4.dp))

            OutlinedFormTextField(
                modifier = Modifier.weight(.5f),
                label = stringResource(R.string.payment_ttp_add_location_zip_code_label),
                onTextChange = {
                    onLocationDetailsUpdated(
                        state.location.copy(address = state.location.address?.copy(postalCode = it))

                    )
                },
                value = if (state.location.address != null) state.location.address.postalCode ?: "" else ""
            )
        }

        // Read-only and clickable, so taps go to onSelectCountryClicked; its text comes from
        // state.countryName, not from the location's address.
        OutlinedFormTextField(
            label = stringResource(R.string.payment_ttp_add_location_country_label),
            onTextChange = {
                // Country can't be updated by editing text, so this method will never be called
            },
            value = state.countryName,
            readOnly = true,
            isClickable = true,
            onClick = onSelectCountryClicked,
            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = null
                )
            }
        )
    }
}
