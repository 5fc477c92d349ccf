/*
 * Binds the statusbar_background layout, which is inflated straight into a parent the caller
 * supplies, and exposes the StatusBarView found inside it. inflate merges the layout's views into
 * that parent and then binds against the parent itself. As a result, getRoot returns the caller's
 * parent and not a view created by this layout.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.billingSDK.R;
import com.obmelin.setmore.util.StatusBarView;

public final class StatusbarBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final StatusBarView statusbar;

  private StatusbarBackgroundBinding(@NonNull View rootView, @NonNull StatusBarView statusbar) {
    this.rootView = rootView;
    this.statusbar = statusbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusbarBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflation, because this layout
    // is always inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.statusbar_background, parent);
    // The two-argument inflate attaches the new views to parent, so statusbar is searched among
    // the parent's children and parent becomes the root.
    return bind(parent);
  }

  @NonNull
  public static StatusbarBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view.
    int id;
    missingId: {
      id = R.id.statusbar;
      StatusBarView statusbar = ViewBindings.findChildViewById(rootView, id);
      if (statusbar == null) {
        break missingId;
      }

      // There is no cast here, so any View root that contains the statusbar id is accepted.
      return new StatusbarBackgroundBinding(rootView, statusbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
