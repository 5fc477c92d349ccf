/*
 * Binds the calendar_setting_layout view tree: inflate creates the root view, bind finds the
 * no-internet ComposeView, the progress ComposeView and the WebView by id, and the resulting
 * object exposes them as final fields with the RelativeLayout root behind getRoot. A missing child
 * makes bind throw instead of returning a partial binding.
 */
package com.nordevio.bookingpolicy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.bookingpolicy.R;

public final class CalendarSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView noInternetView;

  @NonNull
  public final ComposeView progressBar;

  @NonNull
  public final WebView webView;

  private CalendarSettingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView noInternetView, @NonNull ComposeView progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.noInternetView = noInternetView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterwards, so
    // parent still supplies layout params; attachToParent true with a null parent would throw at
    // addView.
    View root = inflater.inflate(R.layout.calendar_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarSettingLayoutBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.no_internet_view;
      ComposeView noInternetView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ComposeView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new CalendarSettingLayoutBinding((RelativeLayout) rootView, noInternetView,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
