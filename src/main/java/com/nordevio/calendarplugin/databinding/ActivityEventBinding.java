/*
 * Binds the activity_event layout, a FrameLayout root holding a DatePickerView with id datepicker,
 * which is exposed as a public field. inflate builds the view tree and passes it to bind. bind
 * looks the picker up and fails if it is absent.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.nordevio.datepicker.view.DatePickerView;

public final class ActivityEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DatePickerView datepicker;

  private ActivityEventBinding(@NonNull FrameLayout rootView, @NonNull DatePickerView datepicker) {
    this.rootView = rootView;
    this.datepicker = datepicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to the shared error path below. id keeps
    // the last identifier searched, which is the one reported.
    missingId: {
      id = R.id.datepicker;
      DatePickerView datepicker = ViewBindings.findChildViewById(rootView, id);
      if (datepicker == null) {
        break missingId;
      }

      return new ActivityEventBinding((FrameLayout) rootView, datepicker);
    }
    // getResourceName turns the numeric id into a readable name. A layout without the picker
    // therefore fails with an exception that names datepicker instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
