/*
 * Wraps a one-argument function as a LiveData Observer and passes each changed value to it.
 * Equality and hashing go through the wrapped function, so two adapters around the same function
 * are equal.
 */
package com.nordevio.container.presentation.ui

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserverAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // An object is equal only if it is both an Observer and a FunctionAdapter and wraps an
        // equal function.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
