/*
 * Binds the customer_booking_bottomsheet layout to typed fields for its root container and its two
 * text views. The root itself serves as layoutBottomSheet, so only the two text views are looked
 * up, and bind throws when either is missing.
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

public final class CustomerBookingBottomsheetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout layoutBottomSheet;

  public final TextView txtCollectFullPayment;

  public final TextView txtPaymentIsOptional;

  private CustomerBookingBottomsheetBinding(LinearLayout rootView,
      LinearLayout layoutBottomSheet, TextView txtCollectFullPayment,
      TextView txtPaymentIsOptional) {
    this.rootView = rootView;
    this.layoutBottomSheet = layoutBottomSheet;
    this.txtCollectFullPayment = txtCollectFullPayment;
    this.txtPaymentIsOptional = txtPaymentIsOptional;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomerBookingBottomsheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomerBookingBottomsheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customer_booking_bottomsheet, parent, false);
    // attachToParent true with a null parent would fail here; the one-argument inflate avoids this
    // by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomerBookingBottomsheetBinding bind(View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before the ID checks; layoutBottomSheet and rootView end up the same
    // object.
    LinearLayout layoutBottomSheet = (LinearLayout) rootView;

    int id;
    missingId: {
      // id is kept current so the error path below reports the view that was missing.
      id = R.id.txt_collect_full_payment;
      TextView txtCollectFullPayment = ViewBindings.findChildViewById(rootView, id);
      if (txtCollectFullPayment == null) {
        break missingId;
      }

      id = R.id.txt_payment_is_optional;
      TextView txtPaymentIsOptional = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentIsOptional == null) {
        break missingId;
      }

      // Reached only when both text views were found.
      return new CustomerBookingBottomsheetBinding((LinearLayout) rootView, layoutBottomSheet,
          txtCollectFullPayment, txtPaymentIsOptional);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
