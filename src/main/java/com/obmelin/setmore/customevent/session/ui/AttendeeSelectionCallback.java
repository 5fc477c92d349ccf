package com.obmelin.setmore.customevent.session.ui;

import android.view.View;

/** The attendee picker, told that a chip of its selected attendees was tapped to take it out. */
public interface AttendeeSelectionCallback {

    /** position indexes the selected attendees the chips show. */
    void onSelectedAttendeeRemoved(View v, int position);
}
