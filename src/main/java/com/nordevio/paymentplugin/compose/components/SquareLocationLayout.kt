/*
 * Shows a list of locations as rows with radio buttons, plus a full-width Next button pinned to
 * the bottom of the screen. The selected location lives in local Compose state, seeded from the
 * model parameter. Clicking a row or its radio button updates that state and then calls
 * onItemClick with the item. The Next button only calls onNextClick and passes no selection, so
 * the caller has to track the choice through onItemClick. A preview renders two sample locations
 * with the first one selected.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.jdo.SquareLocationModel

@Composable
fun SquareLocationLayout(
    squareLocationModel: List<SquareLocationModel>,
    model: SquareLocationModel?,
    onItemClick: (SquareLocationModel) -> Unit,
    onNextClick: () -> Unit
) {
    // remember runs its initializer only on the first composition. A later change to the model
    // parameter does not reset the selection. A null model leaves no row selected until the user
    // clicks one.
    val currentSelected = remember { mutableStateOf(model) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
    ) {
        // The 64dp bottom padding leaves room for the Next button, which is aligned over the
        // bottom of the same Box.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each row gets its own remembered interaction source, which feeds the clickable's
            // ripple and pressed state.
            items(squareLocationModel) { item ->
                val source = remember { MutableInteractionSource() }
                val indication = ripple(color = Theme.color.pressState.primary)
                // Keying remember on item and onItemClick means the lambda is rebuilt only when
                // either of them changes. The lambda updates the local selection before it
                // notifies the caller, so the radio button already reflects the click by the next
                // recomposition.
                val onClick = remember(item, onItemClick) {
                    {
                        currentSelected.value = item
                        onItemClick(item)
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = source, indication = indication, onClick = onClick
                        )
                        .customTestTag("select_location"),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Selection is matched by id, not by object identity. If two items share an
                    // id, both show as selected.
                    val areEqual = item.id == currentSelected.value?.id
                    // The radio button's click handler has the same effect as the row click, so
                    // tapping either one selects the item.
                    val onClick = remember(item, onItemClick) {
                        {
                            currentSelected.value = item
                            onItemClick(item)
                        }
                    }
                    CommonRadioButton(
                        selected = areEqual, onClick = onClick
                    )
                    Column(
                        modifier = Modifier
                            .customTestTag("locaton_next"),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = item.location,
                            color = Theme.color.text.primary,
                            style = Theme.typography.text.t14.regular
                        )
                        // The id is shown as secondary text under the location name.
                        Text(
                            text = item.id,
                            color = Theme.color.text.secondary,
                            style = Theme.typography.text.t12.regular
                        )
                    }
                }
            }
        }

        // Aligned to BottomCenter inside the Box, the button sits above the list's padded bottom
        // area.
        CommonTextButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(8.dp),
            buttonText = stringResource(R.string.payment_common_next),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onNextClick,
        )
    }
}

@Composable
@Preview
private fun SquareLocationLayoutPreview() {
    // Sample data for the list of locations
    val squareLocations = listOf(
        SquareLocationModel("1", "India"),
        SquareLocationModel("2", "Germany"),
    )
    // This instance is separate from the first list entry, but its id "1" matches that entry.
    // Since selection compares ids, the India row renders as selected.
    val sampleSelectedLocation = SquareLocationModel("1", "India")
    // No-op handler for item selection
    val onItemClick: (SquareLocationModel) -> Unit = remember {
        { _ -> }
    }

    // No-op handler for the "Next" button
    val onNextClick = remember {
        {}
    }

    // Use the layout composable in the preview
    SquareLocationLayout(
        squareLocationModel = squareLocations,
        model = sampleSelectedLocation,
        onItemClick = onItemClick,
        onNextClick = onNextClick
    )
}
