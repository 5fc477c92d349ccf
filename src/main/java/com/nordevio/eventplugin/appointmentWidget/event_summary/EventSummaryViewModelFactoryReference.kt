/*
 * Exposes the fragment's viewModelFactory as a mutable property reference bound to a receiver. Get
 * reads the property and set writes it, casting the receiver to EventSummaryFragment and the value
 * to EventViewModelFactory.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EventSummaryViewModelFactoryReference(receiver: Any) :
    MutablePropertyReference0Impl(
        receiver,
        EventSummaryFragment::class.java,
        "viewModelFactory",
        "getViewModelFactory()Lcom/nordevio/eventplugin/appointmentWidget/event_summary/EventViewModelFactory;",
        0,
    ) {

    override fun get(): Any = (receiver as EventSummaryFragment).viewModelFactory

    override fun set(value: Any?) {
        (receiver as EventSummaryFragment).viewModelFactory = value as EventViewModelFactory
    }
}
