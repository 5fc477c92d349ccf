/*
 * Exposes the fragment's _binding field as a mutable property reference, so code holding the
 * reference can read the binding and replace it through get and set.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import com.nordevio.calendarplugin.databinding.CalendarControllerLayoutBinding
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to the fragment's _binding field.
private class BindingReference(
    receiver: Any
) : MutablePropertyReference0Impl(
    receiver,
    CalendarControllerFragment::class.java,
    "_binding",
    "get_binding()Lcom/nordevio/calendarplugin/databinding/CalendarControllerLayoutBinding;",
    0
) {

    /**
     * The receiver must be a CalendarControllerFragment, or the cast throws.
     */
    override fun get(): Any? {
        return (receiver as CalendarControllerFragment)._binding
    }

    /**
     * A null value passes the cast and clears the binding, while a value of any other type throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
       (receiver as CalendarControllerFragment)._binding = value as CalendarControllerLayoutBinding?
    }

}
