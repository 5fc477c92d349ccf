/*
 * Handles back presses in two steps and is enabled from construction: while isVisible is false,
 * back clears the query and sets the flag; once it is true, back navigates up.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import androidx.navigation.fragment.findNavController

internal class SearchBackPressedCallback(
    private val isVisible: MutableState<Boolean>,
    private val fragment: SearchContactFragment
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (isVisible.value) {
            fragment.findNavController().navigateUp()
        } else {
            // The query is cleared through both view-model calls with an empty string before the
            // flag changes.
            fragment.viewModel.onClearQuery("")
            fragment.viewModel.setQuery("")
            // Setting the flag last means the next back press takes the navigate-up branch.
            isVisible.value = true
        }
    }
}
