/*
 * Provides typed access to the custom_numberpicker layout: inflate builds the view and bind casts
 * it, with no id lookup because the bound view is the root.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.eventplugin.R;

/**
 * Binding for the custom_numberpicker layout, whose root view is the NumberPicker itself.
 */
public final class CustomNumberpickerBinding implements ViewBinding {
  @NonNull
  private final NumberPicker rootView;

  /**
   * Refers to the same object as rootView; both fields are set from one cast view.
   */
  @NonNull
  public final NumberPicker numPicker;

  private CustomNumberpickerBinding(@NonNull NumberPicker rootView, @NonNull NumberPicker numPicker) {
    this.rootView = rootView;
    this.numPicker = numPicker;
  }

  @Override
  @NonNull
  public NumberPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNumberpickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the picker is left unattached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNumberpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_numberpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNumberpickerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here with a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    NumberPicker numPicker = (NumberPicker) rootView;
    return new CustomNumberpickerBinding((NumberPicker) rootView, numPicker);
  }
}
