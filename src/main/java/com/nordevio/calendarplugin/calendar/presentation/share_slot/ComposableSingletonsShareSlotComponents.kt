/*
 * Holds one reusable composable lambda that draws the design system's close icon, tinted with the
 * theme's primary icon colour.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Suppress("ClassNaming")
object ComposableSingletonsShareSlotComponents {
    @JvmField val lambda: @Composable() () -> Unit = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_generic_close_black),
            contentDescription = stringResource(id = R.string.android_design_common_header_back_icon),
            tint = Theme.color.icon.primary,
        )
    }
}
