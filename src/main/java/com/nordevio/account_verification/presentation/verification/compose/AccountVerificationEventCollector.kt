/*
 * Turns each collected UiEvent into a snack bar: for a snack bar event it first replaces the
 * shared SnackBarConfig state with a success or error icon and tint, then asks the host state to
 * show the formatted message. The screen's AppSnackBarHost reads that same config state, so the
 * style change and the message appear together. All other events fall through untouched.
 */
package com.nordevio.account_verification.presentation.verification.compose

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.nordevio.account_verification.presentation.verification.state.SnackBarType
import com.nordevio.account_verification.presentation.verification.state.UiEvent
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.SnackBarConfig
import kotlinx.coroutines.flow.FlowCollector

/** Updates the snack bar style and shows a snack bar for each [UiEvent.ShowSnackBar]. */
internal class AccountVerificationEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val snackBarConfigState: MutableState<SnackBarConfig>
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        when(value) {
            is UiEvent.ShowSnackBar -> {
                // The config is written before showSnackbar so the host renders the new message
                // with the matching style; any type other than SUCCESS gets the error icon and
                // critical tint.
                snackBarConfigState.value = SnackBarConfig(
                    icon = if (value.type == SnackBarType.SUCCESS) R.drawable.ic_green_tick else R.drawable.ic_error,
                    iconTint = if (value.type == SnackBarType.SUCCESS) Theme.color.icon.positive else Theme.color.icon.critical
                )
                // args is the string resource's format argument.
                snackbarHostState.showSnackbar(context.getString(value.messageRes, value.args))
            }
            // navigation and logout are the fragment's
            else -> Unit
        }
    }
}
