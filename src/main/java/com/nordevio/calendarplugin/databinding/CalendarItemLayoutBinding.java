/*
 * Wraps the calendar_item_layout resource in an object that holds typed references to its views,
 * so callers reach each child through a field instead of searching for it. Either inflate overload
 * builds the view tree and hands it to bind. bind looks up eleven child ids in a fixed order and
 * returns a complete binding, or throws on the first id it cannot find. The binding keeps no other
 * state: every field is final and is set once in the private constructor.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.nordevio.calendarview.view.BufferView;

/**
 * The constructor is private, so instances come only from bind, after every lookup has succeeded.
 */
public final class CalendarItemLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns it as a ConstraintLayout rather than the plain View
   * that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final BufferView eventBuffer;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final View eventIndicator;

  @NonNull
  public final Barrier eventIndicatorBarrier;

  @NonNull
  public final TextView eventLabel;

  /**
   * No child search fills this field; bind assigns the root view itself, so eventLayout and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final TextView eventTimings;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final AppCompatImageView eventTypeIcon;

  @NonNull
  public final AppCompatImageView eventVideoIcon;

  @NonNull
  public final Guideline topGuideline;

  private CalendarItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endGuideline, @NonNull BufferView eventBuffer,
      @NonNull TextView eventDescription, @NonNull View eventIndicator,
      @NonNull Barrier eventIndicatorBarrier, @NonNull TextView eventLabel,
      @NonNull ConstraintLayout eventLayout, @NonNull TextView eventTimings,
      @NonNull TextView eventTitle, @NonNull AppCompatImageView eventTypeIcon,
      @NonNull AppCompatImageView eventVideoIcon, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.eventBuffer = eventBuffer;
    this.eventDescription = eventDescription;
    this.eventIndicator = eventIndicator;
    this.eventIndicatorBarrier = eventIndicatorBarrier;
    this.eventLabel = eventLabel;
    this.eventLayout = eventLayout;
    this.eventTimings = eventTimings;
    this.eventTitle = eventTitle;
    this.eventTypeIcon = eventTypeIcon;
    this.eventVideoIcon = eventVideoIcon;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static CalendarItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so that the root's layout attributes resolve against it.
   * Attaching is done afterwards by hand, so a caller passing true must also pass a non-null
   * parent for addView.
   */
  @NonNull
  public static CalendarItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, not rootView itself, which
   * is why eventLayout is taken from the root directly.
   */
  @NonNull
  public static CalendarItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's resource id.
    // For example, if event_title and top_guideline were both absent, the break at event_title
    // fires first and top_guideline is never searched.
    missingId: {
      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.event_buffer;
      BufferView eventBuffer = ViewBindings.findChildViewById(rootView, id);
      if (eventBuffer == null) {
        break missingId;
      }

      id = R.id.event_description;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_indicator;
      View eventIndicator = ViewBindings.findChildViewById(rootView, id);
      if (eventIndicator == null) {
        break missingId;
      }

      id = R.id.event_indicator_barrier;
      Barrier eventIndicatorBarrier = ViewBindings.findChildViewById(rootView, id);
      if (eventIndicatorBarrier == null) {
        break missingId;
      }

      id = R.id.event_label;
      TextView eventLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventLabel == null) {
        break missingId;
      }

      // This step sits between lookups but performs no search. It throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.event_timings;
      TextView eventTimings = ViewBindings.findChildViewById(rootView, id);
      if (eventTimings == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_type_icon;
      AppCompatImageView eventTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeIcon == null) {
        break missingId;
      }

      id = R.id.event_video_icon;
      AppCompatImageView eventVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventVideoIcon == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      return new CalendarItemLayoutBinding((ConstraintLayout) rootView, endGuideline, eventBuffer,
          eventDescription, eventIndicator, eventIndicatorBarrier, eventLabel, eventLayout,
          eventTimings, eventTitle, eventTypeIcon, eventVideoIcon, topGuideline);
    }
    // getResourceName turns the int id into a package:type/entry name, so a missing title yields a
    // message ending in "id/event_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
