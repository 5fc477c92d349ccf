/*
 * Binds fragment_share_calendar_slot, a FrameLayout root, to seven public fields: a FrameLayout
 * container, a WeekDatePicker, a CompactCalendarView, a DayCalendarView, a ProgressBar and two
 * ComposeView hosts. inflate builds the tree and passes it to bind. bind checks the seven ids in a
 * fixed order and throws with the first missing id's resource name. Otherwise it returns a binding
 * whose fields all point into the inflated tree.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.nordevio.calendarview.view.DayCalendarView;
import com.nordevio.datepicker.datePickerLegacy.WeekDatePicker;
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView;

public final class FragmentShareCalendarSlotBinding implements ViewBinding {
    /**
     * Exposed through getRoot typed as FrameLayout. It is a different object from dateContainer,
     * which is searched among the root's children.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout dateContainer;

    @NonNull
    public final WeekDatePicker datePicker;

    @NonNull
    public final CompactCalendarView datePickerActions;

    @NonNull
    public final DayCalendarView dayView;

    @NonNull
    public final ProgressBar horizontalProgressBar;

    /**
     * The binding only locates these ComposeView hosts and sets no content on them.
     */
    @NonNull
    public final ComposeView infoBox;

    @NonNull
    public final ComposeView topBar;

    /**
     * Invoked only from bind once every field value is known to be non-null.
     */
    private FragmentShareCalendarSlotBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout dateContainer, @NonNull WeekDatePicker datePicker,
            @NonNull CompactCalendarView datePickerActions, @NonNull DayCalendarView dayView,
            @NonNull ProgressBar horizontalProgressBar, @NonNull ComposeView infoBox,
            @NonNull ComposeView topBar) {
        this.rootView = rootView;
        this.dateContainer = dateContainer;
        this.datePicker = datePicker;
        this.datePickerActions = datePickerActions;
        this.dayView = dayView;
        this.horizontalProgressBar = horizontalProgressBar;
        this.infoBox = infoBox;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShareCalendarSlotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareCalendarSlotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_share_calendar_slot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShareCalendarSlotBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // Ids here mix naming styles (dateContainer and date_picker), so each must match the
            // layout exactly as written.
            id = R.id.dateContainer;
            FrameLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
            if (dateContainer == null) {
                break missingId;
            }

            id = R.id.date_picker;
            WeekDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.date_picker_actions;
            CompactCalendarView datePickerActions = ViewBindings.findChildViewById(rootView, id);
            if (datePickerActions == null) {
                break missingId;
            }

            id = R.id.day_view;
            DayCalendarView dayView = ViewBindings.findChildViewById(rootView, id);
            if (dayView == null) {
                break missingId;
            }

            // The id name is shared with DayFragmentBinding; the search is limited to this root's
            // children, so the two layouts do not interfere.
            id = R.id.horizontal_progress_bar;
            ProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (horizontalProgressBar == null) {
                break missingId;
            }

            id = R.id.info_box;
            ComposeView infoBox = ViewBindings.findChildViewById(rootView, id);
            if (infoBox == null) {
                break missingId;
            }

            id = R.id.top_bar;
            ComposeView topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Casts the root only after all seven lookups succeed; a root that is not a
            // FrameLayout throws ClassCastException here.
            return new FragmentShareCalendarSlotBinding((FrameLayout) rootView, dateContainer, datePicker, datePickerActions, dayView, horizontalProgressBar, infoBox, topBar);
        }
        // The reported name is the resource entry of the failed id, such as one ending in
        // "id/info_box".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
