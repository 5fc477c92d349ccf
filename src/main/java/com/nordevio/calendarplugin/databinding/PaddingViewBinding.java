/*
 * Binds the padding_view layout, whose root is a single Space with no children. bind has nothing
 * to look up: it checks for null, casts the root and stores it twice. Inflating always ends in
 * that same bind.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.calendarplugin.R;

public final class PaddingViewBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  /**
   * The same Space object as the root, not a separate child.
   */
  @NonNull
  public final Space paddingView;

  private PaddingViewBinding(@NonNull Space rootView, @NonNull Space paddingView) {
    this.rootView = rootView;
    this.paddingView = paddingView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static PaddingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaddingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, the root is added to
    // the parent below, which then must not be null.
    View root = inflater.inflate(R.layout.padding_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaddingViewBinding bind(@NonNull View rootView) {
    // An explicit check despite the @NonNull annotation, so a null root fails here with the
    // message rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Space throws ClassCastException here.
    Space paddingView = (Space) rootView;

    return new PaddingViewBinding((Space) rootView, paddingView);
  }
}
