/*
 * Draws pill-shaped floating buttons with Jetpack Compose. FloatingTextButton does all the work:
 * it draws an optional tinted icon and a label, with a shadow, a background, a ripple and click
 * handling. GetProFloatingButton only passes fixed theme colors, a brand icon and a test tag into
 * it. The preview shows that preset with a no-op click.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun GetProFloatingButton(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
  @StringRes textId: Int = R.string.android_design_system_get_pro
) {
  // The test tag is added after the caller's modifier, and the label is looked up from resources
  // during composition.
  FloatingTextButton(
    text = stringResource(textId),
    textColor = Theme.color.text.positiveSecondary,
    backgroundColor = Theme.color.background.positiveSecondaryHover,
    modifier = modifier.customTestTag(tag = "get_pro"),
    icon = R.drawable.ic_grow_brand_logo,
    iconColor = Theme.color.icon.positiveHover,
    onClick = onClick
  )
}

@Composable
fun FloatingTextButton(
  text: String,
  textColor: Color,
  backgroundColor: Color,
  modifier: Modifier = Modifier,
  @DrawableRes icon: Int? = null,
  iconColor: Color = Color.Transparent,
  onClick: () -> Unit,
) {
  // The 16dp padding comes first, so the shadow, background and clickable area all sit inside that
  // margin. RoundedCornerShape(50) means 50 percent corners, which turns any height into a full
  // pill.
  Box(
    contentAlignment = Alignment.TopStart,
    modifier = modifier
      .padding(16.dp)
      .shadow(
        16.dp,
        RoundedCornerShape(50),
        ambientColor = Theme.color.background.positivePressed,
        spotColor = Theme.color.background.positivePressed
      )
      .background(backgroundColor, RoundedCornerShape(50))
      .clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(color = Theme.color.pressState.primary),
        onClick = onClick)

  ) {
    // The inner padding sets the pill's content inset. spacedBy adds an 8dp gap only between the
    // children, so a text-only button has no extra gap.
    Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      modifier = Modifier
        .background(backgroundColor, RoundedCornerShape(50))
        .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
      // When icon is null, only the text is drawn. The icon has no content description, so the
      // text alone describes the button.
      icon?.let {
        Icon(
          painter = painterResource(id = icon),
          contentDescription = null,
          tint = iconColor
        )
      }
      Text(
        text = text,
        color = textColor,
        style = Theme.typography.text.t14.strong
      )
    }
  }
}

//region PREVIEW
@WoitUiModePreview
@Composable
private fun GetProFloatingButtonPreview() {
  // The onClick is empty, so the preview shows the preset's default label, colors and icon.
  GetProFloatingButton(onClick = {})
}
//endregion
