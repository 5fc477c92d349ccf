package com.nordevio.contactmodule.presentation.ui.add_update

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment's arguments, failing when none were set.
 */
class NavArgsFragmentArguments(private val fragment: Fragment) : Function0<Bundle> {
    /**
     * Read on each invoke, so later-set arguments are seen; null throws.
     */
    override fun invoke(): Bundle =
        fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
