/*
 * Draws one selectable location row, with the location name and an optional one-line address on
 * the left and a radio button on the right. A tap on the row and a tap on the radio button both
 * report the same item through onClick. The row holds no selection state: the radio mark comes
 * only from item.selected, so the caller must pass an updated item to change it. The preview
 * stacks three rows to show long-text truncation, an empty second address line and a null address.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.CustomRadioButton

@Composable
fun StripeTerminalLocationItem(
    item: TapToPayLocationItem,
    onClick: (item: TapToPayLocationItem) -> Unit
) {
    // The whole row is clickable, so a tap on the text area has the same effect as a tap on the
    // radio button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick(item)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // weight(1f) gives the text column all the width left after the spacer and radio button,
        // so long text is cut off with an ellipsis and does not push the button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = item.tapToPayLocation.name,
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // When fullAddress is blank, both the address line and its 4dp gap are skipped, so a
            // row with only a name has no empty space under it.
            if (item.tapToPayLocation.fullAddress.isNotBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = item.tapToPayLocation.fullAddress,
                    style = Theme.typography.text.t12.regular.copy(color = Theme.color.text.secondary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // A fixed 8dp gap keeps truncated text from running into the radio button.
        Spacer(modifier = Modifier.width(8.dp))

        // Sends the same item as the row click, so the caller handles either tap the same way.
        CustomRadioButton(
            selected = item.selected,
            onClick = { onClick(item) },
            selectedIcon = R.drawable.radio_btn_selected_inversed
        )
    }
}

@Preview(
    showBackground = true
)
@Composable
private fun StripeTerminalLocationItemPreview() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A very long first address line checks that the address stays on one line and ends with
        // an ellipsis.
        StripeTerminalLocationItem(
            item = TapToPayLocationItem(
                selected = true,
                tapToPayLocation = TapToPayLocation(
                    id = "id1",
                    name = "Location 1",
                    address = TapToPayLocationAddress(
                        line1 = "Street 1 with veeeeeeeeeeeeeeeeerrrry long name",
                        line2 = "Line 2",
                        city = "City 1",
                        state = "State 1",
                        postalCode = "Country 1",
                        country = "Country 1",
                    )
                )
            ), onClick = {})
        Spacer(modifier = Modifier.height(16.dp))
        StripeTerminalLocationItem(
            item = TapToPayLocationItem(
                selected = true,
                tapToPayLocation = TapToPayLocation(
                    id = "id2",
                    name = "Location 2",
                    address = TapToPayLocationAddress(
                        line1 = "Street 1",
                        line2 = "",
                        city = "City 1",
                        state = "State 1",
                        postalCode = "Country 1",
                        country = "Country 1",
                    )
                )
            ), onClick = {})
        Spacer(modifier = Modifier.height(16.dp))
        // The address is null here, which checks how the row renders with no address object.
        StripeTerminalLocationItem(
            item = TapToPayLocationItem(
                selected = true,
                tapToPayLocation = TapToPayLocation(
                    id = "id3",
                    name = "Location 2",
                    address = null
                )
            ), onClick = {})
    }
}
