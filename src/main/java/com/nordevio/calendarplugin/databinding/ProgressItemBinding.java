/*
 * Binds the progress_item layout, whose root is a RelativeLayout. The only reference kept is that
 * root. bind performs no child lookups, so it fails only on a null root or a root of another type.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.calendarplugin.R;

public final class ProgressItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ProgressItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attachment is left to the addView step, which requires
    // a non-null parent when requested.
    View root = inflater.inflate(R.layout.progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the inflated root is not a RelativeLayout.
    return new ProgressItemBinding((RelativeLayout) rootView);
  }
}
