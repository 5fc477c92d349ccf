/*
 * Binds the custom_popup_alert layout, whose root is a LinearLayout, to typed fields for its
 * title, save button container, confirm text and content text. inflate builds the view tree and
 * hands it to bind, which looks up each required child by ID and throws if any is absent.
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

public final class CustomPopupAlertBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView alertTitle;

  public final LinearLayout buttonSave;

  public final TextView confirmText;

  public final TextView dialogContent;

  private CustomPopupAlertBinding(LinearLayout rootView, TextView alertTitle,
      LinearLayout buttonSave, TextView confirmText,
      TextView dialogContent) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.buttonSave = buttonSave;
    this.confirmText = confirmText;
    this.dialogContent = dialogContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomPopupAlertBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomPopupAlertBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout's own root; attachment is done
    // separately below.
    View root = inflater.inflate(R.layout.custom_popup_alert, parent, false);
    // With attachToParent true, parent must be non-null; the one-argument inflate passes null and
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomPopupAlertBinding bind(View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.alert_Title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      LinearLayout buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root is cast unchecked to LinearLayout.
      return new CustomPopupAlertBinding((LinearLayout) rootView, alertTitle, buttonSave,
          confirmText, dialogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
