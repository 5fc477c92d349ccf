/*
 * Binds the calendar_preference_bottom_sheet layout, whose root is a LinearLayout, to seven public
 * fields: three LinearLayout rows and four TextViews. inflate creates the tree and passes it to
 * bind. bind checks each child id in turn and stops at the first absent one, throwing with that
 * id's resource name; otherwise it builds the binding through the private constructor. All fields
 * are final, so a binding keeps pointing at the views of the tree it was built from.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class CalendarPreferenceBottomSheetBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout, which is narrower than the View that the ViewBinding
     * interface declares.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bookingStatsLayout;

    @NonNull
    public final TextView calendarPreference;

    @NonNull
    public final LinearLayout calendarPreferenceLayout;

    @NonNull
    public final TextView changeWorkingHours;

    @NonNull
    public final LinearLayout changeWorkingHoursLayout;

    @NonNull
    public final TextView tvBookingStats;

    @NonNull
    public final TextView txtHeader;

    /**
     * Reached only from bind after all seven lookups succeed, so no field is ever null.
     */
    private CalendarPreferenceBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bookingStatsLayout, @NonNull TextView calendarPreference,
            @NonNull LinearLayout calendarPreferenceLayout, @NonNull TextView changeWorkingHours,
            @NonNull LinearLayout changeWorkingHoursLayout, @NonNull TextView tvBookingStats,
            @NonNull TextView txtHeader) {
        this.rootView = rootView;
        this.bookingStatsLayout = bookingStatsLayout;
        this.calendarPreference = calendarPreference;
        this.calendarPreferenceLayout = calendarPreferenceLayout;
        this.changeWorkingHours = changeWorkingHours;
        this.changeWorkingHoursLayout = changeWorkingHoursLayout;
        this.tvBookingStats = tvBookingStats;
        this.txtHeader = txtHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarPreferenceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarPreferenceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.calendar_preference_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarPreferenceBottomSheetBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Leaving this block early skips the constructor and falls through to the error path, with
        // id set to the lookup that failed.
        missingId: {
            id = R.id.bookingStatsLayout;
            LinearLayout bookingStatsLayout = ViewBindings.findChildViewById(rootView, id);
            if (bookingStatsLayout == null) {
                break missingId;
            }

            id = R.id.calendarPreference;
            TextView calendarPreference = ViewBindings.findChildViewById(rootView, id);
            if (calendarPreference == null) {
                break missingId;
            }

            id = R.id.calendarPreferenceLayout;
            LinearLayout calendarPreferenceLayout = ViewBindings.findChildViewById(rootView, id);
            if (calendarPreferenceLayout == null) {
                break missingId;
            }

            id = R.id.changeWorkingHours;
            TextView changeWorkingHours = ViewBindings.findChildViewById(rootView, id);
            if (changeWorkingHours == null) {
                break missingId;
            }

            id = R.id.changeWorkingHoursLayout;
            LinearLayout changeWorkingHoursLayout = ViewBindings.findChildViewById(rootView, id);
            if (changeWorkingHoursLayout == null) {
                break missingId;
            }

            id = R.id.tvBookingStats;
            TextView tvBookingStats = ViewBindings.findChildViewById(rootView, id);
            if (tvBookingStats == null) {
                break missingId;
            }

            id = R.id.txt_header;
            TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a root that is not a
            // LinearLayout fails here with ClassCastException and not with the missing-view
            // message.
            return new CalendarPreferenceBottomSheetBinding((LinearLayout) rootView, bookingStatsLayout, calendarPreference, calendarPreferenceLayout, changeWorkingHours, changeWorkingHoursLayout, tvBookingStats, txtHeader);
        }
        // The message uses the full resource name, for example one ending in "id/tvBookingStats",
        // and not the numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
