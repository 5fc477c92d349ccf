/*
 * Holds the nine views of the new-password layout and offers inflate and bind factories for it.
 * Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_new_password, and the runtime resolves the concrete binding through the
 * module's mapper. Overloads that take no component pass DataBindingUtil.getDefaultComponent().
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.compose.ui.platform.ComposeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import com.nordevio.container.R;

/**
 * Binding for R.layout.fragment_new_password: the two password fields, their rule indicators and the Done button.
 */
public abstract class FragmentNewPasswordBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeLoader;

  @NonNull
  public final TextInputLayout confirmPasswordTf;

  @NonNull
  public final TextInputEditText confirmPasswordTv;

  @NonNull
  public final MaterialButton doneBtn;

  @NonNull
  public final MaterialTextView passwordNotMatchTf;

  @NonNull
  public final TextInputLayout passwordTf;

  @NonNull
  public final TextInputEditText passwordTv;

  @NonNull
  public final MaterialTextView validateLengthPasswordTv;

  @NonNull
  public final MaterialTextView validateMixturePasswordTv;

  /**
   * Fields are assigned in argument order, so the subclass must pass the views in exactly this
   * order; several arguments share a type, so a swapped pair would still compile.
   */
  protected FragmentNewPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeLoader,
      TextInputLayout confirmPasswordTf,
      TextInputEditText confirmPasswordTv,
      MaterialButton doneBtn,
      MaterialTextView passwordNotMatchTf,
      TextInputLayout passwordTf,
      TextInputEditText passwordTv,
      MaterialTextView validateLengthPasswordTv,
      MaterialTextView validateMixturePasswordTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeLoader = composeLoader;
    this.confirmPasswordTf = confirmPasswordTf;
    this.confirmPasswordTv = confirmPasswordTv;
    this.doneBtn = doneBtn;
    this.passwordNotMatchTf = passwordNotMatchTf;
    this.passwordTf = passwordTf;
    this.passwordTv = passwordTv;
    this.validateLengthPasswordTv = validateLengthPasswordTv;
    this.validateMixturePasswordTv = validateMixturePasswordTv;
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both paths inflate the
    // same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is accepted as a plain Object and handed on to inflateInternal, which passes
    // it to the binding that the mapper constructs.
    return ViewDataBinding.<FragmentNewPasswordBinding>inflateInternal(inflater, R.layout.fragment_new_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Works like the root-taking form with no parent and no attaching, so the caller must add the
    // root view itself.
    return ViewDataBinding.<FragmentNewPasswordBinding>inflateInternal(inflater, R.layout.fragment_new_password, null, false, component);
  }

  public static FragmentNewPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id; if the view's root tag is not
    // "layout/fragment_new_password_0", DataBinderMapperImpl throws instead of returning a binding
    // of the wrong type.
    return (FragmentNewPasswordBinding)bind(component, view, R.layout.fragment_new_password);
  }
}
