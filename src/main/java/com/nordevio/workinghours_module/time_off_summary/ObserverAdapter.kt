/*
 * Adapts a one-argument lambda into a LiveData Observer that forwards each value, with equality
 * and hashing following the lambda exposed by getFunctionDelegate.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: kotlin.Function1<Any?, Unit>): androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter qualifies, not only ObserverAdapter
        // instances.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the delegate so equal adapters share a hash.
        return getFunctionDelegate().hashCode()
    }
}
