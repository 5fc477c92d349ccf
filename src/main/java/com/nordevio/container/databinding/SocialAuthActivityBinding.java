/*
 * Declares the binding type for social_auth_activity, a layout with no exposed views and no
 * variables. It only provides entry points to obtain a binding. The inflate overloads inflate the
 * layout and bind it, and bind wraps an already inflated root. Overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;

public abstract class SocialAuthActivityBinding extends ViewDataBinding {
  /**
   * No view fields, so only the parent state is initialised.
   */
  protected SocialAuthActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SocialAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SocialAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates social_auth_activity under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<SocialAuthActivityBinding>inflateInternal(inflater, R.layout.social_auth_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SocialAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SocialAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller places the returned root view.
    return ViewDataBinding.<SocialAuthActivityBinding>inflateInternal(inflater, R.layout.social_auth_activity, null, false, component);
  }

  public static SocialAuthActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SocialAuthActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a social_auth_activity layout.
    return (SocialAuthActivityBinding)bind(component, view, R.layout.social_auth_activity);
  }
}
