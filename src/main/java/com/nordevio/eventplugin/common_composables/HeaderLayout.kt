/*
 * Wraps the design-system header with a close or back icon and an optional trailing button, and
 * debounces only the close action. The time of the last accepted close click is kept in remembered
 * state. handleCloseClick reads that time and writes it back through a callback only when it
 * accepts a click.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton

@Composable
fun HeaderLayout(
    modifier: Modifier = Modifier,
    headerText: String,
    buttonText: String,
    iconRes: Int = R.drawable.ic_generic_close_black,
    onCloseClick: () -> Unit,
    onCreateClick: () -> Unit,
    showButtonText: Boolean,
    showBackArrow: Boolean = false
) {
    // Starts at 0 so the first close click always passes; remembered so the timestamp persists
    // across recompositions.
    val lastClickTime: MutableState<Long> = remember { mutableStateOf(0L) }
    // showBackArrow overrides any iconRes passed in.
    val finalIconRes = if (showBackArrow) R.drawable.ic_generic_back_arrow else iconRes

    // trailingText is empty when showButtonText is false; trailingButtonClick is passed straight
    // through without debouncing.
    CommonHeaderWithButton(
        modifier = modifier,
        title = headerText,
        iconRes = finalIconRes,
        onBackClick = {
            handleCloseClick(lastClickTime.value, onCloseClick) { lastClickTime.value = it }
        },
        trailingText = if (showButtonText) buttonText else "",
        trailingButtonClick = onCreateClick
    )
}

// Ignores close clicks that follow the previous one within 600 ms.
private fun handleCloseClick(
    lastClickTime: Long,
    onCloseClick: () -> Unit,
    updateLastClickTime: (Long) -> Unit
) {
    val currentTime = System.currentTimeMillis()
    // A click 400 ms after the last accepted one gives 400 < 600 and is dropped without updating
    // the time, so the window counts from the last accepted click.
    if (currentTime - lastClickTime >= 600L) {
        onCloseClick()
        updateLastClickTime(currentTime)
    }
}
