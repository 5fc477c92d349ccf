/*
 * Relays a single class selection change to the view model, passing along the string it receives.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

private class ClassesTabSelectionChanged(
        private val viewModel: ZoomManagementViewModel
) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.onClassSelectionChanged(p1)
    }
}
