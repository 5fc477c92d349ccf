package com.obmelin.setmore.customevent.appointment.contract

/**
 * The booking flow's time-slot step, as its presenter reports to it.
 */
interface TimeSlotView {
    /** The search moved to another day; [date] is dd/MM/yyyy. */
    fun onSelectedDateChanged(date: String)

    /** No free slot on the day, or, when [noOpeningFound], none found by the opening search. */
    fun showNoOpening(noOpeningFound: Boolean)

    /** The booking page settings must be fetched again before slots are asked for. */
    fun onCustomerPageRequested()

    /** Each slot holds "starttime", "endtime" and "offHourTiming". */
    fun onSlotsLoaded(slots: ArrayList<HashMap<String, Any>>)

    /** The loaded slots are on the grid. */
    fun onSlotsShown()

    fun showNetworkError(message: String?, timeStamp: String?, content: String?)
}
