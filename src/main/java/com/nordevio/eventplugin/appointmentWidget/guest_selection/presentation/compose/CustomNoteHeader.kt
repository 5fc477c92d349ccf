/*
 * Renders an informational note: a rounded, tinted row with a small info icon beside text whose
 * first line is a bold header string and whose remaining text is a plain placeholder string. The
 * composable reads string resources from the current context and builds the styled text once
 * through a private helper. The preview renders the note unchanged.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.compose

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun CustomNoteHeader() {
    val resources = LocalContext.current.resources

    // `remember` has no keys, so the text is built on the first composition and reused on every
    // recomposition, even if `resources` later differs.
    val customNote: AnnotatedString = remember {
        createCustomNote(resources)
    }

    // Modifier order matters: the first padding sits outside the background as a 16dp margin,
    // while the second sits inside it as the 16dp by 10dp inner spacing.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .background(
                color = Theme.color.background.canvasSecondary,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null contentDescription makes screen readers skip the icon, leaving the text to carry
        // the meaning.
        Icon(
            modifier = Modifier.size(16.dp),
            imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_info),
            contentDescription = null
        )
        Text(
            text = customNote,
            color = Theme.color.text.primary,
            style = Theme.typography.header.t12.regular
        )
    }
}

private fun createCustomNote(resources: Resources): AnnotatedString {
    return buildAnnotatedString {
        // Weight W600 applies only inside the `withStyle` block, so only the header is bold.
        val span = SpanStyle(
            fontWeight = FontWeight.W600,
        )
        // Bold header line, followed by the plain placeholder text
        withStyle(span) {
            // `appendLine` ends the header with a newline inside the bold span, so the placeholder
            // starts on its own line.
            appendLine(resources.getString(com.nordevio.eventplugin.R.string.event_widget_guest_staff_search_placeholder_header))
        }
        // Appended after the styled block closes, so this text keeps the default weight.
        append(resources.getString(com.nordevio.eventplugin.R.string.event_widget_guest_staff_search_placeholder))
    }
}

@Composable
@Preview(showBackground = true)
private fun CustomNoteHeaderPreview() {
    CustomNoteHeader()
}
