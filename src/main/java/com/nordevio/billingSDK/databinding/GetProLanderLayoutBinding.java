/*
 * Binds get_pro_lander_layout, whose root is a FrameLayout, to typed fields for its six child
 * views. inflate creates the tree, optionally adds it to a parent, and hands the root to bind.
 * bind resolves each id in order and passes the views to the private constructor. A
 * NullPointerException naming the first absent id is raised if any lookup fails.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.billingSDK.R;

public final class GetProLanderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView header;

  @NonNull
  public final ComposeView noInternetView;

  /**
   * Typed as ComposeView, not android.widget.ProgressBar, so ProgressBar methods are not available
   * on this field; the same holds for noInternetView.
   */
  @NonNull
  public final ComposeView progressBar;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final WebView webView;

  private GetProLanderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull TextView header,
      @NonNull ComposeView noInternetView, @NonNull ComposeView progressBar,
      @NonNull RelativeLayout toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.header = header;
    this.noInternetView = noInternetView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetProLanderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetProLanderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params that fit it. With attachToParent true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.get_pro_lander_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetProLanderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup exits here with id holding the id just tried. For example, if toolbar is
    // absent, id is R.id.toolbar when the block exits and webView is never looked up.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The header id also appears in billing_layout, where it is bound as a RelativeLayout. Here
      // the same id is read as a TextView, so the view's type depends on which layout the root
      // came from.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new GetProLanderLayoutBinding((FrameLayout) rootView, backBtn, header, noInternetView,
          progressBar, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
