/*
 * Keeps one composable lambda, created once with the object and shared by every caller, that draws
 * the design system's close icon. The icon has 2dp padding, the theme's secondary icon tint, and a
 * localized content description for accessibility.
 */
package com.nordevio.share.bookingpage.impl.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The suppression silences the property-naming check for the backticked lambda name below.
 */
@Suppress("ObjectPropertyName")
internal object ComposableSingletonsShareBookingPageBottomSheetKt {
  // Close icon shown in the bottom sheet
  val `lambda$-1971095614`: @Composable () -> Unit = {
    Icon(
      imageVector = ImageVector.vectorResource(
        id = R.drawable.ic_generic_close_black
      ),
      contentDescription = stringResource(R.string.android_design_common_close_icon),
      modifier = Modifier.padding(2.dp),
      tint = Theme.color.icon.secondary
    )
  }
}
