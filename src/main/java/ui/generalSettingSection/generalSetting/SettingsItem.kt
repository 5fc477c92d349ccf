/*
 * Draws one full-width settings row: an optional vector icon, a title that takes the remaining
 * width, then optional trailing content. The whole row reacts to taps with a ripple in the theme's
 * press colour. The caller's modifier is chained after the click handler and the padding, so it
 * acts inside the padded area rather than around the tappable one.
 */
package ui.generalSettingSection.generalSetting

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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

/** A settings row: optional icon, title, optional trailing content; the whole row takes taps. */
@Composable
fun SettingsItem(
    title: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    testTag: String = "setting_items",
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // remember keeps the same interaction source across recompositions, so the ripple's press
    // state is not reset on each redraw.
    val interactionSource = remember { MutableInteractionSource() }
    // The click comes before the 24dp by 16dp padding, so the padding is part of the tap area.
    Row(
        Modifier.fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = ripple(color = Theme.color.pressState.primary), onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp).then(modifier).customTestTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon?.let {
            // Color.Unspecified leaves the drawable's own colours untinted.
            Icon(imageVector = ImageVector.vectorResource(id = it), contentDescription = null, tint = Color.Unspecified)
        }
        // The weight pushes the trailing content to the row's end, and the 12dp gap is added only
        // when an icon precedes the title.
        Text(title, modifier = Modifier.weight(1f).padding(start = if (icon != null) 12.dp else 0.dp), style = TextStyles.Text.T14.regular)
        // When trailing is null, nothing follows the title.
        trailing?.invoke()
    }
}
