/*
 * Binds custom_calendar_setting_dialog, a CardView-rooted layout, to five public fields: two
 * Buttons, an ImageButton and two TextViews. inflate builds the tree and delegates to bind, which
 * resolves the five child ids in order and throws naming the first one missing.
 */
package com.nordevio.calendarplugin.databinding;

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

import com.nordevio.calendarplugin.R;

public final class CustomCalendarSettingDialogBinding implements ViewBinding {
  /**
   * Private; callers reach the CardView through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnCloseDialog;

  @NonNull
  public final TextView txtDialogBody;

  @NonNull
  public final TextView txtDialogTitle;

  /**
   * Only bind constructs this class, once every child view has been found.
   */
  private CustomCalendarSettingDialogBinding(@NonNull CardView rootView, @NonNull Button btnActivate,
      @NonNull Button btnCancel, @NonNull ImageButton btnCloseDialog,
      @NonNull TextView txtDialogBody, @NonNull TextView txtDialogTitle) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnCancel = btnCancel;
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
  public static CustomCalendarSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCalendarSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_calendar_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCalendarSettingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_activate;
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      // The CardView cast happens only on success, so a wrong root type surfaces as
      // ClassCastException here.
      return new CustomCalendarSettingDialogBinding((CardView) rootView, btnActivate, btnCancel,
          btnCloseDialog, txtDialogBody, txtDialogTitle);
    }
    // A NullPointerException is thrown so that the method never returns a binding with a null
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
