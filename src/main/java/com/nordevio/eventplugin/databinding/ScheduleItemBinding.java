/*
 * Binds the schedule_item layout, a ConstraintLayout root holding six required children. One of
 * them is a ColorCircle from the service_selection presentation package, and three are image
 * views. inflate builds the tree and calls bind. bind looks each child up in a fixed order and
 * either wraps them all in an instance or throws, naming the first id it could not find.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;
import com.nordevio.eventplugin.appointmentWidget.service_selection.presentation.ColorCircle;

public final class ScheduleItemBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the ColorCircle class, so the view with this id must be a ColorCircle or a subclass
   * of it.
   */
  @NonNull
  public final ColorCircle colorCircle;

  @NonNull
  public final AppCompatImageView endIcon;

  /**
   * endIcon and image are typed AppCompatImageView while videoIcon is a plain ImageView. Each
   * lookup's result is cast to the declared type.
   */
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView videoIcon;

  private ScheduleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorCircle colorCircle, @NonNull AppCompatImageView endIcon,
      @NonNull AppCompatImageView image, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.endIcon = endIcon;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params, and attaching happens below. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first missing view, and later
    // views go unsearched.
    missingId: {
      id = R.id.color_circle;
      ColorCircle colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.end_icon;
      AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // R.id.title is a single resource id shared by any layout that declares it, but the search
      // is scoped to this rootView, so only this layout's view is returned.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      // The result type comes from this assignment, so a view with this id of another class throws
      // ClassCastException here rather than being reported as missing.
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ScheduleItemBinding((ConstraintLayout) rootView, colorCircle, endIcon, image,
          subtitle, title, videoIcon);
    }
    // For example, if the color circle and both image views are found but subtitle is not, id
    // holds R.id.subtitle and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
