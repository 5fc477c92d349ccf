/*
 * Holds one stored composable that draws a close icon from the design system's drawables. The icon
 * is labeled with this module's close string for accessibility and tinted with the theme's primary
 * icon color.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

object `ComposableSingletons$SelectLocationBottomSheetKt` {
  internal val `lambda$-1030039268`: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_generic_close_black),
        contentDescription = stringResource(id = com.nordevio.integration_module.R.string.integration_bottom_sheet_close),
        modifier = Modifier
            .size(14.dp)
            .padding(2.dp),
        tint = Theme.color.icon.primary
      )
  }
}
