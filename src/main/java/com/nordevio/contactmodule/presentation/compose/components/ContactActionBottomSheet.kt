/*
 * Renders a Material modal bottom sheet of actions for one contact field: a heading, an optional
 * switch to mark the field as primary, and an optional delete entry. The caller owns
 * modalBottomSheetState, so showing and hiding the sheet happen outside this composable, and the
 * layout gets no background content. The sheet type picks the field word that goes into the switch
 * and delete labels. isLocked forces the switch on, disables it and hides delete, while user
 * actions go back through onPrimaryClicked and onDeleteClicked.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSwitchButton
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.unified.R

import java.util.Locale

/**
 * If both showSwitch and showDelete are false, only the heading and the bottom spacing remain.
 */
@ExperimentalMaterialApi
@Composable
fun ContactActionBottomSheetDialog(
    heading: String,
    sheetType: BottomSheetType,
    isChecked: Boolean,
    showSwitch: Boolean,
    showDelete: Boolean,
    isLocked: Boolean,
    onPrimaryClicked: (Boolean) -> Unit,
    onDeleteClicked: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState
) {
    // Only EMAIL and PHONE get a word here; any other type gives an empty string, which then fills
    // the placeholder in both labels. The phone word is lowercased with the device's default
    // locale so it reads naturally mid-sentence.
    val modifiedSubHeadingText = when (sheetType) {
        BottomSheetType.EMAIL -> stringResource(com.nordevio.contactmodule.R.string.contact_common_email_with_hypen_between_text)
        BottomSheetType.PHONE -> stringResource(R.string.contact_profile_add_field_bottom_sheet_phone_number_item).lowercase(Locale.getDefault())
        else -> ""
    }
    // This remember has no key, so the value is set on first composition only and later changes to
    // isChecked or isLocked do not reset the switch. With isLocked true the switch starts checked
    // whatever isChecked is.
    val checkedState = remember { mutableStateOf(isLocked || isChecked) }
    // Sets the sheet's own 20dp top corners, while the inner Card rounds its top corners at 10dp.
    val currentShape =
        RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            Card(
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp),
                backgroundColor = Theme.color.background.canvas
            ) {
                Column(
                    modifier = Modifier.wrapContentSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 30.dp, end = 24.dp, bottom = 15.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = heading,
                            color = Theme.color.text.primary,
                            style = Theme.typography.text.t14.strong
                        )
                    }
                    if (showSwitch) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = String.format(
                                    stringResource(com.nordevio.contactmodule.R.string.contact_profile_action_bottom_sheet_set_as_primary_item),
                                    modifiedSubHeadingText
                                ),
                                color = Theme.color.text.primary,
                                style = Theme.typography.text.t14.regular
                            )
                            // The local state changes before the callback runs, so the switch
                            // moves at once. With isLocked true, enabled is false, so the locked,
                            // checked state cannot be switched off here.
                            CommonSwitchButton(
                                onClick = {
                                    checkedState.value = it
                                    onPrimaryClicked(it)
                                },
                                checked = checkedState.value,
                                enabled = !isLocked,
                                width = 36.dp,
                                height = 20.dp
                            )
                        }
                    }
                    // A locked field never shows delete, even when showDelete is true.
                    if (showDelete && !isLocked) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 14.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Kept across recompositions so the press and ripple state of this row
                            // is not lost.
                            val interactionSource = remember { MutableInteractionSource() }
                            // Modifier order matters here. clip comes before clickable so the
                            // ripple stays inside the 5dp rounded corners, and padding comes after
                            // clickable so the 10dp inset is part of the tap area. The row's 14dp
                            // plus this 10dp gives 24dp, which lines the text up with the other
                            // rows.
                            Text(
                                text = String.format(
                                    stringResource(com.nordevio.contactmodule.R.string.contact_profile_action_bottom_sheet_delete_item),
                                    modifiedSubHeadingText
                                ),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(5.dp))
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = ripple(color = Theme.color.pressState.primary),
                                        onClick = onDeleteClicked
                                    )
                                    .padding(horizontal = 10.dp, vertical = 10.dp),
                                color = Theme.color.text.primary,
                                style = Theme.typography.text.t14.regular
                            )
                        }
                    }
                    // Adds 10dp below the last row, on top of the Column's 8dp spacing.
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        },
        sheetState = modalBottomSheetState,
        sheetShape = currentShape,
        content = {}
    )
}
