/*
 * Holds direct references to the views of the week_header_item_layout_placeholder layout, so
 * callers need not look them up again. Both inflate overloads inflate that layout and pass its
 * root to bind. bind finds the left_line view and the week_interval TextView and builds the
 * binding only when both exist; otherwise it throws. getRoot returns the FrameLayout that bind
 * received.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

@SuppressWarnings("unused")
public final class WeekHeaderItemLayoutPlaceholderBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Found under the root by id left_line; bind never builds a binding without it.
     */
    @NonNull
    public final View leftLine;

    /**
     * Found under the root by id week_interval and typed as TextView by the lookup.
     */
    @NonNull
    public final TextView weekInterval;

    private WeekHeaderItemLayoutPlaceholderBinding(@NonNull FrameLayout rootView,
                                                   @NonNull View leftLine, @NonNull TextView weekInterval) {
        this.rootView = rootView;
        this.leftLine = leftLine;
        this.weekInterval = weekInterval;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeekHeaderItemLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeekHeaderItemLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, which bind needs, while
        // a non-null parent still supplies layout params. When attachToParent is true, parent must
        // be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.week_header_item_layout_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeekHeaderItemLayoutPlaceholderBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found, for the error message.
        int id;
        // Each lookup sets id before it searches, so a break leaves id on the view that was
        // missing. For example, if left_line is found but week_interval is not, the message names
        // week_interval.
        missingId:
        {
            id = R.id.left_line;
            View leftLine = ViewBindings.findChildViewById(rootView, id);
            if (leftLine == null) {
                break missingId;
            }

            id = R.id.week_interval;
            TextView weekInterval = ViewBindings.findChildViewById(rootView, id);
            if (weekInterval == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new WeekHeaderItemLayoutPlaceholderBinding((FrameLayout) rootView, leftLine,
                    weekInterval);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
