package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel

import kotlinx.coroutines.launch

/**
 * ## NoHeaderBottomSheet
 *
 * A basic bottom sheet composable without a header
 *
 * @param modifier The modifier to apply to this layout
 * @param sheetItemsList The list of items required to display the bottom sheet content, it takes objects of the type [BottomSheetItemModel]; a tapped item runs its action once the sheet animation completes
 * @param onDismiss called with false when the sheet gets hidden, and with true after an item action is executed
 *
 */

@Composable
fun NoHeaderBottomSheet(
    modifier: Modifier = Modifier,
    sheetItemsList: List<BottomSheetItemModel>,
    onDismiss: (Boolean) -> Unit = {}
) {

    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    val scope = rememberCoroutineScope()
    // Saved across configuration changes, so once the sheet has been shown it is not shown again
    // automatically.
    var firstLaunch by rememberSaveable { mutableStateOf(true) }

    // show the sheet on first launch
    LaunchedEffect(firstLaunch) {
        if (firstLaunch) {
            if (!state.isVisible) {
                state.show()
            }
            // Set only after show() returns, since show() suspends until the animation ends.
            firstLaunch = false
        }
    }

    // notify the caller when the sheet gets hidden
    LaunchedEffect(state.isVisible) {
        // The sheet starts hidden, so without the firstLaunch check this effect would report a
        // dismissal before the sheet ever opened.
        if (!state.isVisible && !firstLaunch) {
            onDismiss.invoke(false)
        }
    }

    // BottomSheet Content
    ModalBottomSheetLayout(
        sheetContent = {
            BottomSheetContent(
                modifier = modifier.padding(24.dp),
                sheetItemsList = sheetItemsList,
                onItemClick = { bottomSheetItemModel ->
                    scope.launch {
                        when {
                            // The sheet is hidden only when visible and the item allows dismissal;
                            // otherwise it is shown again.
                            state.isVisible && bottomSheetItemModel.canDismissOnItemAction -> state.hide()
                            else -> state.show()
                        }
                    }.invokeOnCompletion {
                        // invokeOnCompletion also runs if the animation coroutine is cancelled, so
                        // the action still runs then.
                        bottomSheetItemModel.itemAction.invoke()
                        // Called with true even when the sheet stays open; a hide also triggers
                        // the false call above.
                        onDismiss.invoke(true)
                    }
                }
            )
        },
        sheetState = state,
        sheetShape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        sheetBackgroundColor = Theme.color.background.canvas
    ) {}
}
