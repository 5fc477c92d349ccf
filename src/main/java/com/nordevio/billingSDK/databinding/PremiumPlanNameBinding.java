/*
 * Binds premium_plan_name, a layout whose root is itself the only TextView, so rootView and
 * planName refer to the same object and bind makes no child lookups.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordevio.billingSDK.R;

public final class PremiumPlanNameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView planName;

  private PremiumPlanNameBinding(@NonNull TextView rootView, @NonNull TextView planName) {
    this.rootView = rootView;
    this.planName = planName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPlanNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPlanNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_plan_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPlanNameBinding bind(@NonNull View rootView) {
    // No child lookup follows that would touch rootView, so this check is the only thing that
    // stops a null root. Without it, the casts below would pass null through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // planName is taken from the root itself. A root that is not a TextView fails at this cast
    // with ClassCastException.
    TextView planName = (TextView) rootView;

    return new PremiumPlanNameBinding((TextView) rootView, planName);
  }
}
