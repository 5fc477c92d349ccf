/*
 * Returns the host activity's default view-model factory, looked up on each call; this throws if
 * the fragment is detached.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
