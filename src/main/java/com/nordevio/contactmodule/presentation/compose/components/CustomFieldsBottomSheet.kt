/*
 * The sheet's own content lambda is empty, so it lays over nothing, and the caller's
 * ModalBottomSheetState alone decides when it is shown or hidden. The text fills the width with
 * 20dp padding and has no line limit, so a long field value wraps in full.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows the whole value of the custom field that was tapped on the profile.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomFieldsBottomSheet(field: String, modalBottomSheetState: ModalBottomSheetState) {
    // Both top corners are rounded by 20dp, the same shape as the profile's other sheets.
    ModalBottomSheetLayout(
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetContent = { Text(text = field, modifier = Modifier.fillMaxWidth().padding(20.dp)) }
    ) {}
}
