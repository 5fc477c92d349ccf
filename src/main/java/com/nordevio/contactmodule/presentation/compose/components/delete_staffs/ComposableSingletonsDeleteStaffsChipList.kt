/*
 * Holds one composable lambda that draws the close icon resource, filling all available space over
 * a background in the theme's secondary icon color.
 */
package com.nordevio.contactmodule.presentation.compose.components.delete_staffs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.unified.R

object `ComposableSingletons$DeleteStaffsChipListKt` {
  /**
   * The fixed contentDescription "close" is what accessibility services read for this icon.
   */
  internal val `lambda$-1783058261`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_close_black),
      contentDescription = "close",
      modifier = Modifier
          .background(Theme.color.icon.secondary)
          .fillMaxSize()
    )
  }
}
