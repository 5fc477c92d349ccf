/*
 * Inflates the activity_layout resource, or wraps a view that is already inflated, and exposes its
 * LinearLayout root and five child views as typed fields. Both inflate variants end in bind, which
 * looks up each child by id in a fixed order and stops at the first one that is absent. A binding
 * object therefore only exists when all five views were found.
 */
package com.nordevio.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.activity.R;

public final class ActivityLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView close;

  public final RelativeLayout header;

  public final TextView latoBoldTextview3;

  public final WebView loadView;

  public final ProgressBar webviewLoader;

  private ActivityLayoutBinding(LinearLayout rootView, AppCompatImageView close,
      RelativeLayout header, TextView latoBoldTextview3,
      WebView loadView, ProgressBar webviewLoader) {
    this.rootView = rootView;
    this.close = close;
    this.header = header;
    this.latoBoldTextview3 = latoBoldTextview3;
    this.loadView = loadView;
    this.webviewLoader = webviewLoader;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLayoutBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent to build its layout params from, and
    // it is attached nowhere.
    return inflate(inflater, null, false);
  }

  public static ActivityLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach so that the view can be added by hand below; when
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLayoutBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it; id always
    // holds the id last looked up, so the error names the first missing view.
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

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ActivityLayoutBinding((LinearLayout) rootView, close, header, latoBoldTextview3,
          loadView, webviewLoader);
    }
    // The numeric id is turned into its resource name for the message; for example, a layout
    // lacking the close view fails on the first check and reports the close id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
