/*
 * Exposes the fragment's nullable _binding field as a mutable property reference: get reads the
 * field on the receiver fragment and set writes it there. Set casts the value to
 * ScheduleFragmentBinding, so a value of any other type fails the cast.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.calendarplugin.databinding.ScheduleFragmentBinding
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class BindingReference(fragment: FiniteScrollScheduleViewFragment) :
    MutablePropertyReference0Impl(
        fragment,
        FiniteScrollScheduleViewFragment::class.java,
        "_binding",
        "get_binding()Lcom/nordevio/calendarplugin/databinding/ScheduleFragmentBinding;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as FiniteScrollScheduleViewFragment)._binding
    }

    override fun set(value: Any?) {
        (receiver as FiniteScrollScheduleViewFragment)._binding =
            value as ScheduleFragmentBinding?
    }
}
