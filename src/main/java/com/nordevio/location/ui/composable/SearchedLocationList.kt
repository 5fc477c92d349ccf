/*
 * Shows a list of place predictions, with a heading above it only when the list has entries. A
 * tapped prediction is handed to PhysicalLocationList and passed back to the caller through
 * onclick.
 */
package com.nordevio.location.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.location.R
import com.nordevio.location.data.places_jdo.Prediction

@Composable
fun SearchedLocationList(
    placesList: List<Prediction>,
    onclick: (Prediction) -> Unit,
) {
    // PhysicalLocationList is called even when placesList is empty, so an empty list shows no
    // heading but still goes to that composable.
    Column(
        content = {
            if (placesList.isNotEmpty()) {
                Text(
                    stringResource(R.string.location_listing_previous_location_text),
                    modifier = Modifier.padding(start = 20.dp, top = 8.dp, bottom = 8.dp),
                    color = Theme.color.text.tertiary,
                    style = Theme.typography.text.t10.strong,
                )
            }
            PhysicalLocationList(
                placesList,
                {
                    // Passes the tapped Prediction to onclick unchanged.
                    onclick(it)
                },
            )

        },
    )
}
