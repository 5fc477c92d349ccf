/*
 * Holds typed references to the overview bottom sheet's root LinearLayout and its two shimmer
 * placeholders. inflate builds the view tree from the layout and hands it to bind. bind looks up
 * each shimmer by id and throws if either is absent, so a binding never holds a null view.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.nordevio.eventplugin.R;

/**
 * Binding for bottom_sheet_appointment_overview: the overview's loading placeholders for the
 * contact card and the payment row.
 */
public final class BottomSheetAppointmentOverviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShimmerFrameLayout payShimmer;

    @NonNull
    public final ShimmerFrameLayout userCardShimmer;

    private BottomSheetAppointmentOverviewBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ShimmerFrameLayout payShimmer,
                                                  @NonNull ShimmerFrameLayout userCardShimmer) {
        this.rootView = rootView;
        this.payShimmer = payShimmer;
        this.userCardShimmer = userCardShimmer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetAppointmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the new root itself is returned, not the parent;
        // attaching is done by hand below, and then parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.bottom_sheet_appointment_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetAppointmentOverviewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block to the shared error path, with id
        // still holding the id that was missing.
        missingId:
        {
            id = R.id.payShimmer;
            ShimmerFrameLayout payShimmer = ViewBindings.findChildViewById(rootView, id);
            if (payShimmer == null) {
                break missingId;
            }

            id = R.id.userCardShimmer;
            ShimmerFrameLayout userCardShimmer = ViewBindings.findChildViewById(rootView, id);
            if (userCardShimmer == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new BottomSheetAppointmentOverviewBinding((LinearLayout) rootView, payShimmer, userCardShimmer);
        }
        // Turns the missing id into its resource name, in the form package:id/payShimmer, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
