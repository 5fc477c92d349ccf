/*
 * Binds the native_alert layout, whose root is a CardView, to its four required TextViews. inflate
 * builds the tree and passes the root to bind. bind looks up each TextView in order and throws on
 * the first one that is absent, naming that view's resource. The fields are final, so an instance
 * keeps referring to the tree it was bound to.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class NativeAlertBinding implements ViewBinding {
  /**
   * Typed as CardView rather than LinearLayout, so the native_alert layout's root element must be
   * a CardView for bind to succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView txtDialogBody;

  @NonNull
  public final TextView txtDialogNo;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtDialogYes;

  private NativeAlertBinding(@NonNull CardView rootView, @NonNull TextView txtDialogBody,
      @NonNull TextView txtDialogNo, @NonNull TextView txtDialogTitle,
      @NonNull TextView txtDialogYes) {
    this.rootView = rootView;
    this.txtDialogBody = txtDialogBody;
    this.txtDialogNo = txtDialogNo;
    this.txtDialogTitle = txtDialogTitle;
    this.txtDialogYes = txtDialogYes;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params while bind
    // still receives the CardView root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.native_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAlertBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Before each search, id is set to that view, so a break leaves id naming the first view that
    // was not found.
    missingId: {
      id = R.id.txt_dialog_body;
      TextView txtDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogBody == null) {
        break missingId;
      }

      id = R.id.txt_dialog_no;
      TextView txtDialogNo = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogNo == null) {
        break missingId;
      }

      id = R.id.txt_dialog_title;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = R.id.txt_dialog_yes;
      TextView txtDialogYes = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogYes == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView. All four arguments are TextViews,
      // so their order must match the constructor's parameters.
      return new NativeAlertBinding((CardView) rootView, txtDialogBody, txtDialogNo, txtDialogTitle,
          txtDialogYes);
    }
    // For example, if the body and no views are found but txt_dialog_title is not, id holds
    // R.id.txt_dialog_title and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
