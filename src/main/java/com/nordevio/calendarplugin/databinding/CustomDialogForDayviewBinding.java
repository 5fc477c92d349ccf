/*
 * Binds custom_dialog_for_dayview, a CardView holding four TextViews, to public fields. inflate
 * builds the tree and calls bind, which finds each text view by id in a fixed order and either
 * returns the binding or throws naming the first missing id.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class CustomDialogForDayviewBinding implements ViewBinding {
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

  /**
   * Called only after all four lookups return non-null.
   */
  private CustomDialogForDayviewBinding(@NonNull CardView rootView, @NonNull TextView txtDialogBody,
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
  public static CustomDialogForDayviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogForDayviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_for_dayview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogForDayviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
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

      // Casting the root to CardView throws ClassCastException if the layout's top element is some
      // other type.
      return new CustomDialogForDayviewBinding((CardView) rootView, txtDialogBody, txtDialogNo,
          txtDialogTitle, txtDialogYes);
    }
    // Resolving the name needs the root's Resources, so the message shows a readable "id/..."
    // entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
