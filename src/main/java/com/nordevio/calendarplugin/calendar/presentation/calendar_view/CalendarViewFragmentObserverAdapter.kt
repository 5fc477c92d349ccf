/*
 * Adapts a plain function into an Observer that hands each changed value to it.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CalendarViewFragmentObserverAdapter(private val function: Function1<Object, Unit>) :
    Observer<Object>, FunctionAdapter {

    override fun onChanged(value: Object) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal when the other Observer is a FunctionAdapter wrapping an equal function; hashCode
        // uses the same function, keeping the two consistent.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
