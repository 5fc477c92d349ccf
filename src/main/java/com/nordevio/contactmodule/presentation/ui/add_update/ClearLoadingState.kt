/*
 * Turns off the view model's loading indicator by setting its state to false.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal fun NewContactViewModel.clearLoadingState() {
    _loadingState.value = false
}
