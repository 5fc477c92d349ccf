/*
 * Wraps a fragment as a function that returns its arguments Bundle, and throws
 * IllegalStateException when no arguments were set.
 */
package com.nordevio.recurring_module.presentation.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

private class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
