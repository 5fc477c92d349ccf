/*
 * Wraps the custom_numberpicker layout, whose root view is itself a NumberPicker, so getRoot and
 * the public numPicker field both point to that one view. The inflate methods inflate the layout
 * and pass the result to bind, which casts it and builds the wrapper.
 */
package com.nordevio.recurring_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;

import com.nordevio.recurring_module.R;

public final class CustomNumberpickerBinding implements ViewBinding {
    private final NumberPicker rootView;
    public final NumberPicker numPicker;

    private CustomNumberpickerBinding(NumberPicker rootView, NumberPicker numPicker) {
        this.rootView = rootView;
        this.numPicker = numPicker;
    }

    @Override // androidx.viewbinding.ViewBinding
    public NumberPicker getRoot() {
        return this.rootView;
    }

    public static CustomNumberpickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomNumberpickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view itself, so the returned root is the
        // inflated NumberPicker rather than the parent; when not attaching, parent is used only
        // for layout parameters.
        View root = inflater.inflate(R.layout.custom_numberpicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomNumberpickerBinding bind(View rootView) {
        if (rootView != null) {
            NumberPicker numberPicker = (NumberPicker) rootView;
            return new CustomNumberpickerBinding(numberPicker, numberPicker);
        }
        throw new NullPointerException("rootView");
    }
}
