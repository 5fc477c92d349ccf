/*
 * Returns a fragment's argument Bundle on demand, throwing IllegalStateException when the fragment
 * has none.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

internal class StaffLimitReachedSpecialNavArgs(
    private val fragment: Fragment,
) : Function0<Bundle> {
    /**
     * Reads arguments on every call, never caching them.
     */
    override operator fun invoke(): Bundle {
        val result = fragment.arguments
        return result ?: error("Fragment $fragment has null arguments")
    }
}
