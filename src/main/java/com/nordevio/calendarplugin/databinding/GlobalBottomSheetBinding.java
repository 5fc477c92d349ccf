/*
 * Binds the views of the global_bottom_sheet layout to typed fields, so callers reach each child
 * without repeated lookups. inflate creates the view tree and always passes it to bind. bind looks
 * up each required child by id in a fixed order and returns a binding that holds all of them. The
 * first id that isn't found stops the lookup and raises a NullPointerException naming that
 * resource. The layout root is a LinearLayout and is exposed both through getRoot and as
 * layoutBottomSheet.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class GlobalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottomSheet;

  @NonNull
  public final LinearLayout layoutMoreItems;

  @NonNull
  public final TextView txtAddCustomer;

  @NonNull
  public final TextView txtAddStaff;

  @NonNull
  public final TextView txtClassTemplate;

  @NonNull
  public final TextView txtCreateClass;

  @NonNull
  public final TextView txtCreateEvent;

  @NonNull
  public final TextView txtCreateService;

  /**
   * Typed as a LinearLayout, so it is a container despite the prefix its siblings use for
   * TextViews.
   */
  @NonNull
  public final LinearLayout txtMoreWithIcon;

  @NonNull
  public final TextView txtServiceTemplate;

  private GlobalBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottomSheet, @NonNull LinearLayout layoutMoreItems,
      @NonNull TextView txtAddCustomer, @NonNull TextView txtAddStaff,
      @NonNull TextView txtClassTemplate, @NonNull TextView txtCreateClass,
      @NonNull TextView txtCreateEvent, @NonNull TextView txtCreateService,
      @NonNull LinearLayout txtMoreWithIcon, @NonNull TextView txtServiceTemplate) {
    this.rootView = rootView;
    this.layoutBottomSheet = layoutBottomSheet;
    this.layoutMoreItems = layoutMoreItems;
    this.txtAddCustomer = txtAddCustomer;
    this.txtAddStaff = txtAddStaff;
    this.txtClassTemplate = txtClassTemplate;
    this.txtCreateClass = txtCreateClass;
    this.txtCreateEvent = txtCreateEvent;
    this.txtCreateService = txtCreateService;
    this.txtMoreWithIcon = txtMoreWithIcon;
    this.txtServiceTemplate = txtServiceTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a parent to generate its layout
    // parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true the inflater would
    // return the parent, and bind needs the layout's own root; attachment is done separately
    // below.
    View root = inflater.inflate(R.layout.global_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalBottomSheetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id and ends in the exception below.
    int id;
    missingId: {
      // The root itself is the layoutBottomSheet view, so it needs no lookup; this cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutBottomSheet = (LinearLayout) rootView;

      id = R.id.layout_more_items;
      // Searches the root's descendants; a null result means this root holds no view with the id.
      LinearLayout layoutMoreItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreItems == null) {
        break missingId;
      }

      id = R.id.txt_add_customer;
      TextView txtAddCustomer = ViewBindings.findChildViewById(rootView, id);
      if (txtAddCustomer == null) {
        break missingId;
      }

      id = R.id.txt_add_staff;
      TextView txtAddStaff = ViewBindings.findChildViewById(rootView, id);
      if (txtAddStaff == null) {
        break missingId;
      }

      id = R.id.txt_class_template;
      TextView txtClassTemplate = ViewBindings.findChildViewById(rootView, id);
      if (txtClassTemplate == null) {
        break missingId;
      }

      id = R.id.txt_create_class;
      TextView txtCreateClass = ViewBindings.findChildViewById(rootView, id);
      if (txtCreateClass == null) {
        break missingId;
      }

      id = R.id.txt_create_event;
      TextView txtCreateEvent = ViewBindings.findChildViewById(rootView, id);
      if (txtCreateEvent == null) {
        break missingId;
      }

      id = R.id.txt_create_service;
      TextView txtCreateService = ViewBindings.findChildViewById(rootView, id);
      if (txtCreateService == null) {
        break missingId;
      }

      id = R.id.txt_more_with_icon;
      LinearLayout txtMoreWithIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreWithIcon == null) {
        break missingId;
      }

      id = R.id.txt_service_template;
      TextView txtServiceTemplate = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceTemplate == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root is passed twice, as rootView and as
      // layoutBottomSheet.
      return new GlobalBottomSheetBinding((LinearLayout) rootView, layoutBottomSheet, layoutMoreItems,
          txtAddCustomer, txtAddStaff, txtClassTemplate, txtCreateClass, txtCreateEvent,
          txtCreateService, txtMoreWithIcon, txtServiceTemplate);
    }
    // Turns the numeric id into its full resource name, such as package:id/txt_add_staff, so the
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
