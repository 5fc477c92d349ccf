/*
 * Draws a sheet column with a centred title and a close button at its end edge, then one tappable
 * text row per email item, then any caller content, such as the unassign row defined below. Taps
 * and the close button are reported only through the callbacks, and the composables keep no state
 * of their own.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem

/**
 * Sheet listing the video accounts (emails) to pick from; [extraContent] is shown below the list.
 */
@Composable
fun VideoIntegrationEmailBottomSheet(
    title: String,
    emails: List<VideoIntegrationEmailItem>,
    onEmailSelected: (VideoIntegrationEmailItem) -> Unit,
    onDismiss: () -> Unit,
    extraContent: @Composable () -> Unit = {},
) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // The title and close button share one Box, so the title is centred on the full width
        // rather than on the space left beside the button.
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.text.primary,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t16.strong
            )
            // This gives a 40 dp touch target at the end edge. Pressing it only calls onDismiss,
            // and hiding the sheet is left to the caller.
            IconButton(onClick = onDismiss, modifier = Modifier.size(40.dp).align(Alignment.CenterEnd)) {
                VideoManageCloseIcon()
            }
        }
        // Rows keep the order of the emails list, and an empty list leaves just the title and
        // extraContent. clickable comes before padding, so the whole padded row reacts to taps.
        emails.forEach { email ->
            Text(
                text = email.displayName,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onEmailSelected(email) }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.regular
            )
        }
        // Drawn after the last email row; the default empty lambda draws nothing.
        extraContent()
    }
}

/** Row that removes the account assigned to a staff member. */
@Composable
fun UnassignIdItem(onClick: () -> Unit) {
    // Styled like an email row but in the critical colour; it only forwards taps to onClick.
    Text(
        text = stringResource(R.string.integration_video_unassign),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        color = Theme.color.text.critical,
        style = Theme.typography.text.t14.regular
    )
}
