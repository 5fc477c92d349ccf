/*
 * Binds the user_option_events_bottom_sheet_new layout: four TextViews under a LinearLayout root.
 * Either inflate overload builds the layout and hands its root to bind. bind finds the four
 * children by id in turn. It either builds the binding or throws NullPointerException naming the
 * first id it could not find.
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

public final class UserOptionEventsBottomSheetNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editGuest;

  @NonNull
  public final TextView takePayment;

  @NonNull
  public final TextView usernameTitle;

  @NonNull
  public final TextView viewPayment;

  /**
   * Private; bind calls it only once all four TextViews are found, so no field is ever null.
   */
  private UserOptionEventsBottomSheetNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editGuest, @NonNull TextView takePayment, @NonNull TextView usernameTitle,
      @NonNull TextView viewPayment) {
    this.rootView = rootView;
    this.editGuest = editGuest;
    this.takePayment = takePayment;
    this.usernameTitle = usernameTitle;
    this.viewPayment = viewPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserOptionEventsBottomSheetNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserOptionEventsBottomSheetNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned rather than the parent. Calling with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.user_option_events_bottom_sheet_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserOptionEventsBottomSheetNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_guest;
      TextView editGuest = ViewBindings.findChildViewById(rootView, id);
      if (editGuest == null) {
        break missingId;
      }

      id = R.id.take_payment;
      TextView takePayment = ViewBindings.findChildViewById(rootView, id);
      if (takePayment == null) {
        break missingId;
      }

      id = R.id.username_title;
      TextView usernameTitle = ViewBindings.findChildViewById(rootView, id);
      if (usernameTitle == null) {
        break missingId;
      }

      id = R.id.view_payment;
      TextView viewPayment = ViewBindings.findChildViewById(rootView, id);
      if (viewPayment == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new UserOptionEventsBottomSheetNewBinding((LinearLayout) rootView, editGuest,
          takePayment, usernameTitle, viewPayment);
    }
    // If only view_payment is absent, the three earlier lookups pass and the message names
    // :id/view_payment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
