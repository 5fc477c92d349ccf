/*
 * A typed handle for the social-auth layout: it holds no views beyond the root and carries one
 * bindable SocialAuthViewModel. getViewModel reads mViewModel directly, while setting it is left
 * to the subclass. The inflate and bind factories all end in ViewDataBinding.inflateInternal or
 * bind with R.layout.fragment_social_auth.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;
import com.nordevio.container.presentation.viewmodel.SocialAuthViewModel;

/**
 * Binding for R.layout.fragment_social_auth: the root and the screen's SocialAuthViewModel.
 */
public abstract class FragmentSocialAuthBinding extends ViewDataBinding {
  /**
   * Its BR id is viewModel (16), which FragmentSocialAuthBindingImpl.setVariable matches; it stays
   * null until a view model is set.
   */
  @Bindable
  protected SocialAuthViewModel mViewModel;

  protected FragmentSocialAuthBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public SocialAuthViewModel getViewModel() {
    // Returns null before any setViewModel call, or after one made with null.
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable SocialAuthViewModel viewModel);

  @NonNull
  public static FragmentSocialAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSocialAuthBinding>inflateInternal(inflater, R.layout.fragment_social_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSocialAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSocialAuthBinding>inflateInternal(inflater, R.layout.fragment_social_auth, null, false, component);
  }

  public static FragmentSocialAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSocialAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because DataBinderMapperImpl creates FragmentSocialAuthBindingImpl for this
    // layout; a view with any other root tag throws there instead.
    return (FragmentSocialAuthBinding)bind(component, view, R.layout.fragment_social_auth);
  }
}
