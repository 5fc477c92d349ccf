/*
 * Draws one row of a lazy list of state names: the name, cut to one ellipsized line, beside a
 * radio button that is checked when the name equals selectedState. Tapping either the row or the
 * button stores the name through the fragment's sharedViewModel and then navigates up.
 */
package com.nordevio.contactmodule.presentation.ui.state

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController

import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton

@Composable
internal fun LazyItemScope.StateListItem(
    index: Int,
    items: List<String>,
    fragment: StateFragment,
    selectedState: String
) {
    // index must be valid for items, or this lookup throws.
    val item = items[index]
    // Exact string match, so if items holds a name twice, both rows show as selected.
    val selected = selectedState == item
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.clickable {
            // The value is stored before navigateUp, while this screen is still current.
            fragment.sharedViewModel.updateData(item)
            fragment.findNavController().navigateUp()
        }
    ) {
        // Fixed 52dp height; the weighted Text takes the leftover width, so the radio button stays
        // at the right end.
        Row(modifier = Modifier
            .height(52.dp)
            .padding(start = 20.dp, top = 5.dp, end = 20.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Text(
                    text = item,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .padding(start = 10.dp, end = 8.dp)
                        .weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                CommonRadioButton(
                    selected = selected,
                    onClick = {
                        fragment.sharedViewModel.updateData(item)
                        fragment.findNavController().navigateUp()
                    }
                )

            })
    }
}
