/*
 * Binds the fragment_share_receipt_and_support layout, rooted in a RelativeLayout, to a
 * ComposeView field named progressBar and a WebView. inflate creates the views, adds them to the
 * parent only on request and calls bind, which requires both children.
 */
package com.nordevio.paymentplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.paymentplugin.R;

public final class FragmentShareReceiptAndSupportBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ComposeView progressBar;

  public final WebView webview;

  private FragmentShareReceiptAndSupportBinding(RelativeLayout rootView,
      ComposeView progressBar, WebView webview) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentShareReceiptAndSupportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentShareReceiptAndSupportBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that the returned view is the layout root, not
    // the parent.
    View root = inflater.inflate(R.layout.fragment_share_receipt_and_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentShareReceiptAndSupportBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      // The lookup is generic, so the ComposeView type is fixed by the assignment; a view of
      // another class under this ID would fail with ClassCastException.
      ComposeView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when both were found; the root is cast to RelativeLayout.
      return new FragmentShareReceiptAndSupportBinding((RelativeLayout) rootView, progressBar,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
