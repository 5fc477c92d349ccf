/*
 * Holds two composable lambdas that draw the three-dots "more" icon and the edit icon. Each uses a
 * design-system drawable, a localized content description and the theme's primary icon tint.
 * Because each lambda is stored once as an object property, every caller shares the same instance.
 */
package com.nordevio.eventplugin.timeOff

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.R as AppR
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.R

object ComposableSingletonsTimeOffHeaderKt {
  /**
   * The body reads string resources and Theme, so it can run only inside a composition where those
   * are available.
   */
  internal val moreIconLambda: @Composable () -> Unit = {
        Icon(painter = painterResource(AppR.drawable.ic_generic_three_dots),
          contentDescription = stringResource(R.string.event_widget_more_button),
          tint = Theme.color.icon.primary)
    }

  internal val editIconLambda: @Composable () -> Unit = {
        Icon(painter = painterResource(AppR.drawable.ic_generic_edit),
          contentDescription = stringResource(R.string.event_widget_edit_button),
          tint = Theme.color.icon.primary)
    }
}
