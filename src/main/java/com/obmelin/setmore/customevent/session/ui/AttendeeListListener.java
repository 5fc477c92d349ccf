package com.obmelin.setmore.customevent.session.ui;

/** The attendee picker, told after each search whether any customer matched. */
public interface AttendeeListListener {

    void onResultsLoaded(boolean hasResults);
}
