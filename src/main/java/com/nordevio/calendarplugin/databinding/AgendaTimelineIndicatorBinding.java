/*
 * Binds the agenda_timeline_indicator layout, a single LinearLayout root with no child lookups.
 * bind exposes that same root twice: through getRoot and through the timelineIndicator field.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.calendarplugin.R;

public final class AgendaTimelineIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same LinearLayout object as rootView, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final LinearLayout timelineIndicator;

  private AgendaTimelineIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout timelineIndicator) {
    this.rootView = rootView;
    this.timelineIndicator = timelineIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaTimelineIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendaTimelineIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.agenda_timeline_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaTimelineIndicatorBinding bind(@NonNull View rootView) {
    // bind checks for null explicitly because no lookup would fail first. Without the check,
    // casting null succeeds and the binding would hold null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout timelineIndicator = (LinearLayout) rootView;

    return new AgendaTimelineIndicatorBinding((LinearLayout) rootView, timelineIndicator);
  }
}
