/*
 * Shows a modal bottom sheet with two tappable text rows, and reports which row the user picked to
 * the caller as a Boolean. The caller owns the ModalBottomSheetState, so the caller shows and
 * hides the sheet. Tapping a row only invokes the callback and does not close the sheet here. The
 * layout's main content is empty, so this composable adds only the sheet.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.unified.R

/**
 * isUpdatesClick receives true from the updates row and false from the all-activities row.
 */
@Composable
fun UpdateFilterBottomSheetDialog(
    modalBottomSheetState: ModalBottomSheetState,
    isUpdatesClick: (Boolean) -> Unit,

    ){
    // Only the top two corners of the sheet are rounded, at 20dp, while the inner Card uses a
    // smaller 10dp radius.
    val shape : RoundedCornerShape = RoundedCornerShape(topEnd = 20.dp , topStart = 20.dp)

    ModalBottomSheetLayout(
        sheetContent = {
            Card(modifier = Modifier.fillMaxWidth().height(120.dp),
                shape = RoundedCornerShape(topStart = 10.dp ,
                topEnd = 10.dp),
                backgroundColor = Color.white)
            {
                // The 30dp top padding and both rows, each with 7dp padding on every side, all sit
                // inside the card's fixed 120dp height.
                Column(modifier = Modifier.fillMaxSize().padding(start = 20.dp , top = 30.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top){

                 // clickable comes before padding, so the whole padded full-width row is the touch
                 // target, not just the text.
                 Row(modifier = Modifier.clickable { isUpdatesClick.invoke(true) }.fillMaxWidth().padding(7.dp),
                     horizontalArrangement = Arrangement.Start,
                     verticalAlignment = Alignment.Top) {
                     Text(text = stringResource(id = R.string.contact_common_updates_text))
                 }
                    // Passing false selects all activities rather than only updates.
                    Row(modifier = Modifier.clickable { isUpdatesClick.invoke(false) }.fillMaxWidth().padding(7.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                        Text(text = stringResource(id = R.string.contact_update_filters_all_activities),
                            modifier = Modifier)
                    }
                }
            }
        },
        sheetState = modalBottomSheetState, sheetShape = shape){

    }
}
