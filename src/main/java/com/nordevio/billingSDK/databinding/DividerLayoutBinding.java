/*
 * Wraps the divider_layout root, a LinearLayout with no child views bound, so bind makes no
 * lookups and only checks and casts the root it is given.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.billingSDK.R;

public final class DividerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DividerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only shapes the layout params. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.divider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerLayoutBinding bind(@NonNull View rootView) {
    // Explicit null check, because no lookup here would otherwise touch rootView. Without it,
    // casting null succeeds and the binding's getRoot would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DividerLayoutBinding((LinearLayout) rootView);
  }
}
