/*
 * Reads and writes AppointmentSummaryFragment.viewModelFactory through a mutable property
 * reference bound to one fragment. get throws while the lateinit factory is still uninjected, and
 * set throws for anything that is not an AppointmentViewModelFactory, null included.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AppointmentSummaryViewModelFactoryReference(
    receiver: Any?
) : MutablePropertyReference0Impl(
    /* owner = */ receiver,
    /* kClass = */ AppointmentSummaryFragment::class.java,
    /* name = */ "viewModelFactory",
    /* signature = */ "getViewModelFactory()Lcom/nordevio/eventplugin/appointmentWidget/appointment_summary/presentation/AppointmentViewModelFactory;",
    /* version = */ 0
) {
    override fun get(): Any? =
        (receiver as AppointmentSummaryFragment).viewModelFactory

    override fun set(value: Any?) {
        (receiver as AppointmentSummaryFragment).viewModelFactory =
            value as AppointmentViewModelFactory
    }
}
