/*
 * A no-argument function object that calls moveToUpdates on the held ProfileFragment.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class MoveToUpdatesReference(private val receiver: ProfileFragment) : () -> Unit {
    override fun invoke() {
        receiver.moveToUpdates()
    }
}
