/*
 * Inflates the review_layout resource, or wraps a view that is already inflated, and exposes a
 * ConstraintLayout root with two ComposeView children and a WebView. inflate always hands the view
 * to bind, which checks loader, then noInternetView, then webView, and throws on the first one it
 * cannot find. A returned binding therefore always has all three views set.
 */
package com.nordevio.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.activity.R;

public final class ReviewLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ComposeView loader;

  public final ComposeView noInternetView;

  public final WebView webView;

  private ReviewLayoutBinding(ConstraintLayout rootView, ComposeView loader,
      ComposeView noInternetView, WebView webView) {
    this.rootView = rootView;
    this.loader = loader;
    this.noInternetView = noInternetView;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ReviewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReviewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.review_layout, parent, false);
    // The inflater never attaches; the view is added here only on request, and a null parent at
    // this point throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReviewLayoutBinding bind(View rootView) {
    int id;
    // A break out of this block skips the constructor call, and id keeps the id of the failed
    // lookup.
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

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ReviewLayoutBinding((ConstraintLayout) rootView, loader, noInternetView, webView);
    }
    // For example, if noInternetView is absent, loader passes, the second lookup fails, and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
