/*
 * Provides the trailing icon for the currency field: a 24dp dropdown arrow in the secondary icon
 * colour, tagged currency_trailing_btn so tests can find it.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * contentDescription is null, so accessibility services treat the icon as decorative.
 */
val currencyTrailingIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(id = R.drawable.arrow_down),
    tint = Theme.color.icon.secondary,
    contentDescription = null,
    modifier = Modifier
      .customTestTag("currency_trailing_btn")
      .size(24.dp),
  )
}
