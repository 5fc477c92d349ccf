/*
 * Shows a full-screen loading state: a large accent-colored spinner centered vertically, with an
 * optional caption under it. The composable holds no state, so callers decide when to show it and
 * which text to pass.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.paymentplugin.R

@Composable
fun LoaderLayoutWithProgressText(
    text: String?
) {
    // Arrangement.Center keeps the spinner and caption together as one block in the middle of the
    // height. Each child's own CenterHorizontally align overrides the column's Alignment.Start.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // An indeterminate spinner with a fixed 80 by 80 dp size, centered on its own because the
        // column aligns to the start.
        CircularProgressIndicator(
            modifier = Modifier
                .width(80.dp)
                .height(80.dp)
                .align(alignment = Alignment.CenterHorizontally),
            color = colorResource(R.color.colorAccent)
        )

        // Both null and "" skip the caption, leaving the spinner alone in the center. The smart
        // cast lets text be passed as non-null below.
        if (!text.isNullOrEmpty()) {
            // The 16 dp top padding separates the caption from the spinner, and the font resource
            // comes from the shared commons library.
            Text(
                text = text,
                modifier = Modifier.wrapContentWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .align(alignment = Alignment.CenterHorizontally),
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_semi_bold)),
                color = colorResource(R.color.text_light_grey)
            )
        }
    }
}
