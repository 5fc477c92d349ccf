/*
 * Shows note text with its web addresses tappable: Util.getAnnotatedString marks each address with
 * a URL annotation, and a tap on a character inside one opens that address through the platform's
 * URI handler.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import com.nordevio.eventplugin.common_composables.theme.notesTextStyle
import com.nordevio.eventplugin.commonUtil.util.Util

/**
 * Has to equal the tag that Util.getAnnotatedString writes, or taps never find an address.
 */
private const val URL_TAG = "URL"

/**
 * Shows the text with each web address in it underlined in the link colour; tapping one opens it.
 */
@Composable
fun LinkifyText(
    text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) {
    val uriHandler = LocalUriHandler.current
    // Keyed on text, so the address scan runs again only when the text changes.
    val annotated = remember(text) { Util().getAnnotatedString(text) }
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = notesTextStyle,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout
    ) { offset ->
        annotated.getStringAnnotations(URL_TAG, offset, offset).firstOrNull()?.let {
            uriHandler.openUri(it.item)
        }
    }
}
