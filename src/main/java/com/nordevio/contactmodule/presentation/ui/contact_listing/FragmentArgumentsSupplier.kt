/*
 * Yields the fragment's arguments bundle on demand and fails with an IllegalStateException naming
 * the fragment when no arguments were set.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class FragmentArgumentsSupplier(private val fragment: Fragment) : Function0<Bundle> {

    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
