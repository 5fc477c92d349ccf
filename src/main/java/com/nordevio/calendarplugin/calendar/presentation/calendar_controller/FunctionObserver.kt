/*
 * Adapts a plain function into a LiveData Observer that passes each value to the function, with
 * equality and hashing based on that function, so two wrappers of the same function count as one
 * observer.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are considered equal.
    override fun equals(other: Any?): Boolean {
        return when {
            // Only an object that is both an Observer and a FunctionAdapter can match, so anything
            // else, including null, is unequal.
            other is Observer<*> && other is FunctionAdapter -> {
                getFunctionDelegate() == other.getFunctionDelegate()
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Hashes the same delegate that equals compares, which keeps the two consistent.
        return getFunctionDelegate().hashCode()
    }
}
