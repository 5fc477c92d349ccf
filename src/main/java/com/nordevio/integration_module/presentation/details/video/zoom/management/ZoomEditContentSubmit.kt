/*
 * Forwards a submit action to the held ZoomManagementViewModel by calling its submit method.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

private class ZoomEditContentSubmit(
        private val viewModel: ZoomManagementViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
