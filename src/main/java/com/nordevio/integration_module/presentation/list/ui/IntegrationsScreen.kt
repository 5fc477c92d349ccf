/*
 * Renders the integrations list as a lazy column that mixes section headers and service rows, both
 * taken in order from IntegrationsState. IntegrationsScreen picks a composable for each item by
 * its type: headers go to SectionHeader and services go to ServiceItem. A tap anywhere on a
 * service row is forwarded to onItemClick. A tap on the optional Get Pro label is forwarded to
 * onTryProClicked, with the same service object. The preview builds a header and two services so
 * that both label branches in a row can be seen.
 */
package com.nordevio.integration_module.presentation.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.integration_module.presentation.common.ConnectedLabel
import com.nordevio.integration_module.presentation.list.IntegrationDisplayItem
import com.nordevio.integration_module.presentation.list.IntegrationsState

@Composable
fun IntegrationsScreen(
    state: IntegrationsState,
    onItemClick: (IntegrationDisplayItem.Service) -> Unit,
    onTryProClicked: (IntegrationDisplayItem.Service) -> Unit,
) {
    // The 16dp content padding surrounds the whole list, not each row, so rows sit edge to edge
    // and only their own vertical padding separates them.
    LazyColumn(
        contentPadding = PaddingValues(16.dp)
    ) {
        // Each item's key must be unique within the list, because Compose rejects duplicate lazy
        // keys. Passing index > 0 means only a header at the very top drops its top gap: a header
        // at index 0 gets 0dp, while one at index 3 gets 20dp.
        itemsIndexed(items = state.integrations, key = { _, item -> item.key }) { index, item ->
            when (item) {
                is IntegrationDisplayItem.Header -> SectionHeader(item.title, index > 0)
                is IntegrationDisplayItem.Service -> {
                    // The clickable modifier is built here, with one remembered interaction source
                    // per row, and handed to ServiceItem. There it is applied before the padding,
                    // so the ripple and the tap area cover the padded space too.
                    ServiceItem(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                color = Theme.color.pressState.primary
                            ),
                            onClick = { onItemClick(item) }
                        ),
                        service = item,
                        onTryProClicked = { onTryProClicked(item) }
                    )
                }
            }
        }
    }
}

@Composable
private fun ServiceItem(
    modifier: Modifier,
    service: IntegrationDisplayItem.Service,
    onTryProClicked: () -> Unit,
) {
    // Vertical padding of 12dp frames the row. The 8dp spacing separates the logo line from the
    // description below it.
    Column(
        modifier.padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = service.logoUrl,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(Modifier.width(16.dp))
            Text(
                text = service.name,
                color = Theme.color.text.primary,
                style = Theme.typography.header.t14.strong
            )
            Spacer(Modifier.width(8.dp))
            // The Get Pro label takes precedence over the connected label. A service with both
            // flags set, like the first preview item, shows only Get Pro. The connected label
            // appears only when showGetProLabel is false.
            if (service.showGetProLabel) {
                GetProLayout(
                    modifier = Modifier,
                    textRes = service.getProButtonRes,
                    getProConfig = GetProConfig.RoundCorners,
                    onViewClick = onTryProClicked
                )
            }else if(service.showConnectedLabel){
                ConnectedLabel()
            }
            // This weighted spacer takes up the remaining width, which pushes the arrow icon to
            // the trailing edge whatever labels are shown.
            Spacer(Modifier.weight(1f))
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_right_arrow),
                contentDescription = stringResource(R.string.android_design_common_right_arrow),
                modifier = Modifier
                    .size(16.dp)
                    .padding(2.dp),
                tint = Theme.color.icon.primary
            )
        }
        // A start padding of 40dp equals the 24dp logo plus the 16dp spacer, so the description
        // lines up under the service name rather than under the logo.
        Text(
            text = service.description,
            modifier = Modifier.padding(start = 40.dp),
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t14.regular
        )
    }
}

@Composable
private fun SectionHeader(title: String, withTopPadding: Boolean) {
    // Each header has a fixed 8dp gap below it. The top gap depends on the caller's withTopPadding
    // flag, which separates one section from the previous one.
    Text(
        text = title,
        modifier = Modifier.padding(
            top = if (withTopPadding) 20.dp else 0.dp,
            bottom = 8.dp
        ),
        color = Theme.color.text.primary,
        style = Theme.typography.header.t14.strong
    )
}

@Composable
@Preview
private fun IntegrationScreenPreview() {
    // This sample covers both label branches. The first service sets both flags and shows Get Pro,
    // while the second service shows the connected label.
    val list = listOf(
        IntegrationDisplayItem.Header(
            "Video Meeting",
        ),
        IntegrationDisplayItem.Service(
            id = "2",
            name = "Zoom",
            description = "Zoom is a video conferencing tool that allows you to host meetings with up to 100 participants.",
            showGetProLabel = true,
            getProButtonRes = R.string.android_design_system_get_pro,
            showConnectedLabel = true,
            logoUrl = "",
            billingDestination = BillingViews.IntegrationsZoom,
            analyticsEvent = ""
        ),
        IntegrationDisplayItem.Service(
            id = "3",
            name = "Google Meet",
            description = "Google Meet is a video conferencing tool that allows you to host meetings with up to 100 participants.",
            showGetProLabel = false,
            getProButtonRes = R.string.android_design_system_get_pro,
            showConnectedLabel = true,
            logoUrl = "",
            billingDestination = BillingViews.IntegrationsZoom,
            analyticsEvent = ""
        )
    )
    // Both callbacks do nothing here, so taps in the preview have no effect.
    IntegrationsScreen(
        state = IntegrationsState(true, list),
        onItemClick = { },
        onTryProClicked = {}
    )
}
