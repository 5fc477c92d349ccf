/*
 * Wraps the views of the select_service_fragment layout in one object so callers reach them as
 * typed fields. Either inflate overload builds the layout and hands its root to bind. A caller
 * that already holds the root can call bind directly. bind looks up each required child by id,
 * stops at the first absent one and otherwise builds the binding. The fields are set once in the
 * constructor, so a binding stays tied to the view tree it was built from.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class SelectServiceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ComposeView loaderView;

  @NonNull
  public final ComposeView placeholderView;

  @NonNull
  public final RecyclerView schedules;

  @NonNull
  public final ComposeView searchView;

  @NonNull
  public final Guideline startGuideline;

  /**
   * Private, so bind is the only place a binding is made, and only after every view has been
   * found.
   */
  private SelectServiceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endGuideline, @NonNull ComposeView loaderView,
      @NonNull ComposeView placeholderView, @NonNull RecyclerView schedules,
      @NonNull ComposeView searchView, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.loaderView = loaderView;
    this.placeholderView = placeholderView;
    this.schedules = schedules;
    this.searchView = searchView;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when asked to attach, so the call returns the layout's own
    // root and not the parent. The parent still supplies layout params. When attachToParent is
    // true the parent must not be null, or addView below fails.
    View root = inflater.inflate(R.layout.select_service_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectServiceFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.loader_view;
      ComposeView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      ComposeView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.schedules;
      RecyclerView schedules = ViewBindings.findChildViewById(rootView, id);
      if (schedules == null) {
        break missingId;
      }

      id = R.id.search_view;
      ComposeView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new SelectServiceFragmentBinding((ConstraintLayout) rootView, endGuideline,
          loaderView, placeholderView, schedules, searchView, startGuideline);
    }
    // id holds the lookup that failed, such as R.id.schedules when the RecyclerView is absent.
    // getResourceName turns it into a name of the form package:id/schedules for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
