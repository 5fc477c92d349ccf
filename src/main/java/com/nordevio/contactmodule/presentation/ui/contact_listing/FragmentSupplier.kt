/*
 * Wraps one fragment as a zero-argument function that always returns that same instance.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class FragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
