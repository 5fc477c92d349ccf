/*
 * Shows a modal bottom sheet built from a header model and a list of item models, opens it once on
 * first composition, and reports dismissals through onDismiss. Two remembered flags steer the
 * flow: firstLaunch keeps the visibility watcher quiet until the opening show ends, and
 * dismissedByAction marks hides caused by a tap. Header and item taps launch show or hide on the
 * composition's coroutine scope, then run the model's action once that call finishes. onDismiss
 * gets true after a tap-driven hide, and false whenever visibility turns false after the first
 * launch.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.BottomSheetHeaderModel
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CommonBottomSheet(
    modifier: Modifier = Modifier,
    sheetHeaderModel: BottomSheetHeaderModel,
    sheetItemsList: List<BottomSheetItemModel>,
    onDismiss: (Boolean) -> Unit = {},
) {
    // Stays true until the opening show ends. It keys the opening effect and gates the visibility
    // watcher, so the initial Hidden state is not reported as a dismissal.
    val firstLaunch = remember { mutableStateOf(true) }
    // Set when a header or item action hides the sheet, which then also reports onDismiss(true).
    val dismissedByAction = remember { mutableStateOf(false) }

    // Starts Hidden so that the first-composition effect performs a visible opening animation.
    val modalState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()

    // Opens the sheet once on first composition
    LaunchedEffect(key1 = firstLaunch.value) {
        if (firstLaunch.value) {
            if (!modalState.isVisible) {
                // show() runs in a child coroutine. The flag is cleared on completion even if the
                // show is cancelled, so the watcher starts reporting only after the opening
                // attempt ends.
                launch { modalState.show() }.invokeOnCompletion {
                    firstLaunch.value = false
                }
            } else {
                firstLaunch.value = false
            }
        }
    }

    // Re-runs each time isVisible flips. At start, isVisible is false and firstLaunch is true, so
    // nothing fires. Once the sheet has opened and is later swiped away, both conditions hold and
    // onDismiss(false) runs.
    LaunchedEffect(key1 = modalState.isVisible) {
        if (!modalState.isVisible && !firstLaunch.value) {
            onDismiss.invoke(false)
        }
    }

    val backgroundCanvasColor = Theme.color.background.canvas
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    // The trailing content lambda is empty, so only the scrim and the sheet itself are drawn.
    ModalBottomSheetLayout(
        sheetContent = {
            BottomSheetContent(
                modifier = modifier.padding(24.dp),
                header = {
                    BottomSheetHeader(
                        sheetHeaderModel = sheetHeaderModel,
                        onClick = {
                            scope.launch {
                                // If the header cannot dismiss, or the sheet is not visible,
                                // show() runs instead, so the sheet is open when the header action
                                // fires.
                                if (modalState.isVisible && sheetHeaderModel.canDismissOnHeaderAction) {
                                    dismissedByAction.value = true
                                    modalState.hide()
                                } else {
                                    modalState.show()
                                }
                            }.invokeOnCompletion {
                                // This runs after hide() or show() completes or is cancelled. The
                                // action fires in both cases; onDismiss(true) only when the
                                // sheet was being hidden.
                                sheetHeaderModel.headerAction.invoke()
                                if (dismissedByAction.value) onDismiss.invoke(true)
                            }
                        },
                        onLongClick = {}
                    )
                },
                sheetItemsList = sheetItemsList,
                onItemClick = { item ->
                    scope.launch {
                        // Uses the same rule as the header, keyed on each item's
                        // canDismissOnItemAction.
                        if (modalState.isVisible && item.canDismissOnItemAction) {
                            dismissedByAction.value = true
                            modalState.hide()
                        } else {
                            modalState.show()
                        }
                    }.invokeOnCompletion {
                        // The item action runs after show() or hide() completes or is cancelled,
                        // as with the header.
                        item.itemAction.invoke()
                        if (dismissedByAction.value) onDismiss.invoke(true)
                    }
                },
                spacing = 8.dp,
            )

        },
        sheetState = modalState,
        sheetShape = shape,
        sheetBackgroundColor = backgroundCanvasColor,
    ) { }
}

@Composable
@PreviewVariants
private fun ShowCommonBottomSheet() {
    // Passes only titles and icons, so the actions and dismissal flags come from the models'
    // defaults, and onDismiss stays a no-op.
    CommonBottomSheet(
        sheetHeaderModel = BottomSheetHeaderModel(
            headerTitle = "Jane Roe",
            headerLeadingIcon = R.drawable.ic_generic_guest,
            headerTrailingIcon = R.drawable.ic_generic_right_arrow
        ),
        sheetItemsList = listOf(
            BottomSheetItemModel(
                itemTitle = "Collect Payment",
                itemLeadingIcon = R.drawable.ic_generic_payments,
            ),
            BottomSheetItemModel(
                itemTitle = "Chat with Jane",
                itemLeadingIcon = R.drawable.ic_generic_chat,
            ),
            BottomSheetItemModel(
                itemTitle = "Call Jane",
                itemLeadingIcon = R.drawable.ic_generic_phone,
            ),
        )
    )
}
