/*
 * Holds the views of the fragment_refer_a_friend layout (a close icon, a header, a text view, two
 * ComposeViews and a WebView) and offers static factories that either inflate that layout or bind
 * an already inflated view. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * this one layout id, and each bind overload ends in ViewDataBinding.bind. The shorter forms fill
 * in DataBindingUtil.getDefaultComponent(). Because the class is abstract and its constructor
 * protected, instances come only from a concrete subclass that passes in the located views.
 */
package com.nordevio.more.databinding;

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

import com.nordevio.more.R;

public abstract class FragmentReferAFriendBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView latoBoldTextview3;

  @NonNull
  public final ComposeView noInternetView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ComposeView webviewLoader;

  protected FragmentReferAFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView close, RelativeLayout header, TextView latoBoldTextview3,
      ComposeView noInternetView, WebView webView, ComposeView webviewLoader) {
    // The superclass keeps the binding component and root; _localFieldCount sizes its table of
    // observed fields, so it must equal what the subclass observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.header = header;
    this.latoBoldTextview3 = latoBoldTextview3;
    this.noInternetView = noInternetView;
    this.webView = webView;
    this.webviewLoader = webviewLoader;
  }

  @NonNull
  public static FragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying the default component keeps this form equivalent to the deprecated four-argument
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_refer_a_friend, root, attachToRoot, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so the returned object is always this binding type; the
    // component only selects which binding adapter instances are used.
    return ViewDataBinding.<FragmentReferAFriendBinding>inflateInternal(inflater, R.layout.fragment_refer_a_friend, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_refer_a_friend, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attaching means any layout params on the layout's root tag are not
    // applied to the inflated view.
    return ViewDataBinding.<FragmentReferAFriendBinding>inflateInternal(inflater, R.layout.fragment_refer_a_friend, null, false, component);
  }

  @NonNull
  public static FragmentReferAFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentReferAFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view, which is what
    // makes the downcast hold.
    return (FragmentReferAFriendBinding)bind(component, view, R.layout.fragment_refer_a_friend);
  }
}
