/*
 * Returns the same fragment it was built with on every invoke.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.fragment.app.Fragment

internal class ProfileFragmentSelfProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
