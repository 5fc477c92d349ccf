package listener

import android.view.View

/** A tap on an attendee row: [view] is the tapped view (the row or its delete icon). */
fun interface AttendeeSelectionCallback {
    fun onAttendeeClicked(view: View, position: Int)
}
