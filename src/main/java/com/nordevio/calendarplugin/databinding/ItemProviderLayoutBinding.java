/*
 * Binds the item_provider_layout tree, including its two guidelines and its barrier, to typed
 * fields. Inflating goes through bind, which checks each required id in turn and throws on the
 * first one absent from the tree. The root doubles as parentLayout, so two fields share one view.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class ItemProviderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Barrier imageBarrier;

  /**
   * Holds the root itself, so it is interchangeable with getRoot().
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatImageView providerImage;

  @NonNull
  public final TextView providerInitials;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final Guideline topGuideline;

  private ItemProviderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull Barrier imageBarrier,
      @NonNull ConstraintLayout parentLayout, @NonNull AppCompatImageView providerImage,
      @NonNull TextView providerInitials, @NonNull TextView providerName,
      @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.imageBarrier = imageBarrier;
    this.parentLayout = parentLayout;
    this.providerImage = providerImage;
    this.providerInitials = providerInitials;
    this.providerName = providerName;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProviderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProviderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent applies its layout params without attaching. Attachment happens
    // only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_provider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProviderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failing lookup breaks here with id still holding the failed id. The code after the
    // block turns that id into the exception message.
    missingId: {
      // Guidelines and barriers are required like any other child, so a layout that drops
      // bottom_guideline fails at this first check.
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.image_barrier;
      Barrier imageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageBarrier == null) {
        break missingId;
      }

      // A cast, not a lookup. A root of another type throws ClassCastException instead of the
      // missing-view exception.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.provider_image;
      AppCompatImageView providerImage = ViewBindings.findChildViewById(rootView, id);
      if (providerImage == null) {
        break missingId;
      }

      id = R.id.provider_initials;
      TextView providerInitials = ViewBindings.findChildViewById(rootView, id);
      if (providerInitials == null) {
        break missingId;
      }

      id = R.id.provider_name;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as parentLayout.
      return new ItemProviderLayoutBinding((ConstraintLayout) rootView, bottomGuideline,
          imageBarrier, parentLayout, providerImage, providerInitials, providerName, topGuideline);
    }
    // The id reaching this line is the first one whose lookup returned null. For example, if
    // provider_image is absent, the two earlier checks pass and the name reported is
    // provider_image's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
