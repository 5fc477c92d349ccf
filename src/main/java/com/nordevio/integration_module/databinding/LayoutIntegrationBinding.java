/*
 * Binds the integration layout, whose root view is itself the ConstraintLayout exposed as
 * integrationContainer, so getRoot and that field return the same object. Both inflate overloads
 * build the view and hand it to bind, which casts the root and wraps it.
 */
package com.nordevio.integration_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nordevio.integration_module.R;

public final class LayoutIntegrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout integrationContainer;

  private LayoutIntegrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout integrationContainer) {
    this.rootView = rootView;
    this.integrationContainer = integrationContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the binding wraps the
    // inflated root rather than the parent; passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_integration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntegrationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so bind needs a root that is a ConstraintLayout; any other
    // view fails this cast with ClassCastException.
    ConstraintLayout integrationContainer = (ConstraintLayout) rootView;

    return new LayoutIntegrationBinding((ConstraintLayout) rootView, integrationContainer);
  }
}
