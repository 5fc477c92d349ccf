/*
 * Supplies CreationExtras for a view model lookup: the given producer's result when it yields one,
 * otherwise the host activity's defaults, which needs the fragment attached.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
