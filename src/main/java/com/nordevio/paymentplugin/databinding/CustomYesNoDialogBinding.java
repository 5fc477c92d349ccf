/*
 * Binds the custom_yes_no_dialog layout, rooted in a LinearLayout, to typed fields for the title,
 * the close icon, the yes and no button containers, their texts and the content text. inflate
 * creates the views and passes them to bind, which needs all seven children and fails on the first
 * one it cannot find.
 */
package com.nordevio.paymentplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.paymentplugin.R;

public final class CustomYesNoDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView alertTitle;

  public final ImageView buttonClose;

  public final LinearLayout buttonNo;

  public final LinearLayout buttonYes;

  public final TextView cancelText;

  public final TextView dialogContent;

  public final TextView saveText;

  private CustomYesNoDialogBinding(LinearLayout rootView, TextView alertTitle,
      ImageView buttonClose, LinearLayout buttonNo,
      LinearLayout buttonYes, TextView cancelText,
      TextView dialogContent, TextView saveText) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.buttonClose = buttonClose;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.cancelText = cancelText;
    this.dialogContent = dialogContent;
    this.saveText = saveText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomYesNoDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomYesNoDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned root equal to the
    // inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.custom_yes_no_dialog, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomYesNoDialogBinding bind(View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block to the shared error path below.
    missingId: {
      // Lookups run in a fixed order: alert_Title, buttonClose, buttonNo, buttonYes, cancelText,
      // dialogContent, saveText; if both buttonNo and saveText are missing, only buttonNo is
      // reported.
      id = R.id.alert_Title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      LinearLayout buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      LinearLayout buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.saveText;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      return new CustomYesNoDialogBinding((LinearLayout) rootView, alertTitle, buttonClose,
          buttonNo, buttonYes, cancelText, dialogContent, saveText);
    }
    // id still holds the failed lookup's ID, which is turned into its resource name for the
    // message, e.g. a missing buttonClose is named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
