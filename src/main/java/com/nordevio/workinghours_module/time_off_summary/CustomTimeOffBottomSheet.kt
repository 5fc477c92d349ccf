/*
 * Shows a modal bottom sheet with a title and a single delete row. The caller owns the
 * ModalBottomSheetState and decides when the sheet opens or closes. This composable only draws the
 * sheet and passes a row tap to onDeleteClick; it never hides the sheet itself. The layout's main
 * content is empty, so the sheet draws over whatever screen hosts it.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.workinghours_module.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomTimeOffBottomSheet(
    modalSheetState: ModalBottomSheetState,
    onDeleteClick: () -> Unit
) {
    // Only the top corners are rounded because the sheet rises from the bottom edge.
    val sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.padding(vertical = 24.dp)
            ) {
                // The title's 24dp horizontal padding matches the delete row's total inset below,
                // so the title text and the trash icon start at the same x position.
                Text(
                    text = stringResource(id = R.string.working_hours_time_off_more_options),
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t16.strong,
                    modifier = Modifier.padding(horizontal = 24.dp)
                )

                // Remembered so the same source survives recompositions; the clickable below
                // reports its press state through it to drive the ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // Modifier order matters here. The outer 12dp/4dp padding insets the pressable
                // area, clip then rounds that area to 12dp so the ripple stays inside the rounded
                // rectangle, and the inner 12dp/10dp padding falls inside the touch target.
                // Horizontally, 12 + 12 = 24dp, which lines the icon up with the title.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(color = Theme.color.pressState.primary),
                            onClick = onDeleteClick
                        )
                        .padding(horizontal = 12.dp, vertical = 10.dp)
                ) {
                    Icon(
                        painter = painterResource(
                            id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_trash
                        ),
                        tint = Theme.color.icon.primary,
                        contentDescription = "delete_icon"
                    )
                    Text(
                        text = stringResource(id = R.string.working_hours_time_off_delete),
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t14.regular
                    )
                }
            }
        },
        sheetState = modalSheetState,
        sheetShape = sheetShape
    ) { }
}
