/*
 * Shows a sync-in-progress strip: a white row holding a grey caption followed by a small blue
 * spinning indicator. A themed preview renders it with sample text.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.contactmodule.presentation.compose.theme.Theme

/**
 * The caller supplies the caption. The bar keeps no state, so the spinner shows for as long as the
 * caller keeps it in the composition.
 */
@Composable
fun SyncInProcessBar(text: String) {
    // Bottom padding is 2 dp larger than top padding, so the content sits slightly above the row's
    // vertical centre.
    Row(modifier = Modifier
        .background(Color.White)
        .padding(start = 20.dp, top = 2.dp, end = 20.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            color = com.nordevio.contactmodule.presentation.compose.theme.Color.grey700,
            fontSize = 14.sp,
        )
        // The 13 dp square and 1 dp stroke keep the spinner close to the 14 sp caption height. The
        // colour is passed positionally as the second argument.
        CircularProgressIndicator(modifier = Modifier
            .padding(start = 8.dp)
            .height(13.dp)
            .width(13.dp), com.nordevio.contactmodule.presentation.compose.theme.Color.blue400, strokeWidth = 1.dp)
    }
}

@Preview(showBackground = true)
@Composable
fun SyncInProcessLayoutPreview() {
    // The preview wraps the bar in the module theme.
    Theme.ComposeBasicsTheme {
        SyncInProcessBar(text = "Updating Contacts")
    }
}
