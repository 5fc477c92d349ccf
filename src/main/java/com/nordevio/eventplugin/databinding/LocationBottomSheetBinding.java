/*
 * Binds the location_bottom_sheet layout: a LinearLayout root with four required TextViews. Its
 * ids and field types match the other four-TextView bottom sheet binding, but inflate reads a
 * different layout resource. inflate builds the tree and bind looks the views up in order, failing
 * on the first one that is absent.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class LocationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null on any instance, since bind constructs one only after all four
   * lookups succeed.
   */
  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView duplicate;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView title;

  private LocationBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView delete,
      @NonNull TextView duplicate, @NonNull TextView share, @NonNull TextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.duplicate = duplicate;
    this.share = share;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, and attaching happens below. parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.location_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Lookups run in order, and the first failure breaks out with id naming that view.
    missingId: {
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.duplicate;
      TextView duplicate = ViewBindings.findChildViewById(rootView, id);
      if (duplicate == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LocationBottomSheetBinding((LinearLayout) rootView, delete, duplicate, share,
          title);
    }
    // For example, if only title is absent, id holds R.id.title and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
