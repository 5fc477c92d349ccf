/*
 * Routes a back click to onBackClick on the ZoomManagementTabsFragment held at construction.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

private class ZoomEditContentBackClick(
        private val fragment: ZoomManagementTabsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onBackClick()
    }
}
