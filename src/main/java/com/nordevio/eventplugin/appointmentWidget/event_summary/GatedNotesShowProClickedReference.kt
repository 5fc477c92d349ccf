/*
 * A no-argument function reference bound to a receiver. Invoking it casts the receiver to
 * EventSummaryFragment and calls its onGatedNotesShowProClicked.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class GatedNotesShowProClickedReference(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        EventSummaryFragment::class.java,
        "onGatedNotesShowProClicked",
        "onGatedNotesShowProClicked()V",
        0,
    ),
    Function0<Any?> {
    override fun invoke(): Any? = (receiver as EventSummaryFragment).onGatedNotesShowProClicked()
}
