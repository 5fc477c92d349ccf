/*
 * Hands out the host activity's default view model factory, read at each call, so the fragment
 * must be attached by then.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
