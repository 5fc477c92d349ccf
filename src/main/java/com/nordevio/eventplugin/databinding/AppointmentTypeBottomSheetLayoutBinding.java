/*
 * Ties the appointment_type_bottom_sheet_layout layout to typed fields for its three text views.
 * inflate builds the view tree and passes it to bind, which looks up each required child by id.
 * bind then either returns a binding that holds all three or throws an exception naming the first
 * one that is absent. The binding keeps only references to the views and does no other work.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class AppointmentTypeBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAllAppointments;

  @NonNull
  public final TextView txtCompletedAppointments;

  @NonNull
  public final TextView txtUpcomingAppointments;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been checked
   * for null.
   */
  private AppointmentTypeBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtAllAppointments, @NonNull TextView txtCompletedAppointments,
      @NonNull TextView txtUpcomingAppointments) {
    this.rootView = rootView;
    this.txtAllAppointments = txtAllAppointments;
    this.txtCompletedAppointments = txtCompletedAppointments;
    this.txtUpcomingAppointments = txtUpcomingAppointments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentTypeBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentTypeBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies layout params; attaching is done by the explicit addView below. With attachToParent
    // true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.appointment_type_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentTypeBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The ids are tried in a fixed order, and id always holds the one just tried, so breaking out
    // leaves it on the first missing view. For example, if txt_all_appointments exists but
    // txt_completed_appointments does not, the message names txt_completed_appointments, and the
    // upcoming view is never looked up.
    missingId: {
      id = R.id.txt_all_appointments;
      TextView txtAllAppointments = ViewBindings.findChildViewById(rootView, id);
      if (txtAllAppointments == null) {
        break missingId;
      }

      id = R.id.txt_completed_appointments;
      TextView txtCompletedAppointments = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedAppointments == null) {
        break missingId;
      }

      id = R.id.txt_upcoming_appointments;
      TextView txtUpcomingAppointments = ViewBindings.findChildViewById(rootView, id);
      if (txtUpcomingAppointments == null) {
        break missingId;
      }

      return new AppointmentTypeBottomSheetLayoutBinding((LinearLayout) rootView,
          txtAllAppointments, txtCompletedAppointments, txtUpcomingAppointments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
