/*
 * Binds the delete_bottom_sheet layout, rooted in a LinearLayout, to its delete and title text
 * views. inflate creates the tree without attaching it, optionally adds it to the parent, and
 * passes it to bind.
 */
package com.nordevio.paymentplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.paymentplugin.R;

public final class DeleteBottomSheetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView delete;

  public final TextView title;

  private DeleteBottomSheetBinding(LinearLayout rootView, TextView delete,
      TextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DeleteBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeleteBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delete_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeleteBottomSheetBinding bind(View rootView) {
    int id;
    missingId: {
      // delete is checked before title, so if both are missing the exception names delete.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout with another root type would throw
      // ClassCastException here.
      return new DeleteBottomSheetBinding((LinearLayout) rootView, delete, title);
    }
    // Turns the ID of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
