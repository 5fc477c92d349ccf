/*
 * Wraps a CustomRepeatFragment as a no-argument function, and each call runs its
 * setBundleDataAndNavigate.
 */
package com.nordevio.recurring_module.presentation.fragment

// Function reference to CustomRepeatFragment.setBundleDataAndNavigate
private class SetBundleDataAndNavigateFunction(
    private val receiver: CustomRepeatFragment
) : () -> Unit {
    override fun invoke() {
        receiver.setBundleDataAndNavigate()
    }
}
