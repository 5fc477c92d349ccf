/*
 * Each call returns the hosting activity's ViewModelStore, so view models created through it are
 * scoped to the activity, not the fragment.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // runs.
        return this.fragment.requireActivity().viewModelStore
    }
}
