/*
 * Binds day_fragment, a LinearLayoutCompat root, to a DayCalendarView and a ProgressBar. bind
 * looks up both ids in order and throws naming the first missing one; inflate creates the tree and
 * delegates to bind.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.nordevio.calendarview.view.DayCalendarView;

public final class DayFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * findChildViewById is generic, so if the view under this id is some other type, the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final DayCalendarView dayview;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  /**
   * Takes views that bind has already checked, so neither field is null.
   */
  private DayFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DayCalendarView dayview, @NonNull ProgressBar horizontalProgressBar) {
    this.rootView = rootView;
    this.dayview = dayview;
    this.horizontalProgressBar = horizontalProgressBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.day_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dayview;
      DayCalendarView dayview = ViewBindings.findChildViewById(rootView, id);
      if (dayview == null) {
        break missingId;
      }

      // FragmentShareCalendarSlotBinding also uses the id horizontal_progress_bar. The search
      // covers only this root's children, so the shared id cannot pick up the other layout's bar.
      id = R.id.horizontal_progress_bar;
      ProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      // The root cast is reached only when both lookups succeed.
      return new DayFragmentBinding((LinearLayoutCompat) rootView, dayview,
          horizontalProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
