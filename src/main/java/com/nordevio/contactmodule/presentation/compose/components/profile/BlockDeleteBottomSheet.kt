/*
 * The rows are built from three flags in a fixed order, block first, then delete, then cancel, and
 * each row only calls back; the caller does the action and hides the sheet.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.ui.profile.model.BlockOptionsContent
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider

/**
 * The customer's block/delete sheet: the block (or unblock) row when the feature is available,
 * the delete row when the viewer may delete, and cancel.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BlockDeleteBottomSheet(
    bottomSheetContent: BlockOptionsContent,
    sheetState: ModalBottomSheetState,
    showDelete: Boolean,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    onOptionClicked: () -> Unit,
    isBlockFeatureAvailable: Boolean,
    terminologyStringProvider: ContactModuleTerminologyStringProvider,
) {
    // The content lambda is empty, so visibility rests only on the sheetState that the caller
    // passes in.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetContent = {
            Column(Modifier.fillMaxWidth()) {
                // The label comes from bottomSheetContent.title, so the same row reads as block or
                // unblock, depending on the content the caller builds; onOptionClicked is not told
                // which.
                if (isBlockFeatureAvailable) BlockDeleteRow(bottomSheetContent.title, onOptionClicked)
                // The same delete text as the profile's other sheets.
                if (showDelete) BlockDeleteRow(stringResource(R.string.contact_common_delete_text), onDelete)
                // Cancel is added without a condition, so the sheet keeps at least one row when
                // both flags are false.
                BlockDeleteRow(stringResource(R.string.contact_common_cancel_text), onCancel)
            }
        }
    ) {}
}

/**
 * One option row; the whole row width takes the tap.
 */
@Composable
private fun BlockDeleteRow(text: String, onClick: () -> Unit) {
    MoreOptionsItem(text = text, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick))
}
