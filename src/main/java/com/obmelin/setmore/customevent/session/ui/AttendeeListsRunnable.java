package com.obmelin.setmore.customevent.session.ui;


/**
 * Runs on the attendee picker's list once its customers are loaded: the first time it sets the
 * customer rows and the strip of picked customers on their views, later it redraws them; the
 * search text is applied again.
 */
public class AttendeeListsRunnable implements Runnable {

    private final SelectAttendeeActivity activity;

    public AttendeeListsRunnable(SelectAttendeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.customerSearchAdapter == null) {
            activity.customerSearchAdapter = new CustomerAdapter(activity, activity.allCustomers, activity);
            activity.customersListView.setAdapter(activity.customerSearchAdapter);
            activity.selectedAdapter = new SelectedAttendeeAdapter(activity.selectedCustomers, activity);
            activity.selectedAttendeesView.setAdapter(activity.selectedAdapter);
        } else {
            activity.customerSearchAdapter.notifyDataSetChanged();
            activity.selectedAdapter.notifyDataSetChanged();
        }
        activity.customerSearchAdapter.getFilter().filter(activity.search.getText().toString());
    }
}
