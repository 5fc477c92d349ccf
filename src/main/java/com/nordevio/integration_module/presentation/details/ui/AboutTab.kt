/*
 * Renders the about tab of the integration details screen as a vertically scrolling column: an
 * optional wide image, a title row, then the about text. Everything shown comes from the
 * IntegrationDetailsUiModel passed in, and the only state held is the scroll state. Both image
 * loaders build a Coil ImageRequest with an SVG decoder factory, so SVG URLs decode as well as
 * bitmap formats. The preview at the end builds a sample model to render the tab.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.presentation.common.ConnectedLabel
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel

private const val IMAGE_HEIGHT = 180

@Composable
fun AboutTab(uiModel: IntegrationDetailsUiModel) {
    // Background comes before padding, so the canvas colour fills the full width including the
    // 16dp side insets. Scrolling is applied after padding, so the content scrolls inside the
    // inset area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // A null imageUrl drops only the image; both spacers still render. The title then sits 16
        // + 24 = 40dp below the top.
        uiModel.imageUrl?.let { IntegrationImage(it) }
        Spacer(modifier = Modifier.height(24.dp))
        IntegrationTitle(uiModel)
        Spacer(modifier = Modifier.height(8.dp))
        // This 16dp padding adds to the column's 16dp, so the body text is inset 32dp from the
        // screen edges. That matches the title row, which also adds 16dp.
        Text(
            text = uiModel.aboutContent,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular,
        )
    }
}

@Composable
private fun IntegrationTitle(model: IntegrationDetailsUiModel) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo renders at 40dp only when logoUrl is non-null. A null contentDescription gives
        // it no accessibility label.
        model.logoUrl?.let {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(it)
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                modifier = Modifier.Companion.size(40.dp),
                contentDescription = null
            )
        }
        Text(
            text = model.title,
            color = Theme.color.text.primary,
            style = Theme.typography.header.t14.strong
        )
        // The connected label follows the title only for connected integrations, spaced 8dp by the
        // row arrangement.
        if (model.isConnected) ConnectedLabel()
    }
}

@Composable
private fun IntegrationImage(imageUrl: String) {
    // The subcompose variant is used so the content lambda can pick a composable based on the
    // painter's current state.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(imageUrl)
            .decoderFactory(SvgDecoder.Factory()).build(),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Show a progress indicator until the image has loaded
        if (painter.state is AsyncImagePainter.State.Loading) {
            // Only the Loading state shows the spinner. Success and Error both fall through to the
            // else branch, so a failed load does not leave the spinner on screen.
            CircularProgressIndicator()
        } else {
            SubcomposeAsyncImageContent()
        }
    }
}

@Preview
@Composable
private fun AboutTabPreview() {
    // Title and about text are passed by position and the button type by name. Any other
    // constructor parameters take their defaults.
    AboutTab(
        IntegrationDetailsUiModel(
            "Google Calendar",
            "Sync appointment details from Bookwise to Google Calendar and vice versa.\n" +
                    "\n" +
                    "Aligning your calendars is a must to keep tabs on your availability. 1-way Google Calendar sync is available to everyone and displays your Bookwise appointments in GCal. 2-way Google Calendar sync is a Pro integration and mirrors events to and from GCal. Wave goodbye to double-booking with a centralized view of your schedule on any device.",
            buttonType = IntegrationDetailsUiModel.ButtonType.ChangeConnection.Disconnect(""),
        )
    )
}
