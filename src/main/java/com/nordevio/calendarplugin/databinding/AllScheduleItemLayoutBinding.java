/*
 * Binds the all_schedule_item_layout, which has a FrameLayout root, and exposes fourteen views as
 * public final fields for callers to fill in. bind resolves the views one at a time in a fixed
 * order. The first absent view ends the search and raises NullPointerException naming its
 * resource, and any views found before it are dropped. inflate only creates the tree and delegates
 * to bind, so both paths enforce the same checks.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.nordevio.calendarview.view.BufferView;

public final class AllScheduleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allSchedulesEventLabel;

  /**
   * This is a BufferView from the calendarview library, not a platform widget. The layout must
   * declare that type here, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BufferView bufferDuration;

  @NonNull
  public final View eventIndicator;

  /**
   * This is the same object as rootView. bind takes it from the root by cast rather than finding
   * it by id.
   */
  @NonNull
  public final FrameLayout eventLayout;

  @NonNull
  public final TextView eventTimings;

  @NonNull
  public final LinearLayout eventTitleDescriptionLayout;

  @NonNull
  public final ImageView eventTypeIcon;

  @NonNull
  public final ImageView hostImage;

  @NonNull
  public final TextView hostName;

  @NonNull
  public final ImageView ivAllStaffItemImgVideoCall;

  @NonNull
  public final TextView providerInitials;

  @NonNull
  public final CardView staffImageLayout;

  @NonNull
  public final TextView tvAllStaffEventDescription;

  @NonNull
  public final TextView tvAllStaffEventTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every argument is non-null.
   */
  private AllScheduleItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView allSchedulesEventLabel, @NonNull BufferView bufferDuration,
      @NonNull View eventIndicator, @NonNull FrameLayout eventLayout, @NonNull TextView eventTimings,
      @NonNull LinearLayout eventTitleDescriptionLayout, @NonNull ImageView eventTypeIcon,
      @NonNull ImageView hostImage, @NonNull TextView hostName,
      @NonNull ImageView ivAllStaffItemImgVideoCall, @NonNull TextView providerInitials,
      @NonNull CardView staffImageLayout, @NonNull TextView tvAllStaffEventDescription,
      @NonNull TextView tvAllStaffEventTitle) {
    this.rootView = rootView;
    this.allSchedulesEventLabel = allSchedulesEventLabel;
    this.bufferDuration = bufferDuration;
    this.eventIndicator = eventIndicator;
    this.eventLayout = eventLayout;
    this.eventTimings = eventTimings;
    this.eventTitleDescriptionLayout = eventTitleDescriptionLayout;
    this.eventTypeIcon = eventTypeIcon;
    this.hostImage = hostImage;
    this.hostName = hostName;
    this.ivAllStaffItemImgVideoCall = ivAllStaffItemImgVideoCall;
    this.providerInitials = providerInitials;
    this.staffImageLayout = staffImageLayout;
    this.tvAllStaffEventDescription = tvAllStaffEventDescription;
    this.tvAllStaffEventTitle = tvAllStaffEventTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllScheduleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllScheduleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached with addView only when asked. A null parent with
    // attachToParent true therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.all_schedule_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllScheduleItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the identifier currently being looked up. After any break, the error path below
    // then reports the exact view that was missing.
    missingId: {
      id = R.id.all_schedules_event_label;
      TextView allSchedulesEventLabel = ViewBindings.findChildViewById(rootView, id);
      if (allSchedulesEventLabel == null) {
        break missingId;
      }

      id = R.id.buffer_duration;
      BufferView bufferDuration = ViewBindings.findChildViewById(rootView, id);
      if (bufferDuration == null) {
        break missingId;
      }

      id = R.id.event_indicator;
      // The lookup is typed as a plain View, so any view type under event_indicator in the layout
      // is accepted.
      View eventIndicator = ViewBindings.findChildViewById(rootView, id);
      if (eventIndicator == null) {
        break missingId;
      }

      // No id is assigned here. A root that is not a FrameLayout throws ClassCastException
      // directly instead of reaching the missing-view path.
      FrameLayout eventLayout = (FrameLayout) rootView;

      id = R.id.event_timings;
      TextView eventTimings = ViewBindings.findChildViewById(rootView, id);
      if (eventTimings == null) {
        break missingId;
      }

      id = R.id.event_title_description_layout;
      LinearLayout eventTitleDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.event_type_icon;
      ImageView eventTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeIcon == null) {
        break missingId;
      }

      id = R.id.host_image;
      ImageView hostImage = ViewBindings.findChildViewById(rootView, id);
      if (hostImage == null) {
        break missingId;
      }

      id = R.id.host_name;
      TextView hostName = ViewBindings.findChildViewById(rootView, id);
      if (hostName == null) {
        break missingId;
      }

      id = R.id.ivAllStaffItemImgVideoCall;
      ImageView ivAllStaffItemImgVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (ivAllStaffItemImgVideoCall == null) {
        break missingId;
      }

      id = R.id.provider_initials;
      TextView providerInitials = ViewBindings.findChildViewById(rootView, id);
      if (providerInitials == null) {
        break missingId;
      }

      id = R.id.staff_image_layout;
      // This is found by id independently of hostImage and providerInitials, so bind does not
      // check that those views sit inside this card.
      CardView staffImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffImageLayout == null) {
        break missingId;
      }

      id = R.id.tvAllStaffEventDescription;
      TextView tvAllStaffEventDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAllStaffEventDescription == null) {
        break missingId;
      }

      id = R.id.tvAllStaffEventTitle;
      TextView tvAllStaffEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllStaffEventTitle == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups succeeded. The root is passed twice, as
      // rootView and as eventLayout.
      return new AllScheduleItemLayoutBinding((FrameLayout) rootView, allSchedulesEventLabel,
          bufferDuration, eventIndicator, eventLayout, eventTimings, eventTitleDescriptionLayout,
          eventTypeIcon, hostImage, hostName, ivAllStaffItemImgVideoCall, providerInitials,
          staffImageLayout, tvAllStaffEventDescription, tvAllStaffEventTitle);
    }
    // Example: a layout lacking host_name breaks out with id set to R.id.host_name. The message
    // names host_name even though the seven lookups before it succeeded, and the four after it
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
