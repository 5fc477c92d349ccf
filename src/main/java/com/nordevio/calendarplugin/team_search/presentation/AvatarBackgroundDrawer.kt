/*
 * Fills the draw area with a circle in the theme's avatar background colour, and is used as the
 * drawBehind block behind the all-staff icon.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.ui.graphics.drawscope.DrawScope
import com.nordevio.androiddesignsystem.components.attributes.Theme

internal object AvatarBackgroundDrawer : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawCircle(color = Theme.color.background.avatar)
    }
}
