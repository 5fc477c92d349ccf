/*
 * Binds the web_view layout: a LinearLayout root holding an included loader layout and a WebView.
 * Inflation follows the same path as the loader binding: inflate detached, add to the parent if
 * asked, then bind. bind resolves the included loader first and delegates to LoaderBinding.bind
 * for its inner TextView, then looks up the WebView. The first missing ID stops the lookup and is
 * reported by its resource name.
 */
package com.nordevio.paymentplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.paymentplugin.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoaderBinding customLoaderLayout;

  @NonNull
  public final WebView webview;

  private WebViewBinding(@NonNull LinearLayout rootView,
      @NonNull LoaderBinding customLoaderLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.customLoaderLayout = customLoaderLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.custom_loader_layout;
      // The include is looked up as a plain View because it is wrapped in a nested LoaderBinding.
      // If that layout lacks its own loadingText, LoaderBinding.bind throws before the WebView is
      // checked.
      View customLoaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLoaderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_customLoaderLayout = LoaderBinding.bind(customLoaderLayout);

      // id is reassigned before each lookup so that the shared error path names the view whose
      // lookup failed.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new WebViewBinding((LinearLayout) rootView, binding_customLoaderLayout, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
