/*
 * Shows a status text in a grey base style and, when anySnapUrl occurs in it, colors its first
 * occurrence blue and tags that range with a "URL" annotation. A tap looks up that annotation at
 * the tapped offset and opens its value in the browser only if it contains "http"; taps anywhere
 * else do nothing.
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
fun AnnotatedClickableTextForStatusUpdate(
    fullText: String,
    anySnapUrl: String,
) {
    // Captured during composition so the click lambda can use it.
    val context = LocalContext.current

    val annotatedString = buildAnnotatedString {
        append(fullText)
        // The grey span ends at the trimmed text's length, counted from index 0.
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

        if (anySnapUrl.isNotEmpty()) {
            val startIndex = fullText.indexOf(anySnapUrl.trim())
            // When the URL is absent, startIndex is -1 and endIndex is meaningless; the check
            // below skips both the span and the annotation.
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

                // Holds the untrimmed anySnapUrl, which is trimmed only when opened.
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
            annotatedString.getStringAnnotations("URL", offset, offset)
                .lastOrNull()?.let { annotation ->
                Log.e("ClickableText", "AnnotatedClickableText1: ${annotation.item}")
                // A value with no "http" in it is logged but not opened.
                if (annotation.item.contains("http")) {
                    context.openUrlInBrowser(annotation.item.trim())
                }

            }

        }
    )
}
