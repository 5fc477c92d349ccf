/*
 * Binds the custom_alert_dialog layout, whose root is a CardView, to its activate, cancel and
 * close buttons and to its title and body texts. inflate builds the view tree and calls bind,
 * which resolves each of the five children by id in turn. bind returns a binding only when all of
 * them exist.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class CustomAlertDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final Button btnCancelDialog;

  /**
   * Declared as ImageButton, unlike the two text buttons, so a view of another type at
   * btn_close_dialog makes bind fail with ClassCastException.
   */
  @NonNull
  public final ImageButton btnCloseDialog;

  @NonNull
  public final TextView txtDialogBody;

  @NonNull
  public final TextView txtDialogTitle;

  private CustomAlertDialogBinding(@NonNull CardView rootView, @NonNull Button btnActivate,
      @NonNull Button btnCancelDialog, @NonNull ImageButton btnCloseDialog,
      @NonNull TextView txtDialogBody, @NonNull TextView txtDialogTitle) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnCancelDialog = btnCancelDialog;
    this.btnCloseDialog = btnCloseDialog;
    this.txtDialogBody = txtDialogBody;
    this.txtDialogTitle = txtDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater. When it is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order is btn_activate, btn_cancel_dialog, btn_close_dialog, txt_dialog_body,
    // txt_dialog_title, and id keeps the one being tried. So if, say, only txt_dialog_body is
    // absent, the exception names it, and txt_dialog_title is never searched.
    missingId: {
      id = R.id.btn_activate;
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btn_cancel_dialog;
      Button btnCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDialog == null) {
        break missingId;
      }

      id = R.id.btn_close_dialog;
      ImageButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.txt_dialog_body;
      TextView txtDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogBody == null) {
        break missingId;
      }

      id = R.id.txt_dialog_title;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      return new CustomAlertDialogBinding((CardView) rootView, btnActivate, btnCancelDialog,
          btnCloseDialog, txtDialogBody, txtDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
