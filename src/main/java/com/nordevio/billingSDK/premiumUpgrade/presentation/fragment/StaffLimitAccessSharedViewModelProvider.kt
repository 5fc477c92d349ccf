/*
 * Exposes the shared StaffLimitAccessSharedViewModel as a no-argument function; each call returns
 * whatever getInstance currently holds.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import com.nordevio.billingSDK.sharedViewModel.StaffLimitAccessSharedViewModel

internal object StaffLimitAccessSharedViewModelProvider : () -> StaffLimitAccessSharedViewModel {
    override fun invoke() = StaffLimitAccessSharedViewModel.getInstance()
}
