/*
 * Renders one row for a physical appointment address: a map icon, a title with an optional
 * subtitle, and a share icon. EventWidgetHelper first turns the address into a title and subtitle
 * pair, and both the text and the share action reuse that pair. A long press on the text column
 * sends the fixed key "PHYSICAL_LOCATION" to the caller, and a tap on the share icon sends out the
 * title and subtitle joined by a comma and a space. A preview builds a sample address to show the
 * layout.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.schedulingengine.models.Address
import com.nordevio.schedulingengine.models.Coordinates

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhysicalLocationView(
    address: Address,
    openLocationEvent: (lat: Double, long: Double, addressLine: String) -> Unit,
    locationShareEvent: (String) -> Unit,
    onLongPress: (String) -> Unit
) {
    // Destructuring needs the helper's result to provide component1 and component2; the check
    // further down treats an empty subtitle as absent.
    val (mappedTitle, mappedSubtitle) = EventWidgetHelper.getMappedPhysicalLocation(address)
    // Centring vertically keeps both icons level with the text column whether it shows one line or
    // two.
    Row(
        modifier = Modifier
            .background(color = Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Padding comes before size, so the image draws at 20dp while taking 36dp of width, the
        // 16dp gap being space before the text column.
        Image(
            painter = painterResource(id = R.drawable.ic_location_map_grey500),
            contentDescription = stringResource(id = R.string.event_widget_location_icon),
            modifier = Modifier
                .customTestTag("location_map")
                .padding(end = 16.dp)
                .size(20.dp)
        )

        // Remembering the source keeps one interaction source across recompositions, so the ripple
        // of a press in progress survives a redraw.
        val interactionSource = remember { MutableInteractionSource() }
        // weight(1f) gives this column all width left over by the two icons, so the share icon
        // stays at the row's end and long text is cut with an ellipsis instead of pushing it out.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = Theme.color.pressState.primary
                    ),
                    // A plain tap does nothing; only the long press is reported
                    onClick = { },
                    onLongClick = { onLongPress("PHYSICAL_LOCATION") }
                )
                .weight(1f)
        ) {

            // The title is held to one line and ends with an ellipsis when it is too long.
            Text(
                text = mappedTitle,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.regular,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // With an empty subtitle only the title is shown, centred vertically in the row.
            if (mappedSubtitle.isNotEmpty())
                Text(
                    text = mappedSubtitle,
                    textAlign = TextAlign.Start,
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t12.regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
        }

        // share button
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_icon_share),
            contentDescription = stringResource(id = R.string.event_widget_share_button),
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable(
                    onClick = {
                        locationShareEvent("$mappedTitle, $mappedSubtitle")
                    }
                )
                .customTestTag("share_icn"),
            tint = Theme.color.icon.secondary
        )
    }
}

@Preview
@Composable
fun preview() {
    // The arguments are positional, so they follow the Address constructor's parameter order.
    val address = Address(
        "Sample Towers",
        "Example Road",
        "Chennai",
        "Tamil Nadu",
        "India",
        "600020",
        Coordinates(13.0045081, 80.2547997)
    )
    // All three callbacks do nothing, so the preview shows only layout and interactions have no
    // effect.
    PhysicalLocationView(
        address = address,
        openLocationEvent = { _, _, _ ->
        }, {

        }, {

        }
    )
}
