/*
 * Returns the host activity's ViewModelStore, so view models held there are shared with the
 * activity and outlive the fragment.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
