/*
 * Binds the spinner_duration_picker layout: a title, a save button and two NumberPickers under a
 * LinearLayout root. inflate hands the inflated root to bind. bind finds the four children by id
 * in order and throws NullPointerException naming the first one missing.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class SpinnerDurationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final NumberPicker timePicker1;

  @NonNull
  public final NumberPicker timePicker2;

  /**
   * Private; bind calls it only after all four views are found.
   */
  private SpinnerDurationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertTitle, @NonNull Button btnSave, @NonNull NumberPicker timePicker1,
      @NonNull NumberPicker timePicker2) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.btnSave = btnSave;
    this.timePicker1 = timePicker1;
    this.timePicker2 = timePicker2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDurationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method gets the layout root back, not the parent. When
    // attachToParent is true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.spinner_duration_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDurationPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id resource is spelled alert_Title with a capital T, while the field is alertTitle.
      id = R.id.alert_Title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.timePicker1;
      NumberPicker timePicker1 = ViewBindings.findChildViewById(rootView, id);
      if (timePicker1 == null) {
        break missingId;
      }

      id = R.id.timePicker2;
      NumberPicker timePicker2 = ViewBindings.findChildViewById(rootView, id);
      if (timePicker2 == null) {
        break missingId;
      }

      // Expects a LinearLayout root; any other root type throws ClassCastException.
      return new SpinnerDurationPickerBinding((LinearLayout) rootView, alertTitle, btnSave,
          timePicker1, timePicker2);
    }
    // When only timePicker2 is absent, the three earlier lookups pass and the message ends in
    // :id/timePicker2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
