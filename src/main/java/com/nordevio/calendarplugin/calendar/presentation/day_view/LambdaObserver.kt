/*
 * Adapts a lambda that takes a nullable value into a LiveData Observer, passing each changed value
 * straight through.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.lifecycle.Observer

class LambdaObserver<T>(private val function: (T?) -> Unit): Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Observers wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean =
        other is LambdaObserver<*> && function == other.function

    /**
     * Uses the wrapped function's hash so equal observers also hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
