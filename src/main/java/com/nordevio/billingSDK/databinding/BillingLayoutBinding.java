/*
 * Binds the billing_layout view tree to typed fields. The inflate overloads create the tree and
 * pass its root to bind, which looks up the five child views by id and builds the binding with the
 * root cast to LinearLayout. Lookups run in a fixed order, and the first absent id ends them with
 * a NullPointerException that names that id.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.billingSDK.R;

public final class BillingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView latoBoldTextview3;

  @NonNull
  public final WebView loadView;

  @NonNull
  public final ProgressBar webviewLoader;

  private BillingLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView close,
      @NonNull RelativeLayout header, @NonNull TextView latoBoldTextview3,
      @NonNull WebView loadView, @NonNull ProgressBar webviewLoader) {
    this.rootView = rootView;
    this.close = close;
    this.header = header;
    this.latoBoldTextview3 = latoBoldTextview3;
    this.loadView = loadView;
    this.webviewLoader = webviewLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the attachment happens through addView. That call needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.billing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each missing view breaks to the throw below with id set to that view's id. For example, a
    // missing loadView means close, header and latoBoldTextview3 were found and webviewLoader was
    // never looked up.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.latoBoldTextview3;
      TextView latoBoldTextview3 = ViewBindings.findChildViewById(rootView, id);
      if (latoBoldTextview3 == null) {
        break missingId;
      }

      id = R.id.loadView;
      WebView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.webviewLoader;
      ProgressBar webviewLoader = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoader == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BillingLayoutBinding((LinearLayout) rootView, close, header, latoBoldTextview3,
          loadView, webviewLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
