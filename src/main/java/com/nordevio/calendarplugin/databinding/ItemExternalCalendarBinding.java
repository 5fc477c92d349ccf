/*
 * Gives typed access to the views of the item_external_calendar layout, so callers don't repeat id
 * lookups. Either inflate overload creates the layout and passes its root to bind, or a caller
 * hands an already inflated root straight to bind. bind finds each required child by id and builds
 * the holder through the private constructor. Every reference is fixed once built and points into
 * the one view tree that getRoot returns. A layout lacking any required id fails in bind with a
 * NullPointerException that names that id.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemExternalCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSyncStatus;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SwitchCompat myCalendarSwitchBtn;

  /**
   * Not a looked-up child: bind fills it with the root itself, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final CircularProgressIndicator progressBarSyncing;

  @NonNull
  public final AppCompatImageView providerImg;

  @NonNull
  public final FrameLayout providerImgLayout;

  @NonNull
  public final TextView providerInitials;

  @NonNull
  public final CardView providerInitialsLayout;

  @NonNull
  public final TextView providerName;

  private ItemExternalCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSyncStatus, @NonNull FrameLayout frame,
      @NonNull SwitchCompat myCalendarSwitchBtn, @NonNull ConstraintLayout parentLayout,
      @NonNull CircularProgressIndicator progressBarSyncing,
      @NonNull AppCompatImageView providerImg, @NonNull FrameLayout providerImgLayout,
      @NonNull TextView providerInitials, @NonNull CardView providerInitialsLayout,
      @NonNull TextView providerName) {
    this.rootView = rootView;
    this.cardSyncStatus = cardSyncStatus;
    this.frame = frame;
    this.myCalendarSwitchBtn = myCalendarSwitchBtn;
    this.parentLayout = parentLayout;
    this.progressBarSyncing = progressBarSyncing;
    this.providerImg = providerImg;
    this.providerImgLayout = providerImgLayout;
    this.providerInitials = providerInitials;
    this.providerInitialsLayout = providerInitialsLayout;
    this.providerName = providerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExternalCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies the root's layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExternalCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply to the root. attachToRoot is false
    // so that attaching happens in the step below. When attachToParent is true, parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_external_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExternalCalendarBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a failed lookup breaks out of the block, id still
    // holds the id that was not found.
    int id;
    // Any break leaves this block and falls through to the exception below. The return is reached
    // only when every lookup succeeds, in the order written.
    missingId: {
      id = R.id.card_sync_status;
      CardView cardSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardSyncStatus == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.my_calendar_switch_btn;
      SwitchCompat myCalendarSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (myCalendarSwitchBtn == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is left unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only after the three earlier lookups
      // pass.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar_syncing;
      CircularProgressIndicator progressBarSyncing = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSyncing == null) {
        break missingId;
      }

      id = R.id.provider_img;
      AppCompatImageView providerImg = ViewBindings.findChildViewById(rootView, id);
      if (providerImg == null) {
        break missingId;
      }

      id = R.id.provider_img_layout;
      FrameLayout providerImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerImgLayout == null) {
        break missingId;
      }

      id = R.id.provider_initials;
      TextView providerInitials = ViewBindings.findChildViewById(rootView, id);
      if (providerInitials == null) {
        break missingId;
      }

      id = R.id.provider_initials_layout;
      CardView providerInitialsLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerInitialsLayout == null) {
        break missingId;
      }

      id = R.id.provider_name;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      return new ItemExternalCalendarBinding((ConstraintLayout) rootView, cardSyncStatus, frame,
          myCalendarSwitchBtn, parentLayout, progressBarSyncing, providerImg, providerImgLayout,
          providerInitials, providerInitialsLayout, providerName);
    }
    // getResourceName returns the full package:type/entry form. If only frame is absent,
    // card_sync_status passes and id still holds R.id.frame, so the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
