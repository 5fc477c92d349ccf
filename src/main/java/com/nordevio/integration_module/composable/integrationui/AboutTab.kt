/*
 * Renders the scrollable "About" tab of an integration's details screen from one
 * IntegrationDetailsState. The tab shows an optional full-width image, a title row with an
 * optional logo and connected label, an optional header, and the about text. Images load
 * asynchronously through Coil requests that register an SVG decoder. The composable only reads the
 * state and does not change it.
 */
package com.nordevio.integration_module.composable.integrationui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.domain.ui.IntegrationDetailsState
import com.nordevio.integration_module.presentation.common.ConnectedLabel

private const val IMAGE_HEIGHT = 180

@Composable
fun AboutTab(state: IntegrationDetailsState) {
    // Background and padding come before verticalScroll in the modifier chain, so they apply to
    // the fixed viewport while the content scrolls inside it. The 24dp spacing is placed between
    // every pair of children. This includes the zero-height Spacer, so the first visible item
    // always starts 24dp below the top.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Theme.color.background.canvas)
                .padding(horizontal = 16.dp)
                .verticalScroll(
                    rememberScrollState(),
                ),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Image Section

        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth(),
        )
        // A null imageUrl drops the image entirely, with no placeholder and no space reserved for
        // it.
        state.imageUrl?.let {
            IntegrationImage(it)
        }

        // Title Section
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // LocalContext is read inside the let block, which is allowed because the block is
                // still composable code. The logo is drawn at a fixed 32dp square, whatever its
                // source size.
                state.logoUrl?.let {
                    val context = LocalContext.current
                    AsyncImage(
                        model =
                            ImageRequest
                                .Builder(context)
                                .data(it)
                                .decoderFactory(SvgDecoder.Factory())
                                .build(),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                }
                // The title is vertically centred against the logo and the label, with 8dp between
                // whichever of them are present.
                Text(
                    text = state.title,
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t15.strong,
                )
                // The label follows the title only when the state flag is true.
                if (state.showConnectedLabel) {
                    ConnectedLabel()
                }
            }

            // An empty header is skipped rather than drawn as a blank Text, so the inner column
            // has no trailing 8dp gap below the title row.
            if (state.aboutHeader.isNotEmpty()) {
                Text(
                    text = state.aboutHeader,
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.regular,
                )
            }
        }

        // About Section
        Text(
            text = state.aboutContent,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular,
        )
    }
}

/**
 * Only the width is constrained here, so the image's height comes from the loaded image rather
 * than from a fixed value.
 */
@Composable
private fun IntegrationImage(url: String) {
    val context = LocalContext.current
    SubcomposeAsyncImage(
        model =
            ImageRequest
                .Builder(context)
                .data(url)
                .decoderFactory(SvgDecoder.Factory())
                .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // No separate loading or error slots are given, so this single call draws whatever the
        // current painter state is.
        SubcomposeAsyncImageContent()
    }
}

@Preview(showBackground = true)
@Composable
private fun AboutTabPreview() {
    // Fields left out of this constructor take their defaults from IntegrationDetailsState.
    AboutTab(
        state =
            IntegrationDetailsState(
                isLoading = false,
                title = "Google Calendar",
                aboutContent = "Sync appointment details from Planora to Google Calendar and vice versa.",
                aboutHeader = "Aligning your calendars is a must to keep tabs on your availability. 1-way Google Calendar sync is available to everyone and displays your Planora appointments in GCal. 2-way Google Calendar sync is a Pro integration and mirrors events to and from GCal. Wave goodbye to double-booking with a centralized view of your schedule on any device.",
                showConnectedLabel = true,
            ),
    )
}
