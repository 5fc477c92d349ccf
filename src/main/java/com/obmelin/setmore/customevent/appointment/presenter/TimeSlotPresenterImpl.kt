package com.obmelin.setmore.customevent.appointment.presenter

import com.obmelin.setmore.customevent.appointment.contract.TimeSlotPresenter
import com.obmelin.setmore.customevent.appointment.contract.TimeSlotView
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obmelin.setmore.util.CreateNewUtility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Asks the server for a staff member's free slots off the main thread and hands them to the view.
 * The opening search tries the following days, up to [SEARCH_DAYS] of them.
 */
class TimeSlotPresenterImpl(private val context: Context, private val view: TimeSlotView) : TimeSlotPresenter {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadSlots(staffKey: String, duration: Int, date: String, apptKey: String, findOpening: Boolean) {
        if (!util.NetworkUtils.isNetworkAvailable(context)) {
            view.showNetworkError(null, null, null)
            return
        }
        Thread {
            val dayFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
            val day = Calendar.getInstance()
            day.time = dayFormat.parse(date)!!
            var slots: ArrayList<HashMap<String, Any>>? = null
            var tries = if (findOpening) SEARCH_DAYS else 1
            while (slots == null && tries-- > 0) {
                if (findOpening) day.add(Calendar.DATE, 1)
                slots = fetch(staffKey, duration, dayFormat.format(day.time), apptKey)
            }
            val found = slots
            mainHandler.post {
                if (found == null) {
                    view.showNoOpening(findOpening)
                } else {
                    if (findOpening) {
                        view.onSelectedDateChanged(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.time))
                    }
                    view.onSlotsLoaded(found)
                    view.onSlotsShown()
                }
            }
        }.start()
    }

    /** The day's free slots, or null when there are none or the server could not be read. */
    private fun fetch(staffKey: String, duration: Int, date: String, apptKey: String): ArrayList<HashMap<String, Any>>? {
        val rows = CreateNewUtility().getAvailableTimeSlot(staffKey, duration.toString(), date, apptKey, context)
            ?: return null
        val slots = ArrayList<HashMap<String, Any>>()
        for (row in rows) {
            val slot = HashMap<String, Any>()
            for ((k, v) in row) if (v != null) slot[k] = v
            // The server only lists slots that may be booked, each inside the staff's hours.
            if (!slot.containsKey("offHourTiming")) slot["offHourTiming"] = false
            slots.add(slot)
        }
        return if (slots.isEmpty()) null else slots
    }

    override fun isWorkingDay(workingDays: String, day: Int): Boolean =
        workingDays.contains((day - Calendar.SUNDAY).toString())

    companion object {
        const val SEARCH_DAYS = 14
    }
}
