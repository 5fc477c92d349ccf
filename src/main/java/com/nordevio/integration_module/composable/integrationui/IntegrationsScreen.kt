/*
 * Renders a scrollable list of integrations from the given state, mixing section headers and
 * service rows. IntegrationsScreen walks state.integrations once and dispatches each item by
 * subtype: headers go to SectionHeader, and services go to ServiceItem wrapped in a clickable
 * modifier. Two callbacks report user actions: tapping a row sends that service to onItemClick,
 * and tapping the Get Pro badge sends it to onTryProClicked. Items of any other subtype render
 * nothing, and the only state held is one interaction source per service row.
 */
package com.nordevio.integration_module.composable.integrationui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.integration_module.domain.ui.IntegrationDisplayItem
import com.nordevio.integration_module.presentation.common.ConnectedLabel
import com.nordevio.integration_module.domain.ui.IntegrationsState

@Composable
fun IntegrationsScreen(
    state: IntegrationsState,
    onItemClick: (IntegrationDisplayItem.Service) -> Unit,
    onTryProClicked: (IntegrationDisplayItem.Service) -> Unit
) {
    LazyColumn(
        contentPadding = PaddingValues(16.dp)
    ) {
        // Each row is keyed by item.key, so remembered state such as the interaction source stays
        // with its item when the list changes order. Two items with the same key make LazyColumn
        // throw.
        itemsIndexed(items = state.integrations, key = { _, item -> item.key }) { index, item ->
            when (item) {
                is IntegrationDisplayItem.Header -> {
                    // Every header except the first gets top spacing. A header at index 0 gets
                    // 0dp, while a header at index 3 gets 20dp, which separates it from the
                    // service above.
                    SectionHeader(item.title, index > 0)
                }

                is IntegrationDisplayItem.Service -> {
                    // remember keeps the same interaction source for this row across
                    // recompositions, so the ripple follows this row's press state.
                    val interaction = remember { MutableInteractionSource() }
                    val indication = ripple(
                        color = Theme.color.pressState.primary
                    )

                    // The clickable modifier is built here and handed to ServiceItem, so the whole
                    // row reports the service captured in this iteration.
                    val modifier = Modifier.clickable(
                        interactionSource = interaction,
                        indication = indication
                    ) { onItemClick(item) }

                    // The badge callback is adapted to a no-argument lambda, so ServiceItem never
                    // needs the service type to report it.
                    ServiceItem(modifier, item) { onTryProClicked(item) }
                }
                else -> Unit
            }
        }
    }
}

@Composable
private fun ServiceItem(
    modifier: Modifier,
    service: IntegrationDisplayItem.Service,
    onTryProClicked: () -> Unit
) {
    // Padding is chained after the caller's clickable modifier, so the 12dp vertical padding lies
    // inside the tappable area.
    Column(
        modifier = modifier.padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            AsyncImage(
                model = service.logoUrl,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )

            Text(
                text = service.name,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.strong
            )

            // The Try Pro badge takes precedence. If both flags are true, only the badge shows,
            // and the connected label appears only when showTryProLabel is false.
            if (service.showTryProLabel) {
                GetProLayout(
                    modifier = Modifier,
                    textRes = R.string.android_design_system_get_pro,
                    getProConfig = GetProConfig.RoundCornersSmall,
                    onViewClick = onTryProClicked
                )
            } else if (service.showConnectedLabel) {
                ConnectedLabel()
            }

            // The weighted spacer takes all leftover width, which pushes the arrow to the row's
            // end whatever the name length.
            Spacer(Modifier.weight(1f))

            // A 16dp size with 4dp padding on every side leaves an 8dp area for the drawn arrow.
            Icon(
                painter = painterResource(R.drawable.ic_generic_right_arrow),
                contentDescription = stringResource(R.string.android_design_common_right_arrow),
                modifier = Modifier
                    .size(16.dp)
                    .padding(4.dp),
            )
        }
        // The 28dp start inset equals the 20dp logo plus the row's 8dp spacing, so the description
        // lines up under the service name.
        Text(
            text = service.description,
            modifier = Modifier.padding(start = 28.dp),
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t12.regular
        )
    }
}

@Composable
private fun SectionHeader(title: String, addTopPadding: Boolean) {
    // The header's bottom padding is a fixed 4dp, and its top padding is chosen by the caller.
    Text(
        text = title,
        modifier = Modifier.padding(top = if (addTopPadding) 20.dp else 0.dp, bottom = 4.dp),
        color = Theme.color.text.secondary,
        fontWeight = FontWeight.W600,
        letterSpacing = 0.1.sp,
        style = Theme.typography.text.t10.strong
    )
}

@Preview
@Composable
private fun IntegrationScreenPreview() {
    // The sample data covers one header, one connected service and one Try Pro service. The logo
    // URLs are empty and both callbacks do nothing.
    IntegrationsScreen(
        IntegrationsState(
            isLoading = false, integrations = listOf(
                IntegrationDisplayItem.Header(title = "Video Meeting"),
                IntegrationDisplayItem.Service(
                    id = "2",
                    name = "Zoom",
                    description = "Zoom is a video conferencing tool that allows you to host meetings with up to 100 participants.",
                    showConnectedLabel = true,
                    showTryProLabel = false,
                    logoUrl = "",
                    analyticsEvent = null,
                    tryProDestination = BillingViews.IntegrationsZoom
                ),
                IntegrationDisplayItem.Service(
                    id = "3",
                    name = "Google Meet",
                    description = "Google Meet is a video conferencing tool that allows you to host meetings with up to 100 participants.",
                    showConnectedLabel = false,
                    showTryProLabel = true,
                    logoUrl = "",
                    analyticsEvent = null,
                    tryProDestination = BillingViews.IntegrationsZoom
                )
            )
        ),
        {},
        {}
    )
}
