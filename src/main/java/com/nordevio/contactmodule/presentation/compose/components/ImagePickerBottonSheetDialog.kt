/*
 * Shows a modal bottom sheet for choosing a profile image, with take photo, upload image and, when
 * allowed, delete. The public composable passes the caller's sheet state to the design system
 * sheet, builds the item list through the private helper, and renders it under a header whose
 * close button calls onCancelClicked. Each tap runs the tapped item's own itemAction, so which
 * callback an item triggers is set only where the list is built.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.composables.BottomSheetContent
import com.nordevio.androiddesignsystem.components.composables.DesignSystemBottomSheet
import com.nordevio.androiddesignsystem.components.composables.DesignSystemModalHeader
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.unified.R

@Composable
fun ImagePickerBottomSheetDialog(
    state: ModalBottomSheetState,
    showDeleteOption: Boolean,
    onCancelClicked: () -> Unit,
    onGalleryIconClick: () -> Unit,
    onCameraIconClicked: () -> Unit,
    onDeleteImageClick: () -> Unit
) {

    // Whether the sheet is shown is driven by the caller-owned state; this composable never
    // changes it.
    DesignSystemBottomSheet(
        bottomSheetState = state,
        modalContent = {

            val imagePickerItems = getImagePickerItems(
                showDeleteOption = showDeleteOption,
                onCameraIconClicked = onCameraIconClicked,
                onGalleryIconClick = onGalleryIconClick,
                onDeleteImageClick = onDeleteImageClick
            )

            BottomSheetContent(
                header = {
                    DesignSystemModalHeader(
                        headerTitle = stringResource(id = R.string.contact_image_picker_dialog_profile_image_text),
                        onCloseClick = onCancelClicked
                    )
                },
                sheetItemsList = imagePickerItems,
                onItemClick = { item -> item.itemAction.invoke() },
                spacing = 8.dp
            )
        }
    )
}

/**
 * It is marked composable because stringResource reads resources from the composition. The order
 * is fixed: camera first, gallery second, delete last.
 */
@Composable
private fun getImagePickerItems(
    showDeleteOption: Boolean,
    onCameraIconClicked: () -> Unit,
    onGalleryIconClick: () -> Unit,
    onDeleteImageClick: () -> Unit
): List<BottomSheetItemModel> = buildList {
    // The camera item is always present.
    add(
        BottomSheetItemModel(
            itemTitle = stringResource(R.string.contact_take_photo_text),
            itemAction = onCameraIconClicked,
            itemLeadingIcon = R.drawable.ic_camera
        )
    )

    // The gallery item is always present.
    add(
        BottomSheetItemModel(
            itemTitle = stringResource(R.string.contact_upload_image_text),
            itemAction = onGalleryIconClick,
            itemLeadingIcon = R.drawable.ic_image_library
        )
    )

    // With showDeleteOption false the list has 2 items; with true it has 3.
    if (showDeleteOption) {
        // Delete forwards to onDeleteImageClick.
        add(
            BottomSheetItemModel(
                itemTitle = stringResource(R.string.contact_common_delete_text),
                itemAction = onDeleteImageClick,
                itemLeadingIcon = R.drawable.ic_baseline_delete_24
            )
        )
    }
}

/**
 * Starts Expanded so the sheet is visible, and sets showDeleteOption true so all three items
 * appear.
 */
@Preview(name = "ImagePickerBottomSheetDialog", showBackground = true)
@Composable
fun ImagePickerBottomSheetDialogPreview() {
    MyApp {
        ImagePickerBottomSheetDialog(
            onCancelClicked = {},
            state = rememberModalBottomSheetState(
                ModalBottomSheetValue.Expanded,
                skipHalfExpanded = false
            ),
            showDeleteOption = true,
            onCameraIconClicked = {},
            onGalleryIconClick = {},
            onDeleteImageClick = {}
        )
    }
}
