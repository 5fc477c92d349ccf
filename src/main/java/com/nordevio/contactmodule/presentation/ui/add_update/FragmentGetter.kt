/*
 * Hands back the same fragment instance it was built with, on every call.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.fragment.app.Fragment

internal class FragmentGetter(private val fragment: Fragment) : () -> Fragment {
    public override fun invoke(): Fragment = fragment
}
