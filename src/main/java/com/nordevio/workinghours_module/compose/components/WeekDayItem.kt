/*
 * Draws one tappable weekday tile: a check icon above a short day label, with selection owned by
 * the caller and reported back through onSelected. The caller passes selected in and changes it on
 * click. The tile keeps no state of its own beyond the remembered interaction source.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun WeekDayItem(
    modifier: Modifier = Modifier,
    text: String,
    testTag: String,
    selected: Boolean,
    enabled: Boolean = true,
    onSelected: () -> Unit
) {
    // Disabled tiles are drawn at half opacity and ignore clicks. Indication is null, so taps show
    // no ripple, and the interaction source is remembered so it survives recomposition.
    val finalModifier = modifier
        .customTestTag(testTag)
        .alpha(if (enabled) 1f else 0.5f)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = onSelected
        )

    Column(
        modifier = finalModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selected and unselected states differ in both the drawable and the tint, so a change to
        // one should be matched in the other.
        Icon(
            painter = painterResource(
                id = if (selected) {
                    R.drawable.ic_generic_selected_check
                } else {
                    R.drawable.ic_generic_unselected_check
                }
            ),
            contentDescription = "selection",
            modifier = Modifier
                .size(28.dp),
            tint = if (selected) {
                Theme.color.icon.primary
            } else {
                Theme.color.border.inputDisabled
            }
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The label is lowercased, its first character uppercased, then cut to three characters,
        // so "MONDAY" becomes "Mon"; shorter inputs are kept whole.
        Text(
            text = text
                .lowercase()
                .replaceFirstChar { it.uppercase() }.take(3),
            style = Theme.typography.text.t14.regular,
            color = Theme.color.text.primary
        )
    }
}
