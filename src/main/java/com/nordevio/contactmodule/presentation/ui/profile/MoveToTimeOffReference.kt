/*
 * A no-argument function object that calls moveToTimeOff on the held ProfileFragment.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class MoveToTimeOffReference(private val receiver: ProfileFragment) : () -> Unit {
    override fun invoke() {
        receiver.moveToTimeOff()
    }
}
