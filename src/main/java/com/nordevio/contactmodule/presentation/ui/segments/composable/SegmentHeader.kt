/*
 * Draws a header bar with a back icon button, a one-line title from a string resource and a
 * circular search image, laid out in a fixed-height row with a 1dp divider beneath it. It holds no
 * state: each click is passed straight to the matching lambda from the caller.
 */
package com.nordevio.contactmodule.presentation.ui.segments.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.primaryInterT2
import com.nordevio.contactmodule.unified.R

@Composable
fun SegmentHeader(
  backIconRes: Int = R.drawable.ic_back_headerarrow,
  onBackIconClick: () -> Unit,
  onSearchIconClick: () -> Unit,
): Unit {
  // With three children, SpaceBetween puts the back button at the start, the search image at the
  // end and the title in the gap between them.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(70.dp)
      .padding(start = 8.dp, end = 20.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    IconButton(
      onClick = { onBackIconClick() },
      modifier = Modifier,
    ) {
      Icon(
        painter = painterResource(backIconRes),
        contentDescription = "back",
      )
    }
    // One line with an ellipsis keeps long titles inside the fixed 70dp row.
    Text(
      text = stringResource(R.string.contact_segments_custom_segments_text),
      modifier = Modifier,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = primaryInterT2,
    )
    // The clip comes before clickable so the click ripple stays inside the circle.
    Image(
      painter = painterResource(R.drawable.ic__search),
      contentDescription = "search",
      modifier = Modifier
        .clip(CircleShape)
        .clickable { onSearchIconClick() },
    )
  }
  // The divider is emitted next to the Row rather than inside it, so it only sits below the row
  // when the caller places this in a vertical container.
  Divider(
    color = Color.divider,
    thickness = 1.dp,
  )
}
