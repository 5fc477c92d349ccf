/*
 * Builds the time-off summary screen header on top of the shared CommonHeader, wiring its back
 * action to onCloseClick and filling the trailing slot with at most one action. A pressed-state
 * flag is read from an interaction source that the create pill's clickable also receives, so press
 * feedback shows as a background colour swap rather than a ripple. The create pill takes
 * precedence over the overflow icon when both flags are true.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun HeaderLayout(
    headerText: String,
    buttonText: String,
    showCreateButton: Boolean,
    showMoreOptions: Boolean = false,
    onCloseClick: () -> Unit,
    onCreateClick: () -> Unit,
    onMoreOptionsClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; a fresh one on each pass would lose
    // the pressed state collected on the next line.
    val createInteractionSource = remember { MutableInteractionSource() }
    val isPressed by createInteractionSource.collectIsPressedAsState()

    CommonHeader(
        title = headerText,
        backContentDescription = "back",
        onBackClick = onCloseClick,
        trailingContent = {
            if (showCreateButton) {
                // Modifier order matters: the end padding sits outside the pill background as a
                // gap, the inner padding sits inside it, and clickable comes last so its tap area
                // covers the padded pill.
                Text(
                    text = buttonText,
                    color = Theme.color.text.inverse,
                    style = Theme.typography.text.t12.strong,
                    modifier = Modifier
                        .customTestTag(tag = "create")
                        .padding(end = 16.dp)
                        .background(
                            color = if (isPressed) Theme.color.background.accentPressed else Theme.color.background.accent,
                            shape = RoundedCornerShape(50)
                        )
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                        .clip(RoundedCornerShape(50))
                        .clickable(
                            interactionSource = createInteractionSource,
                            indication = null,
                            onClick = onCreateClick
                        )
                )
            } else if (showMoreOptions) {
                // Reached only when showCreateButton is false; with both flags false the trailing
                // slot stays empty.
                IconButton(onClick = onMoreOptionsClick) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "More Options"
                    )
                }
            }
        }
    )
}
