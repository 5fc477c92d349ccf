/*
 * Gives a fragment's arguments bundle on request, throwing IllegalStateException when none are
 * set.
 */
package com.nordevio.contactmodule.presentation.ui.state

import android.os.Bundle

import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        // Read on each call, not at construction.
        val arguments = fragment.arguments
        return arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
