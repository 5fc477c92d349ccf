/*
 * Renders a contact's note as styled text in which the note's HTML links become tappable spans, or
 * shows an "add your note" prompt when the note is empty. The note is parsed with Jsoup to find
 * its anchor elements. Each anchor's text is then located in the cleaned note text, and that range
 * gets a blue style and a "URL" annotation. A tap on an annotated span opens the link in a
 * browser, and a tap anywhere else opens the notes sheet. A "more" row appears when the layout
 * reports text beyond four lines, and the built text is handed back to the caller through
 * getNoteAnnotatedText.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.domain.utils.handledHtmlString
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.unified.R
import kotlinx.coroutines.Job
import org.jsoup.Jsoup

@Composable
fun AnnotatedClickableText(
    fullTexts: String,
    context: Context,
    openNotesSheet: () -> Job?,
    getNoteAnnotatedText: (AnnotatedString) -> Unit
) {
    val annotatedText = buildAnnotatedString {
        val doc = Jsoup.parse(fullTexts)  // parse the note as HTML
        val links = doc.select("a")  // link elements
        val text = fullTexts.handledHtmlString
        append(text)
        // The base style runs from 0 to the length of the trimmed text, so trailing whitespace
        // gets no style; for example, "hi  " has length 4 and is styled over 0..2.
        addStyle(
            SpanStyle(
                color = Color.grey800,
                fontSize = 14.sp,
                fontWeight = FontWeight.W300,
                fontFamily = inter
            ), 0, text.trim().length
        )
        // A search cursor, so repeated link texts map to successive occurrences: two links both
        // reading "docs" get the first and then the second "docs" in the text.
        var start = 0

        for (link in links) {
            val t = link.text() ?: link.attr("href").trim()
            // Anchors with empty text are skipped, so they produce no span.
            if (t.isNotEmpty()) {
                // Offsets are found in the cleaned text rather than the raw HTML, so they match
                // the string appended above; on -1 the cursor stays put and no span is added.
                val s = text.indexOf(t.trim(), start)
                // For "see docs here" and the link text "docs", s is 4 and e is 8; e is only used
                // when s was found.
                val e = s + t.trim().length
                if (s != -1) start = e

                if (s != -1) {
                    addStyle(
                        SpanStyle(
                            color = Color.blue500,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W300,
                            fontFamily = inter
                        ), s, e
                    )
                    // The trimmed href is stored under the "URL" tag over the same range, and
                    // onClick reads it back.
                    addStringAnnotation(
                        tag = "URL",
                        annotation = link.attr("href").trim(),
                        start = s,
                        end = e
                    )
                }
            }
        }
    }

    // A per-tap flag: onClick sets it to true, and clears it when the tap hits a link, so the
    // sheet opens only for taps outside links.
    val noteClicked = remember { mutableStateOf(true) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
    )
    {
        // Set from the text layout; it is true when the text is cut off at the four-line limit,
        // and it controls the "more" row below.
        val isClickable = remember { mutableStateOf(false) }
        val interactionSource = remember { MutableInteractionSource() }
        val pressedColor = Theme.color.pressState.primary
        if (annotatedText.isNotEmpty())
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = pressedColor)
                    ) {
                        // noteClicked keeps its value between taps, so this row opens the sheet
                        // only if the last tap on the text did not hit a link.
                        if (noteClicked.value) openNotesSheet.invoke()
                    }
            ) {
                ClickableText(
                    text = annotatedText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    onTextLayout = {
                        isClickable.value = it.hasVisualOverflow
                    },
                    onClick = { offset ->
                        noteClicked.value = true
                        annotatedText.getStringAnnotations("URL", offset, offset).firstOrNull()
                            ?.let { range ->
                                noteClicked.value = false
                                context.openUrlInBrowser(
                                    (if (range.item.contains("http")) range.item else "http://" + range.item)
                                        .trim()
                                )
                            }

                        annotatedText.getStringAnnotations("wwwtype", offset, offset).firstOrNull()
                            ?.let { range ->
                                noteClicked.value = false
                                // Applies the same http-prefix rule to ranges tagged "wwwtype".
                                context.openUrlInBrowser(
                                    (if (range.item.contains("http")) range.item else "http://" + range.item)
                                        .trim()
                                )
                            }
                        if (noteClicked.value) openNotesSheet.invoke()
                    },
                    modifier = Modifier
                        .animateContentSize()
                        .customTestTag("notes")
                )
            }
        else
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = pressedColor)
                    ) {
                        // For an empty note, the tap is logged as an analytics event before the
                        // sheet opens.
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Profile_Fragment",
                                event = "cust_profile_notes"
                            )
                        )
                        openNotesSheet.invoke()
                    }
            ) {
                Text(
                    text = stringResource(id = R.string.contact_profile_notes_add_your_note_text),
                    color = Color.grey1000,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = inter,
                    modifier = Modifier.customTestTag("notes")
                )
            }

        // The "more" row depends on isClickable, which is set only once the text has been laid
        // out, so it appears on a later recomposition, and only for a non-empty note.
        if (isClickable.value && annotatedText.isNotEmpty())
            Row(modifier = Modifier
                .customTestTag("notes_trailing_btn")
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = pressedColor)
                ) {
                    openNotesSheet.invoke()
                }
                .animateContentSize()
            ) {
                Text(
                    text = stringResource(id = R.string.contact_common_more_text),
                    color = Color.blue500,
                    fontSize = 14.sp
                )
            }
        // Called during composition, so the caller receives the current annotated text on every
        // recomposition.
        getNoteAnnotatedText.invoke(annotatedText)
    }
}
