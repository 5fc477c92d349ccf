/*
 * Binds the booking_stats_bottom_sheet layout, a LinearLayout root holding text views, images, a
 * card, a progress bar and a nested LinearLayout. The binding exposes eleven views as public final
 * fields. bind takes the root by cast, then resolves ten children by id in a fixed order. It stops
 * at the first absent child and reports that child's resource name in a NullPointerException.
 * inflate only builds the tree and hands it to bind.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class BookingStatsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same LinearLayout as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout bookingStatsBottomSheet;

  @NonNull
  public final ProgressBar bookingStatsProgressBar;

  @NonNull
  public final TextView bookingStatsProviderInitials;

  @NonNull
  public final ImageView bookingStatsStaffImage;

  @NonNull
  public final CardView bookingStatsStaffImageLayout;

  /**
   * This is a nested LinearLayout found by id, distinct from the root and from
   * bookingStatsBottomSheet.
   */
  @NonNull
  public final LinearLayout bookingStatsView;

  @NonNull
  public final TextView tvAppointmentStats;

  @NonNull
  public final TextView tvBookingStatsDates;

  @NonNull
  public final TextView tvConfirmedPaymentStats;

  @NonNull
  public final TextView tvProjectedPaymentStats;

  @NonNull
  public final TextView tvProviderName;

  /**
   * The constructor is private, so instances exist only through bind, after every required view
   * has been found.
   */
  private BookingStatsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bookingStatsBottomSheet, @NonNull ProgressBar bookingStatsProgressBar,
      @NonNull TextView bookingStatsProviderInitials, @NonNull ImageView bookingStatsStaffImage,
      @NonNull CardView bookingStatsStaffImageLayout, @NonNull LinearLayout bookingStatsView,
      @NonNull TextView tvAppointmentStats, @NonNull TextView tvBookingStatsDates,
      @NonNull TextView tvConfirmedPaymentStats, @NonNull TextView tvProjectedPaymentStats,
      @NonNull TextView tvProviderName) {
    this.rootView = rootView;
    this.bookingStatsBottomSheet = bookingStatsBottomSheet;
    this.bookingStatsProgressBar = bookingStatsProgressBar;
    this.bookingStatsProviderInitials = bookingStatsProviderInitials;
    this.bookingStatsStaffImage = bookingStatsStaffImage;
    this.bookingStatsStaffImageLayout = bookingStatsStaffImageLayout;
    this.bookingStatsView = bookingStatsView;
    this.tvAppointmentStats = tvAppointmentStats;
    this.tvBookingStatsDates = tvBookingStatsDates;
    this.tvConfirmedPaymentStats = tvConfirmedPaymentStats;
    this.tvProjectedPaymentStats = tvProjectedPaymentStats;
    this.tvProviderName = tvProviderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingStatsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingStatsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and addView runs only when attachToParent is true. With a
    // null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.booking_stats_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingStatsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before id is first assigned, so a root that is not a LinearLayout throws
      // ClassCastException at once instead of the missing-view error. The compiler accepts the
      // unassigned id because no break comes before an assignment.
      LinearLayout bookingStatsBottomSheet = (LinearLayout) rootView;

      id = R.id.bookingStatsProgressBar;
      // The ProgressBar is the first lookup. Checks stop at the first failure, so a layout missing
      // several views reports this one whenever it is absent.
      ProgressBar bookingStatsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatsProgressBar == null) {
        break missingId;
      }

      id = R.id.booking_stats_provider_initials;
      TextView bookingStatsProviderInitials = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatsProviderInitials == null) {
        break missingId;
      }

      id = R.id.booking_stats_staff_image;
      // This is found by id independently of the card below, so bind does not verify that the
      // image sits inside bookingStatsStaffImageLayout.
      ImageView bookingStatsStaffImage = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatsStaffImage == null) {
        break missingId;
      }

      id = R.id.booking_stats_staff_image_layout;
      CardView bookingStatsStaffImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatsStaffImageLayout == null) {
        break missingId;
      }

      id = R.id.bookingStatsView;
      LinearLayout bookingStatsView = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatsView == null) {
        break missingId;
      }

      id = R.id.tvAppointmentStats;
      TextView tvAppointmentStats = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentStats == null) {
        break missingId;
      }

      id = R.id.tvBookingStatsDates;
      TextView tvBookingStatsDates = ViewBindings.findChildViewById(rootView, id);
      if (tvBookingStatsDates == null) {
        break missingId;
      }

      id = R.id.tvConfirmedPaymentStats;
      TextView tvConfirmedPaymentStats = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmedPaymentStats == null) {
        break missingId;
      }

      id = R.id.tvProjectedPaymentStats;
      TextView tvProjectedPaymentStats = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectedPaymentStats == null) {
        break missingId;
      }

      id = R.id.tvProviderName;
      TextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderName == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded. The root object is passed twice, as
      // rootView and as bookingStatsBottomSheet.
      return new BookingStatsBottomSheetBinding((LinearLayout) rootView, bookingStatsBottomSheet,
          bookingStatsProgressBar, bookingStatsProviderInitials, bookingStatsStaffImage,
          bookingStatsStaffImageLayout, bookingStatsView, tvAppointmentStats, tvBookingStatsDates,
          tvConfirmedPaymentStats, tvProjectedPaymentStats, tvProviderName);
    }
    // Example: if tvConfirmedPaymentStats is absent, the seven lookups before it succeed and id
    // holds R.id.tvConfirmedPaymentStats at the break. The message then names that entry, and the
    // remaining two views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
