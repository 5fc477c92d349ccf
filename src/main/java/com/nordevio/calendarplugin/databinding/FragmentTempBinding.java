/*
 * Binds fragment_temp, where bind looks up no child views, so the binding holds only its
 * FrameLayout root.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.calendarplugin.R;

public final class FragmentTempBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only state is the root; no lookups are needed before construction.
     */
    private FragmentTempBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTempBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTempBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters during inflation, and the view is added to it
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_temp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTempBinding bind(@NonNull View rootView) {
        // This runtime check is needed because @NonNull alone does not stop a null argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a FrameLayout.
        return new FragmentTempBinding((FrameLayout) rootView);
    }
}
