/*
 * Supplies the host activity's default view model factory when invoked; requireActivity throws if
 * the fragment is not attached yet.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ProfileFragmentActivityFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
