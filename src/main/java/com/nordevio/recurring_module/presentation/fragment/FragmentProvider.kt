/*
 * Wraps a fragment as a no-argument function that returns it unchanged.
 */
package com.nordevio.recurring_module.presentation.fragment

import androidx.fragment.app.Fragment

private class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
