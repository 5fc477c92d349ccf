/*
 * Draws one tappable settings row: a drawable icon followed by a title, spread across the full
 * width with a ripple in the theme's pressed-state colour. The caller supplies the click handler
 * and an optional test tag, and the row keeps no state of its own beyond its remembered
 * interaction source.
 */
package com.nordevio.more.more.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun SettingsListItem(
    @DrawableRes icon: Int,
    title: String,
    testTag:String = "setting_items",
    onClick: () -> Unit
) {
    // remember keeps the same interaction source across recompositions, so an in-progress press
    // and its ripple survive a redraw of the row.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable sits before padding, so the ripple and touch area cover the padded space too; the
    // test tag defaults to "setting_items" unless the caller passes another.
    Row(
        Modifier.fillMaxWidth().clickable(interactionSource = interactionSource,
            indication = ripple(color = Theme.color.pressState.primary),
            onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp).customTestTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        // A null contentDescription leaves the icon out of accessibility, with the title carrying
        // the meaning, and Color.Unspecified keeps the drawable's own colours.
        Icon(
            modifier = Modifier,
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = null,
            tint = Color.Unspecified
        )

        // weight(1f) gives the title all the width left after the icon, with a 12dp gap between
        // them.
        Text(

            title,
            modifier = Modifier.weight(1f).padding(start = 12.dp),
            style = TextStyles.Text.T14.regular
        )
    }
}
