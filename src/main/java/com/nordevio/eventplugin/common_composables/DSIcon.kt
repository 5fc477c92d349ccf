package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.nordevio.eventplugin.R

/**
 * The icons that the event widget draws by name, each with its drawable.
 */
enum class AppIcon(@DrawableRes val drawableRes: Int) {
    CALENDAR_LINE(R.drawable.ic_generic_calendar)
}

/**
 * Draws [icon] at [size], tinted with [tint]; it is decoration, so it has no content description.
 */
@Composable
fun DSIcon(icon: AppIcon, size: Dp, tint: Color) {
    Icon(painter = painterResource(icon.drawableRes), contentDescription = null, modifier = Modifier.size(size), tint = tint)
}
