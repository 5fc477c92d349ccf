package com.nordevio.recurring_module.presentation.fragment

import androidx.navigation.NavController

// Function reference to NavController.navigateUp, result ignored
private class NavigateUpFunction(private val receiver: NavController) : () -> Unit {
    /**
     * The Boolean saying whether navigating up succeeded is thrown away, so callers cannot tell
     * whether anything happened.
     */
    override fun invoke() {
        receiver.navigateUp()
    }
}
