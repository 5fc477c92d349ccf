/*
 * Finds and holds the three views of fragment_your_brand (a loader ComposeView, a no-internet
 * ComposeView and a WebView) inside its root FrameLayout. It uses plain view binding with no
 * observable data. inflate builds the layout and then calls bind, which looks up each child by id
 * and fails with the first id it cannot find.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.more.R;

public final class FragmentYourBrandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView loader;

  @NonNull
  public final ComposeView noInternetView;

  @NonNull
  public final WebView webView;

  private FragmentYourBrandBinding(@NonNull FrameLayout rootView, @NonNull ComposeView loader,
      @NonNull ComposeView noInternetView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loader = loader;
    this.noInternetView = noInternetView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYourBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // the view bind expects; the parent is still passed so layout params resolve. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_your_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYourBrandBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves the block, id names the first view that
    // was not found.
    missingId: {
      id = R.id.loader;
      ComposeView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.noInternetView;
      ComposeView noInternetView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root of this layout must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentYourBrandBinding((FrameLayout) rootView, loader, noInternetView, webView);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
