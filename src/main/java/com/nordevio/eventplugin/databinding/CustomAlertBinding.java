/*
 * Wraps the custom_alert layout in a binding that exposes a title, a cancel area and a confirm
 * area each with its own text, and a radio group with two options. inflate creates the view tree
 * and hands it to bind. bind resolves all eight child views by id and either builds the binding or
 * throws for the first absent id. Callers read the public final fields, and the class holds no
 * logic beyond that lookup.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class CustomAlertBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView alertTitle;

    /**
     * cancelLayout and cancelText are looked up separately, so the binding does not check that the
     * text sits inside the layout.
     */
    @NonNull
    public final LinearLayout cancelLayout;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final LinearLayout confirmLayout;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final RadioButton firstOption;

    /**
     * Found independently of firstOption and secondOption; bind does not check that the two
     * buttons are children of this group.
     */
    @NonNull
    public final RadioGroup radiogroup;

    @NonNull
    public final RadioButton secondOption;

    private CustomAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
                               @NonNull LinearLayout cancelLayout, @NonNull TextView cancelText,
                               @NonNull LinearLayout confirmLayout, @NonNull TextView confirmText,
                               @NonNull RadioButton firstOption, @NonNull RadioGroup radiogroup,
                               @NonNull RadioButton secondOption) {
        this.rootView = rootView;
        this.alertTitle = alertTitle;
        this.cancelLayout = cancelLayout;
        this.cancelText = cancelText;
        this.confirmLayout = confirmLayout;
        this.confirmText = confirmText;
        this.firstOption = firstOption;
        this.radiogroup = radiogroup;
        this.secondOption = secondOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomAlertBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view; addView below does it instead,
        // and throws NullPointerException when attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.custom_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomAlertBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup overwrites id before searching, so a break leaves id on the view that was
        // missing. For example, if alert_Title and cancelLayout are found but cancelText is not,
        // the exception names cancelText, and the last five ids are never tried.
        missingId:
        {
            id = R.id.alert_Title;
            TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
            if (alertTitle == null) {
                break missingId;
            }

            id = R.id.cancelLayout;
            LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
            if (cancelLayout == null) {
                break missingId;
            }

            id = R.id.cancelText;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.confirmLayout;
            LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmLayout == null) {
                break missingId;
            }

            id = R.id.confirmText;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.firstOption;
            RadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
            if (firstOption == null) {
                break missingId;
            }

            id = R.id.radiogroup;
            RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
            if (radiogroup == null) {
                break missingId;
            }

            id = R.id.secondOption;
            RadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
            if (secondOption == null) {
                break missingId;
            }

            return new CustomAlertBinding((LinearLayout) rootView, alertTitle, cancelLayout,
                    cancelText, confirmLayout, confirmText, firstOption, radiogroup, secondOption);
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
