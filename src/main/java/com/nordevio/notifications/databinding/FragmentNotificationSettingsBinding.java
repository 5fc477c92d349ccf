/*
 * Exposes typed references to the views of the fragment_notification_settings layout, plus static
 * entry points that produce them. The inflate overloads without a component pass DataBindingUtil's
 * default component on, and both paths end in ViewDataBinding.inflateInternal with this layout id.
 * bind instead wraps a view hierarchy that was already inflated from the same layout. A subclass
 * finds the views and hands them to the protected constructor, which stores each one exactly once
 * in a final field.
 */
package com.nordevio.notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.notifications.R;

public abstract class FragmentNotificationSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView latoBoldTextview3;

  /**
   * Both are ComposeView hosts, so what they display is set at runtime as Compose content rather
   * than by the layout XML.
   */
  @NonNull
  public final ComposeView noInternetView;

  @NonNull
  public final ComposeView progressBar;

  @NonNull
  public final WebView webView;

  protected FragmentNotificationSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView close, RelativeLayout header,
      TextView latoBoldTextview3, ComposeView noInternetView, ComposeView progressBar,
      WebView webView) {
    // The base class receives the local field count, meaning the number of observable fields it
    // tracks; the implementation in this package passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.header = header;
    this.latoBoldTextview3 = latoBoldTextview3;
    this.noInternetView = noInternetView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component is whatever was last set on DataBindingUtil, and may be null when none
    // was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the inflated root is added to parent; a parent given with false is
    // used only to resolve the root's layout params.
    return ViewDataBinding.<FragmentNotificationSettingsBinding>inflateInternal(inflater, R.layout.fragment_notification_settings, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root stays detached and its layout params are not resolved against any
    // container.
    return ViewDataBinding.<FragmentNotificationSettingsBinding>inflateInternal(inflater, R.layout.fragment_notification_settings, null, false, component);
  }

  public static FragmentNotificationSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_notification_settings hierarchy, because
    // ViewDataBinding.bind is given this layout id and the result is cast to this type.
    return (FragmentNotificationSettingsBinding)bind(component, view, R.layout.fragment_notification_settings);
  }
}
