/*
 * Abstract binding for the email login layout, holding a typed final field for each view the
 * screen uses, from the toolbar and input fields to the buttons and progress bar. Instances come
 * from the inflate overloads, which inflate fragment_login_with_email, or from bind, which wraps a
 * view already inflated from that layout. Overloads that take no component fall back to
 * DataBindingUtil's default.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentLoginWithEmailBinding extends ViewDataBinding {
  /**
   * The constructor sets each of the eleven fields once, from the view found for its ID.
   */
  @NonNull
  public final AppCompatImageView backNav;

  @NonNull
  public final LinearLayoutCompat container;

  /**
   * The TextInputLayout fields and the TextInputEditText fields are separate views. Typed text is
   * read from the edit-text fields, while the layout fields carry Material hint and error display.
   */
  @NonNull
  public final TextInputLayout emailTf;

  @NonNull
  public final TextInputEditText emailTxt;

  @NonNull
  public final MaterialTextView forgotPasswordBtn;

  @NonNull
  public final MaterialTextView layoutTitleTv;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final TextInputLayout passwordTf;

  @NonNull
  public final TextInputEditText passwordTxt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * The subclass passes views in exactly this parameter order, so reordering here means reordering
   * there too.
   */
  protected FragmentLoginWithEmailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backNav, LinearLayoutCompat container,
      TextInputLayout emailTf, TextInputEditText emailTxt, MaterialTextView forgotPasswordBtn,
      MaterialTextView layoutTitleTv, MaterialButton loginBtn, TextInputLayout passwordTf,
      TextInputEditText passwordTxt, ProgressBar progressBar, LinearLayout toolbar) {
    // _localFieldCount is the number of observable fields the parent tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backNav = backNav;
    this.container = container;
    this.emailTf = emailTf;
    this.emailTxt = emailTxt;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.layoutTitleTv = layoutTitleTv;
    this.loginBtn = loginBtn;
    this.passwordTf = passwordTf;
    this.passwordTxt = passwordTxt;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentLoginWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_login_with_email through ViewDataBinding. When attachToRoot is true, the
    // view is added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<FragmentLoginWithEmailBinding>inflateInternal(inflater, R.layout.fragment_login_with_email, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginWithEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is inflated unattached, and the caller must add it.
    return ViewDataBinding.<FragmentLoginWithEmailBinding>inflateInternal(inflater, R.layout.fragment_login_with_email, null, false, component);
  }

  public static FragmentLoginWithEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginWithEmailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view tree that already exists, for callers that inflated the layout themselves.
    return (FragmentLoginWithEmailBinding)bind(component, view, R.layout.fragment_login_with_email);
  }
}
