/*
 * Adapts a Kotlin function to a LiveData Observer: onChanged just calls the function, and equality
 * and hash code come from the wrapped function, so two adapters around the same function count as
 * one observer.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class AppointmentSummaryObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
