/*
 * Supplies the fragment's arguments bundle for navigation args. It throws IllegalStateException,
 * naming the fragment, when no arguments were set.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ProfileFragmentNavArgs(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle {
        val args = fragment.arguments
        return checkNotNull(args) { "Fragment $fragment has null arguments" }
    }
}
