/*
 * Renders a text block in a grey base style, then colors each listed name and the given URL where
 * they first occur and makes them tappable. Names carry an "ID" annotation holding the entry's id,
 * and the URL carries a "URL" annotation holding itself. A tap looks up both tags at the tapped
 * offset, passing a found id to onNameClicked and opening a found URL in the browser.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.util.Log
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.inter

@Composable
fun AnnotatedClickableText(
    fullText: String,
    linkText: MutableList<ChatModel>,
    onNameClicked: (String) -> Unit,
    anySnapUrl: String = ""
) {
    // Read during composition so the click lambda, which runs later, can still open the browser.
    val context = LocalContext.current
    val annotatedString = buildAnnotatedString {
        append(fullText)
        // The base span ends at the trimmed length counted from index 0, so for "  hi " it covers
        // offsets 0 to 2; later spans override its color where they overlap.
        addStyle(
            style = SpanStyle(
                color = Color.grey50,
                fontSize = 14.sp,
                fontWeight = FontWeight.W300,
                fontFamily = inter
            ),
            start = 0, // Start styling from the beginning of the text
            end = fullText.trim().length // Apply style to the entire text
        )
        linkText.forEach {
            // indexOf returns the first match only, so a repeated name is marked once; a name
            // absent from the text gives -1, which both checks below skip.
            val startIndex = fullText.indexOf(it.name.trim())
            val endIndex = startIndex + it.name.trim().length

            if (startIndex != -1) {
                addStyle(
                    style = SpanStyle(
                        color = Color.black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W300,
                        fontFamily = inter
                    ),
                    start = startIndex,
                    end = endIndex
                )
            }

            // "@Guest" is still colored black but gets no annotation, so tapping it does nothing.
            if (startIndex != -1 && it.name != "@Guest") {
                addStringAnnotation(
                    tag = "ID",
                    annotation = it.id,
                    start = startIndex,
                    end = endIndex
                )
            }
        }

        if (anySnapUrl.isNotEmpty()) {
            val startIndex = fullText.indexOf(anySnapUrl.trim())
            val endIndex = startIndex + anySnapUrl.trim().length

            if (startIndex != -1) {
                addStyle(
                    style = SpanStyle(
                        color = androidx.compose.ui.graphics.Color.Blue,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W300,
                        fontFamily = inter
                    ),
                    start = startIndex,
                    end = endIndex
                )

                // The stored value is the untrimmed anySnapUrl, while the range uses the trimmed
                // one.
                addStringAnnotation(
                    tag = "URL",
                    annotation = anySnapUrl,
                    start = startIndex,
                    end = endIndex
                )
            }
        }
    }

    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations("ID", offset, offset)
                .lastOrNull()?.let { annotation ->
                    Log.e("ClickableText", "AnnotatedClickableText1: ${annotation.item}")
                    onNameClicked(annotation.item)
                }

            annotatedString.getStringAnnotations("URL", offset, offset)
                .lastOrNull()?.let { annotation ->
                    Log.e("ClickableText", "AnnotatedClickableText1: ${annotation.item}")
                    // Values without "http" are only logged, never opened.
                    if (annotation.item.contains("http")) {
                        context.openUrlInBrowser(annotation.item.trim())
                    }
                }
        }
    )
}
