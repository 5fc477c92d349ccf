/*
 * Binds the appointments_load_state_footer layout to a retry button, an error text and a progress
 * bar, so callers can reach them without id lookups. The inflate overloads build the view tree and
 * defer to bind, which resolves the three children by id and throws if any of them is absent.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class AppointmentsLoadStateFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final TextView error;

  @NonNull
  public final ProgressBar progressBar;

  private AppointmentsLoadStateFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRetry, @NonNull TextView error, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.error = error;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentsLoadStateFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the inflated root gets no layout params from any
    // container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentsLoadStateFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appointments_load_state_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentsLoadStateFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookup order is button_retry, then error, then progress_bar. On the first null the block
      // is left with id still set to that view, so only the earliest missing id is reported, even
      // if several are absent.
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException, even after all three children were found.
      return new AppointmentsLoadStateFooterBinding((LinearLayout) rootView, buttonRetry, error,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
