/*
 * Binds the duplicate_events_bottom_sheet layout to its delete, duplicate and share text views.
 * inflate creates the view tree and hands it to bind, which looks up the three children by id.
 * bind either wraps them with the LinearLayout root or throws an exception naming the first one
 * that is missing.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class DuplicateEventsBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView duplicate;

    @NonNull
    public final TextView share;

    /**
     * Private, so instances come only from bind, after every view has been checked for null.
     */
    private DuplicateEventsBottomSheetBinding(@NonNull LinearLayout rootView,
                                              @NonNull TextView delete, @NonNull TextView duplicate,
                                              @NonNull TextView share) {
        this.rootView = rootView;
        this.delete = delete;
        this.duplicate = duplicate;
        this.share = share;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DuplicateEventsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and attaching is off, so the caller must add getRoot to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DuplicateEventsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view here. A true attachToParent is handled by addView
        // below, which throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.duplicate_events_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DuplicateEventsBottomSheetBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run delete, then duplicate, then share, and id holds the current one, so a break
        // reports the earliest missing view. If delete is found but duplicate is not, the message
        // names duplicate, and share is skipped.
        missingId:
        {
            id = R.id.delete;
            TextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.duplicate;
            TextView duplicate = ViewBindings.findChildViewById(rootView, id);
            if (duplicate == null) {
                break missingId;
            }

            id = R.id.share;
            TextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            return new DuplicateEventsBottomSheetBinding((LinearLayout) rootView, delete, duplicate,
                    share);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
