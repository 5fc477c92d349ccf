/*
 * Forwards a select-all checkbox toggle from the services tab to the view model, passing the
 * checked flag through unchanged.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

private class ServicesTabAllCheckedChange(
        private val viewModel: ZoomManagementViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.onAllServicesCheckedChange(p1)
    }
}
