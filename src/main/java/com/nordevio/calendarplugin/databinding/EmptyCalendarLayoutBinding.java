/*
 * Binds empty_calendar_layout, whose whole tree is a single TextView, so bind performs no child
 * lookup.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.calendarplugin.R;

public final class EmptyCalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView: bind passes the root for both constructor arguments.
   */
  @NonNull
  public final TextView tvScheduleEmptyViewPlaceHolder;

  private EmptyCalendarLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView tvScheduleEmptyViewPlaceHolder) {
    this.rootView = rootView;
    this.tvScheduleEmptyViewPlaceHolder = tvScheduleEmptyViewPlaceHolder;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyCalendarLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null argument is rejected here with the parameter
    // name instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new EmptyCalendarLayoutBinding((TextView) rootView, (TextView) rootView);
  }
}
