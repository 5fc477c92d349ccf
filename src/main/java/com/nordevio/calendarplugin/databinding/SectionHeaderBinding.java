/*
 * Binds the section_header layout, a LinearLayout root holding an add-event image and a title
 * text. bind is reached directly, through inflate, or from ScheduleFragmentBinding on the included
 * header view. That caller builds its outer binding only after this one succeeds.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnScheduleHeaderAddEvent;

  /**
   * Holds the root itself, so it always refers to the same LinearLayout as getRoot().
   */
  @NonNull
  public final LinearLayout scheduleHeaderView;

  @NonNull
  public final TextView tvScheduleHeaderTitle;

  private SectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnScheduleHeaderAddEvent,
      @NonNull LinearLayout scheduleHeaderView, @NonNull TextView tvScheduleHeaderTitle) {
    this.rootView = rootView;
    this.btnScheduleHeaderAddEvent = btnScheduleHeaderAddEvent;
    this.scheduleHeaderView = scheduleHeaderView;
    this.tvScheduleHeaderTitle = tvScheduleHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params. addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The add-event image is checked first, so a header missing both children reports this id.
      id = R.id.btnScheduleHeaderAddEvent;
      ImageView btnScheduleHeaderAddEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleHeaderAddEvent == null) {
        break missingId;
      }

      // A cast in place of a lookup, so id keeps the previous value. A non-LinearLayout root,
      // including an included view of another type, throws ClassCastException here.
      LinearLayout scheduleHeaderView = (LinearLayout) rootView;

      id = R.id.tvScheduleHeaderTitle;
      TextView tvScheduleHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleHeaderTitle == null) {
        break missingId;
      }

      return new SectionHeaderBinding((LinearLayout) rootView, btnScheduleHeaderAddEvent,
          scheduleHeaderView, tvScheduleHeaderTitle);
    }
    // The name comes from the id left by the failed lookup. When ScheduleFragmentBinding calls
    // this, the exception passes through its bind unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
