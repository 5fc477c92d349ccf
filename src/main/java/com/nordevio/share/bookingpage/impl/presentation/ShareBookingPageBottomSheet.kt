/*
 * Renders a bottom sheet for sharing a booking page: a one-line title with a close button, an
 * optional QR code image, and a row with copy-link and share-link buttons.
 * ShareBookingPageBottomSheet stacks these in a column and passes its callbacks straight down.
 * QRCodeSection and ActionButtons hold no state, so every tap goes to a lambda the caller
 * supplies.
 */
package com.nordevio.share.bookingpage.impl.presentation

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices.PIXEL_7
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.share.bookingpage.impl.R

/**
 * Lays out the sheet body. The caller decides what closing, copying and sharing actually do.
 */
@Composable
fun ShareBookingPageBottomSheet(
    bitmap: Bitmap?,
    isEnabled: Boolean,
    onShareLink: () -> Unit,
    onCopyLink: () -> Unit,
    onClose: () -> Unit
) {
    // Padding is applied before background, so the canvas colour fills only the area inside the
    // 24dp inset. Swapping the two would colour the padding as well.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(PaddingValues(24.dp))
            .background(Theme.color.background.canvas),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // The title's weight(1f) takes whatever width the close button leaves. A long title is cut
        // with an ellipsis rather than pushing the button out of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.share_booking_page_title),
                color = Theme.color.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t16.strong
            )

            // Tapping calls onClose directly; this composable does not hide anything itself.
            IconButton(
                modifier = Modifier
                    .size(14.dp),
                onClick = onClose,
                content = {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            )
        }

        // Spacers are children of a column that already adds 20dp between children, so they stack
        // with it. With a bitmap there are 20 + 8 + 20 = 48dp between the header and the QR code.
        // Without one, both spacers sit next to each other, leaving 20 + 8 + 20 + 8 + 20 = 76dp
        // between the header and the buttons.
        Spacer(modifier = Modifier.height(height = 8.dp))

        // A null bitmap draws no image at all; the buttons still show.
        if (bitmap != null) {
            QRCodeSection(bitmap = bitmap)
        }

        Spacer(modifier = Modifier.height(height = 8.dp))

        ActionButtons(onShareLink = onShareLink, onCopyLink = onCopyLink)
    }
}

@Composable
private fun QRCodeSection(
    bitmap: Bitmap
) {
    // fillMaxWidth fixes the width to the full available width, and the later size cannot narrow
    // it. The box ends up full width and 144dp high, and the image is fitted inside it.
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = stringResource(id = R.string.share_booking_page_qr_content_description),
        modifier = Modifier
            .fillMaxWidth()
            .size(144.dp)
    )
}

@Composable
private fun ActionButtons(
    onShareLink: () -> Unit,
    onCopyLink: () -> Unit
) {
    // The copy button asks for half the row's width, and the share button then fills what remains
    // after the 8dp gap. For example, a 360dp row gives 180dp for copy and 172dp for share.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
            buttonText = stringResource(id = R.string.share_booking_page_copy_link_button),
            icon = com.nordevio.androiddesignsystem.R.drawable.ic_copy_pin,
            iconTint = Color.Unspecified,
            contentPadding = PaddingValues(vertical = 4.dp),
            border = BorderStroke(width = 1.dp, color = Theme.color.border.secondary),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.neutral,
                contentColor = Theme.color.text.primary
            ),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onCopyLink
        )

        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(id = R.string.share_booking_page_share_link_button),
            icon = com.nordevio.androiddesignsystem.R.drawable.ic_common_share,
            iconTint = Theme.color.icon.criticalOnPrimary,
            contentPadding = PaddingValues(vertical = 4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.accent,
                contentColor = Theme.color.text.inverse
            ),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onShareLink
        )
    }
}

/**
 * Previews only the button row on a white background, with callbacks that do nothing.
 */
@Preview(
    name = "Action Buttons",
    device = PIXEL_7,
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
private fun ActionButtonsPreview() {
    ActionButtons(
        onShareLink = {},
        onCopyLink = {}
    )
}
