/*
 * Renders a full-screen Compose page shown while a tap-to-pay terminal is working. A header
 * illustration is pinned to the top, and centred below it sit a logo inside a spinning ring, a
 * fixed processing heading and a line of text picked by the given TapToPayTerminalStatus. The page
 * keeps no state of its own, so it shows whatever status the caller passes on each recomposition.
 * A private preview renders it with the Idle status.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.taptopay.TapToPayTerminalStatus

/**
 * The heading never changes; only the second text line follows status, through its messageResId
 * string resource.
 */
@Composable
fun TerminalStatusContent(
    status: TapToPayTerminalStatus,
    onBackClicked: () -> Unit
) {
    // With enabled set to false this handler does not intercept system back, so onBackClicked is
    // not called from here and back presses go on to the next handler.
    BackHandler(
        enabled = false,
        onBack = { onBackClicked() }
    )
    // Children are stacked in draw order, so the centred column is painted over the header image
    // wherever the two overlap.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)

    ) {
        // Header illustration at the top
        Image(
            painter = painterResource(R.drawable.stripe_tap_tp_pay_header_image),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This box takes the size of its largest child, the 80 dp ring, and centres both
            // children, so the 32 dp logo sits inside the ring.
            Box(modifier = Modifier) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.setmore_logo_loader),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )

                CircularProgressIndicator(
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center),
                    color = Colors.Icon.primary,
                    strokeWidth = 2.dp
                )
            }
            // Gives 24 dp between the loader and the heading, against the tighter 4 dp below that
            // keeps heading and status line together.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.payment_ttp_processing),
                style = TextStyles.Heading.T20.strong
            )

            Spacer(modifier = Modifier.height(4.dp))

            // A status with a missing or invalid messageResId would fail in stringResource at
            // render time.
            Text(
                text = stringResource(status.messageResId),
                style = TextStyles.Text.T14.regular.copy(
                    color = Colors.Text.secondary,
                )
            )

        }
    }
}

@ComponentPreviews
@Composable
private fun TerminalStatusPagePreview() {

    // Idle is used only for the preview; it renders the same layout as any other status, with its
    // own message.
    val status = TapToPayTerminalStatus.Idle

    TerminalStatusContent(
        status = status,
        onBackClicked = {}
    )
}
