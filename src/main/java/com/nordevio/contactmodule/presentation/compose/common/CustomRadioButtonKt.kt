/*
 * Draws a 24 dp radio button on a white circle, using one of two drawables chosen by selected. The
 * image sits inside a row that handles clicks with a themed ripple.
 */
package com.nordevio.contactmodule.presentation.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.compose.theme.rippleColor
import com.nordevio.contactmodule.R

@Composable
internal fun CustomRadioButton(
  selected: Boolean,
  onClick: () -> Unit
) {
  // Remembered so the same interaction source survives recomposition and the ripple keeps tracking
  // presses across redraws.
  val interactionSource = remember { MutableInteractionSource() }
  // The row, not the image, receives clicks, so the ripple covers the whole row.
  Row(
    modifier = Modifier
      .clickable(
        interactionSource = interactionSource,
        indication = ripple(color = rippleColor),
        onClick = onClick
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The image has no content description; selection state is shown only by the drawable swap.
    Image(
      painter = painterResource(
        id = (if (selected) R.drawable.radio_button_selected
        else R.drawable.radio_button_unselected)
      ),
      contentDescription = null,
      modifier = Modifier
        .size(24.dp)
        .background(Color.White, CircleShape)
      )
  }
}
