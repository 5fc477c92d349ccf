/*
 * Click and animation listeners for SlotBlockerActivity, each holding the activity and, for dialog
 * buttons, the dialog it closes. They read and change the activity's fields directly
 * (offHourLayout, timeGridView, selectedDateMillis, staffKey, staffName, scheduleLayout,
 * weekDatePicker), so those must be set before a listener fires. Every dialog button dismisses its
 * dialog first and then either shows the selected day's slots, opens WorkingHoursActivity for a
 * result, starts DeleteAppointmentTask, or does nothing more. The two animation listeners finish
 * the month calendar's slide by fixing the schedule's layout and showing or hiding the week strip.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.obmelin.setmore.R;

import java.util.Date;

/**
 * The slot blocker's listeners: the non-working-hours choice dialog, the month calendar's slide
 * and the delete confirmation.
 */
class ActivateOffHoursClickListener implements View.OnClickListener {

    private final SlotBlockerActivity activity;
    private final Dialog dialog;

    ActivateOffHoursClickListener(SlotBlockerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** Blocks in off-hours this time: the selected day's slots are fetched after all. */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The off-hours notice is swapped for the time grid before the reload, so the fetched
        // slots appear in its place.
        activity.offHourLayout.setVisibility(View.GONE);
        activity.timeGridView.setVisibility(View.VISIBLE);
        // selectedDateMillis holds the day picked in the activity; it is wrapped in a Date because
        // selectDate takes one.
        activity.selectDate(new Date(activity.selectedDateMillis));
    }
}

class UpdateWorkingHoursClickListener implements View.OnClickListener {

    /** onActivityResult reloads the staff member's hours under this request code. */
    static final int WORKING_HOURS_REQUEST_CODE = 1002;

    private final SlotBlockerActivity activity;
    private final Dialog dialog;

    UpdateWorkingHoursClickListener(SlotBlockerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** Opens the blocked staff member's working hours. */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, WorkingHoursActivity.class);
        // The blocked staff member goes by key under "lKey", with actionType "Resource" and the
        // display name under "name".
        intent.putExtra("lKey", activity.staffKey);
        intent.putExtra("actionType", "Resource");
        intent.putExtra("name", activity.staffName);
        activity.startActivityForResult(intent, WORKING_HOURS_REQUEST_CODE);
        // Called right after the launch so the slide applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

class CancelChooseDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    CancelChooseDialogClickListener(SlotBlockerActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/**
 * The month calendar slid down: a TranslateAnimation moves only the drawing, so the schedule's
 * top margin becomes the calendar height where the slide ended.
 */
class CalendarExpandAnimationListener implements Animation.AnimationListener {

    private final SlotBlockerActivity activity;
    private final int calendarHeight;

    CalendarExpandAnimationListener(SlotBlockerActivity activity, int calendarHeight) {
        this.activity = activity;
        this.calendarHeight = calendarHeight;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The week strip hides as soon as the slide starts, leaving the month calendar as the only
        // date picker on screen.
        activity.weekDatePicker.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the slide is over, the schedule no longer keeps a backing layer.
        activity.scheduleLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        // The animation is cleared before the margin is applied, so any translated drawing offset
        // does not stack on top of the new margin.
        activity.scheduleLayout.clearAnimation();
        // These are fresh params, so rules set on the schedule's earlier params are not carried
        // over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels: with calendarHeight 600 the schedule starts 600 px below its
        // parent's top, where the calendar ends.
        params.topMargin = calendarHeight;
        activity.scheduleLayout.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/** The month calendar slid back up: the week strip shows again. */
class CalendarCollapseAnimationListener implements Animation.AnimationListener {

    private final SlotBlockerActivity activity;

    CalendarCollapseAnimationListener(SlotBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The collapse resets no margin here; it only drops the layer and brings back the week
        // strip after the slide up.
        activity.scheduleLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        activity.weekDatePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

class DeleteBlockerConfirmListener implements View.OnClickListener {

    private final SlotBlockerActivity activity;
    private final Dialog dialog;

    DeleteBlockerConfirmListener(SlotBlockerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** Deletes the blocker (or external event) being shown. */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // DeleteAppointmentTask is an inner class of the activity, so it is created through the
        // activity instance and started with no arguments.
        activity.new DeleteAppointmentTask().execute();
    }
}

class DeleteBlockerCancelListener implements View.OnClickListener {

    private final Dialog dialog;

    DeleteBlockerCancelListener(SlotBlockerActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
