package com.obmelin.setmore.customevent.appointment.contract

/** The service overview of the booking flow: the host hands it the "next" step. */
interface SecondaryDetailListener {
    fun onNextClick()
}

typealias OnNextClickListener = SecondaryDetailListener
