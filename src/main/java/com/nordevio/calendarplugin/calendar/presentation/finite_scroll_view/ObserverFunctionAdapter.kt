/*
 * Adapts a plain function into a LiveData Observer, with onChanged forwarding each value to it.
 * Equality and hash code follow the wrapped function, so two adapters around the same function
 * instance compare equal. An object that is not both an Observer and a FunctionAdapter never
 * matches.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        return when {
            other !is Observer<*> -> false
            other !is FunctionAdapter -> false
            else -> getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
