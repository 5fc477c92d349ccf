/*
 * Shows an indeterminate grey spinner followed by a status text in a single left-aligned row, used
 * as a loading indicator. It holds no state, and the caller supplies only the text.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.contactmodule.presentation.compose.theme.Color

@Composable
fun LoadingBar(
    text: String,
) {
   // The padding is uneven: 15 dp start, 10 dp top, 15 dp bottom and none at the end.
   Row(
       modifier = Modifier
           .fillMaxWidth()
           .padding(start = 15.dp, top = 10.dp, end = 0.dp, bottom = 15.dp),
       horizontalArrangement = Arrangement.Start,
       verticalAlignment = Alignment.CenterVertically
   ) {
       // No progress value is passed, so the spinner runs indeterminately, drawn as a 16 dp square
       // with a thin 1 dp stroke.
       CircularProgressIndicator(
           modifier = Modifier
               .width(16.dp)
               .height(16.dp),
           color = Color.grey500,
           strokeWidth = 1.dp
       )
       // fillMaxWidth lets the text take all the row width left after the spinner, and the 10 dp
       // start padding sets the gap between them.
       Text(
           modifier = Modifier
               .fillMaxWidth()
               .padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
           text = text,
           color = Color.grey500
       )
   }
}
