package com.obmelin.setmore.customevent.appointment.ui

import com.braledor.library.jdo.CustomEventJDO
import data.AppointmentRepository

/**
 * Reads the event that [eventContext] was opened for (its "key" extra) from the device's event
 * store; null when it is not stored.
 */
fun EventDetailsLoader(eventContext: ExternalEventActivity): CustomEventJDO? =
    AppointmentRepository(eventContext).getEvent(eventContext.intent.getStringExtra("key"))
