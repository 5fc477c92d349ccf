/*
 * Renders note HTML as a notes icon beside text whose link labels are underlined and open their
 * URLs in a browser when tapped. Jsoup parses the HTML into plain body text, and each anchor's
 * label is found in that text and given a link style plus a "URL" string annotation over the same
 * range. A tap reads the annotation at the tapped offset. The text is capped at four lines until
 * an expand toggle, shown from the last layout result, flips a remembered flag.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.ExpandableTextWithIcon
import org.jsoup.Jsoup
import org.jsoup.nodes.TextNode

/**
 * Places the icon and the note text side by side on the canvas background, with the icon's end
 * padding separating them.
 */
@Composable
internal fun AnnotatedClickableNoteLinkText(fullNoteText: String, context: Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Theme.color.background.canvas),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val startPadding = 16.dp
        val iconSize = 20.dp
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_icon_notes),
            contentDescription = stringResource(R.string.event_widget_notes_button),
            modifier = Modifier
                .customTestTag("note_icn")
                .padding(end = startPadding)
                .size(iconSize),
            tint = Theme.color.icon.tertiary,
        )
        AnnotatedClickableText(
            fullNoteText,
            context
        )
    }
}

@Composable
fun AnnotatedClickableText(
    fullTexts: String,
    context: Context
) {
    // The expanded flag and the last layout result survive recomposition, while the annotated
    // string is rebuilt from fullTexts on every recomposition.
    var expanded by remember { mutableStateOf(false) }
    var textLayoutResultState by remember { mutableStateOf<TextLayoutResult?>(null) }
    val builder = AnnotatedString.Builder()

    val parsedText = Jsoup.parse(fullTexts)
    // text() strips tags and normalises whitespace, so every offset below indexes this string, not
    // the raw HTML.
    val textToDisplay: String = parsedText.body().text()

    builder.append(textToDisplay)

    val defaultSpanStyle =
        Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary).toSpanStyle()
    builder.addStyle(
        defaultSpanStyle, 0, textToDisplay.trim().length
    )

    val aList = parsedText.select("a")

    // Carries the end of the previous match from one anchor to the next.
    var start = 0

    for (item in aList) {
        val url = item.attr("href").trim()
        val label: String = item.text() ?: url
        if (label.isNotEmpty()) {
            // Each search starts at the anchor's own position in the plain text, and never before
            // the end of the previous match, so a label that appears several times maps to its
            // occurrences in document order.
            val marker = TextNode("\uFFFF")
            // Placing a marker node just before the anchor and finding it in the body text gives
            // the anchor's offset in the same normalised text. For "Go <a>here</a>" the marker
            // sits at index 3, so the search for "here" starts at 3 and matches 3 to 7. The marker
            // is removed before the next anchor is handled.
            item.before(marker)
            val anchorStart = parsedText.body().text().indexOf('\uFFFF')
            marker.remove()
            // The search uses the trimmed label and is case-sensitive.
            start = textToDisplay.indexOf(label.trim(), maxOf(start, anchorStart), ignoreCase = false)
            val end = start + label.trim().length
            if (start != -1) {
                builder.addStyle(
                    Theme.typography.text.t14.regular.copy(
                        color = Theme.color.text.link,
                        textDecoration = TextDecoration.Underline
                    ).toSpanStyle(), start, end
                )
                // The "URL" tag must match the tag that onClick queries.
                builder.addStringAnnotation("URL", url, start, end)
            }
            start = end
        }
    }

    val annotatedText = builder.toAnnotatedString()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Int.MAX_VALUE lifts the four-line cap while the note is expanded.
        val showMaxLine: Int = if (expanded) Int.MAX_VALUE else 4

        ClickableText(
            text = annotatedText,
            modifier = Modifier
                .customTestTag("notes")
                .animateContentSize(),
            maxLines = showMaxLine,
            onTextLayout = { textLayoutResultState = it },
            onClick = { offset ->

                annotatedText.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
                    // This runs only when a "URL" annotation spans the tapped offset, so taps
                    // outside links do nothing. The stored href is trimmed again before it is
                    // opened.
                    context.openUrlInBrowser(it.item.trim())
                }
            }
        )
        LaunchedEffect(textLayoutResultState) {

        }

        // This reads the layout stored by onTextLayout, so before the first layout no button is
        // shown. While collapsed, maxLines caps lineCount at four, so the button appears through
        // visual overflow. When expanded, a line count above four keeps the button visible so the
        // note can be collapsed again.
        val showExpandButton: Boolean =
            (textLayoutResultState?.lineCount ?: 0) > 4 || textLayoutResultState?.hasVisualOverflow == true

        if (showExpandButton) {
            ExpandableTextWithIcon(
                expanded = expanded,
                onClick = {
                    expanded = expanded.not()
                }
            )
        }

    }
}
