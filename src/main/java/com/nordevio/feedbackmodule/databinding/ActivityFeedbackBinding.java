/*
 * Wraps the activity_feedback layout, whose root is a ConstraintLayout, and exposes that root as
 * both getRoot and feedbackContainer. Both inflate overloads end in bind, which casts the root
 * view. The one-argument form inflates without a parent.
 */
package com.nordevio.feedbackmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nordevio.feedbackmodule.R;

/**
 * A view binding class for the root layout of the activity_feedback.xml file.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout feedbackContainer;

  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout feedbackContainer) {
    this.rootView = rootView;
    this.feedbackContainer = feedbackContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so bind receives the layout
    // root rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException. A non-null root that is not a ConstraintLayout fails at the cast below
    // with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the feedback container.
    ConstraintLayout feedbackContainer = (ConstraintLayout) rootView;

    // Both fields reference the same ConstraintLayout instance.
    return new ActivityFeedbackBinding((ConstraintLayout) rootView, feedbackContainer);
  }
}
