/*
 * Renders a full-screen white placeholder with a centered title, a body line and, only when a
 * button label is given, a button that runs the supplied callback. A preview shows it with sample
 * guest texts.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.eventplugin.common_composables.theme.bufferText
import com.nordevio.eventplugin.common_composables.theme.placeHolderTextStyle
import com.nordevio.eventplugin.common_composables.theme.ServiceTextColor

@Composable
fun EmptyPlaceholderLayout(titleText: String, contentText: String, buttonText: String?, buttonCallback: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The 64dp bottom padding shrinks the area the column centers in, so the content sits 32dp
        // above the true screen center.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = titleText,
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                textAlign = TextAlign.Center,
                style = placeHolderTextStyle
            )
            Text(
                text = contentText,
                modifier = Modifier, textAlign = TextAlign.Center,
                style = bufferText.copy(color = ServiceTextColor)
            )
            // A null label omits the button, so buttonCallback is never invoked.
            buttonText?.let {
                LongCenteredButton(modifier = Modifier.padding(top = 16.dp), buttonText = it, buttonClick = { buttonCallback() })
            }
        }
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PreviewLayout() {
    // The trailing lambda is empty, so tapping the preview button does nothing.
    EmptyPlaceholderLayout("No guests available","Add your first guest", "Add a Guest") {

    }
}
