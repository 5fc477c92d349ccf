/*
 * Binds the duplicate_events_bottom_sheet_new layout to typed fields. inflate builds the view tree
 * and hands its root to bind. bind finds the four required TextViews under that root and wraps
 * them, together with the root, in an instance. Every reference is final, so an instance always
 * points at the tree it was bound to.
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

public final class DuplicateEventsBottomSheetNewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView duplicate;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView title;

  private DuplicateEventsBottomSheetNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView delete, @NonNull TextView duplicate, @NonNull TextView share,
      @NonNull TextView title) {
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
  public static DuplicateEventsBottomSheetNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateEventsBottomSheetNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, and the returned view stays
    // the layout root rather than the parent. Attaching by hand below keeps bind working on that
    // root.
    View root = inflater.inflate(R.layout.duplicate_events_bottom_sheet_new, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateEventsBottomSheetNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Lookups run in order, and the first one that fails breaks out with id naming that view.
    // Later views are then not searched.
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

      return new DuplicateEventsBottomSheetNewBinding((LinearLayout) rootView, delete, duplicate,
          share, title);
    }
    // Reached only through a break. If delete and duplicate are found but share is not, id still
    // holds R.id.share and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
