/*
 * Shows a modal card headed "Unauthorized!" that asks whether to log in again and offers two
 * equal-width buttons, Cancel and Logout. The composable takes no parameters, so its text is fixed
 * here. Its colours come from the shared theme's Background and Primary values plus explicit black
 * for the text.
 */
package com.nordevio.contactmodule.presentation.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.nordevio.androidcommons.compose.theme.Background
import com.nordevio.androidcommons.compose.theme.Primary

@Composable
internal fun ForceLogoutDialog() {
  Dialog(onDismissRequest = {

  }, content = {
    Card(
      shape = RoundedCornerShape(10.dp),
      backgroundColor = Background
    ) {
      // Fills the card's width and sizes its height to the content, centring each child
      // horizontally.
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .wrapContentHeight()
          .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
      ) {
        // Text colour is set to black explicitly instead of relying on the card's content colour.
        Text(
          text = "Unauthorized!",
          style = MaterialTheme.typography.h3,
          modifier = Modifier
            .fillMaxWidth(),
          textAlign = TextAlign.Center,
          color = Color.Black
        )
        // Padding comes after fillMaxWidth, so the 4 dp inset sits inside the full width.
        Text(
          text = "Do you want to relogin?",
          style = MaterialTheme.typography.h6,
          modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
          textAlign = TextAlign.Center,
          color = Color.Black
        )
        // Both buttons take weight 1f and split the width equally, leaving SpaceBetween no free
        // space to distribute.
        Row(
          modifier = Modifier
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Weight is available because the button sits directly in the Row's scope; the padding
          // after it gives each button a 10 dp margin inside its half.
          TextButton(
            onClick = {

            },
            modifier = Modifier
              .weight(1f)
              .padding(10.dp)
          ) {
            Text(
              text = "Cancel",
              color = Primary

            )
          }
          TextButton(
            onClick = {
            },
            modifier = Modifier
              .weight(1f)
              .padding(10.dp)
          ) {
            Text(
              text = "Logout",
              color = Primary

            )
          }
        }
      }

    }
  })
}
