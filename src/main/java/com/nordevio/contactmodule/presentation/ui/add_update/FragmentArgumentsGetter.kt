/*
 * Returns the fragment's argument bundle on each call, throwing IllegalStateException when the
 * fragment has no arguments.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsGetter(private val fragment: Fragment) : () -> Bundle {
    public override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
}
