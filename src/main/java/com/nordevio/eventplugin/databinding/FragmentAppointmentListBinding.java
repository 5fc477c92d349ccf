/*
 * Binds the fragment_appointment_list layout to fifteen typed child views plus its LinearLayout
 * root. A caller either inflates the layout through inflate or passes an existing root to bind,
 * and both routes end in the same lookup chain. That chain builds an instance only when every
 * required id is present and fails on the first one that is absent. The fields are public and
 * final, so callers reach the views directly and cannot rebind them.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class FragmentAppointmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null on any instance, since bind constructs one only after every
   * lookup has succeeded.
   */
  @NonNull
  public final TextView addAppointment;

  @NonNull
  public final TextView appointmentCurrentFilter;

  @NonNull
  public final RecyclerView appointmentRecyclerView;

  @NonNull
  public final TextView appointmentsHeader;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView btnAddAppointment;

  @NonNull
  public final TextView btnBookAppointment;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final TextView dropdownValue;

  @NonNull
  public final LinearLayout layoutAllAppointment;

  @NonNull
  public final LinearLayout layoutDropDown;

  @NonNull
  public final LinearLayout llAddAppointment;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView placeHolder;

  @NonNull
  public final TextView txtFirstAppointment;

  /**
   * Private, so the only path to an instance is bind, which supplies non-null views for every
   * argument.
   */
  private FragmentAppointmentListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addAppointment, @NonNull TextView appointmentCurrentFilter,
      @NonNull RecyclerView appointmentRecyclerView, @NonNull TextView appointmentsHeader,
      @NonNull ImageButton backButton, @NonNull TextView btnAddAppointment,
      @NonNull TextView btnBookAppointment, @NonNull ImageView dropdownIcon,
      @NonNull TextView dropdownValue, @NonNull LinearLayout layoutAllAppointment,
      @NonNull LinearLayout layoutDropDown, @NonNull LinearLayout llAddAppointment,
      @NonNull ProgressBar loader, @NonNull TextView placeHolder,
      @NonNull TextView txtFirstAppointment) {
    this.rootView = rootView;
    this.addAppointment = addAppointment;
    this.appointmentCurrentFilter = appointmentCurrentFilter;
    this.appointmentRecyclerView = appointmentRecyclerView;
    this.appointmentsHeader = appointmentsHeader;
    this.backButton = backButton;
    this.btnAddAppointment = btnAddAppointment;
    this.btnBookAppointment = btnBookAppointment;
    this.dropdownIcon = dropdownIcon;
    this.dropdownValue = dropdownValue;
    this.layoutAllAppointment = layoutAllAppointment;
    this.layoutDropDown = layoutDropDown;
    this.llAddAppointment = llAddAppointment;
    this.loader = loader;
    this.placeHolder = placeHolder;
    this.txtFirstAppointment = txtFirstAppointment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, not the parent it may have been attached to.
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, and addView below does the attaching. If
    // parent is null while attachToParent is true, the addView call fails.
    View root = inflater.inflate(R.layout.fragment_appointment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Before each lookup, id is set to the view being searched for, so a break leaves id naming
    // the view that was not found.
    missingId: {
      id = R.id.add_appointment;
      TextView addAppointment = ViewBindings.findChildViewById(rootView, id);
      if (addAppointment == null) {
        break missingId;
      }

      id = R.id.appointment_current_filter;
      TextView appointmentCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCurrentFilter == null) {
        break missingId;
      }

      id = R.id.appointment_recycler_view;
      // findChildViewById is generic and its result type comes from this assignment. A view with
      // this id but of another class therefore throws ClassCastException here rather than being
      // reported as missing. The same holds for every typed lookup in this chain.
      RecyclerView appointmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.appointments_header;
      TextView appointmentsHeader = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsHeader == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_add_appointment;
      TextView btnAddAppointment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAppointment == null) {
        break missingId;
      }

      id = R.id.btnBookAppointment;
      TextView btnBookAppointment = ViewBindings.findChildViewById(rootView, id);
      if (btnBookAppointment == null) {
        break missingId;
      }

      id = R.id.dropdown_icon;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.dropdown_value;
      TextView dropdownValue = ViewBindings.findChildViewById(rootView, id);
      if (dropdownValue == null) {
        break missingId;
      }

      id = R.id.layout_all_appointment;
      LinearLayout layoutAllAppointment = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllAppointment == null) {
        break missingId;
      }

      id = R.id.layout_drop_down;
      LinearLayout layoutDropDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropDown == null) {
        break missingId;
      }

      id = R.id.ll_add_appointment;
      LinearLayout llAddAppointment = ViewBindings.findChildViewById(rootView, id);
      if (llAddAppointment == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      TextView placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.txtFirstAppointment;
      TextView txtFirstAppointment = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstAppointment == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Most are TextViews, so swapping
      // two of them would still compile and would silently bind the wrong view to a field.
      return new FragmentAppointmentListBinding((LinearLayout) rootView, addAppointment,
          appointmentCurrentFilter, appointmentRecyclerView, appointmentsHeader, backButton,
          btnAddAppointment, btnBookAppointment, dropdownIcon, dropdownValue, layoutAllAppointment,
          layoutDropDown, llAddAppointment, loader, placeHolder, txtFirstAppointment);
    }
    // For example, if every view up to ll_add_appointment is found but the ProgressBar is not, id
    // holds R.id.loader and the exception text names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
