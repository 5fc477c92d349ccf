/*
 * Adapts a Kotlin lambda to a LiveData Observer whose identity follows the wrapped function.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ProfileFragmentObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two observers are equal only when both are FunctionAdapter observers wrapping equal
     * functions. hashCode uses the same function, so two wrappers of one lambda count as the same
     * observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else false
    }

    override fun getFunctionDelegate(): Function<*> = function as Function<*>

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
