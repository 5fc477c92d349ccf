/*
 * Binds the item_all_appointments_layout layout to seven typed child views plus its LinearLayout
 * root. inflate builds the tree and calls bind. bind looks each view up in a fixed order and stops
 * at the first missing id. The root is also exposed a second time as mainlayout. All references
 * are final, so an instance stays tied to the tree it was created from.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class ItemAllAppointmentsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evDate;

  @NonNull
  public final TextView evTimePrice;

  @NonNull
  public final TextView evTitle;

  @NonNull
  public final ImageView eventIcon;

  /**
   * The same object as rootView, because bind takes it from the root cast rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout mainlayout;

  @NonNull
  public final CardView myImageViewBack;

  @NonNull
  public final TextView myImageViewText;

  @NonNull
  public final ImageView useImage;

  private ItemAllAppointmentsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView evDate,
      @NonNull TextView evTimePrice, @NonNull TextView evTitle, @NonNull ImageView eventIcon,
      @NonNull LinearLayout mainlayout, @NonNull CardView myImageViewBack,
      @NonNull TextView myImageViewText, @NonNull ImageView useImage) {
    this.rootView = rootView;
    this.evDate = evDate;
    this.evTimePrice = evTimePrice;
    this.evTitle = evTitle;
    this.eventIcon = eventIcon;
    this.mainlayout = mainlayout;
    this.myImageViewBack = myImageViewBack;
    this.myImageViewText = myImageViewText;
    this.useImage = useImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that the mainlayout field holds.
    return rootView;
  }

  @NonNull
  public static ItemAllAppointmentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllAppointmentsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params while bind
    // still receives the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_all_appointments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllAppointmentsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.ev_date;
      TextView evDate = ViewBindings.findChildViewById(rootView, id);
      if (evDate == null) {
        break missingId;
      }

      id = R.id.ev_time_price;
      TextView evTimePrice = ViewBindings.findChildViewById(rootView, id);
      if (evTimePrice == null) {
        break missingId;
      }

      id = R.id.ev_title;
      TextView evTitle = ViewBindings.findChildViewById(rootView, id);
      if (evTitle == null) {
        break missingId;
      }

      id = R.id.eventIcon;
      ImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      // No lookup and no change to id happen here, so this step cannot report a missing view. A
      // root that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout mainlayout = (LinearLayout) rootView;

      id = R.id.myImageViewBack;
      // The result type comes from this assignment, so a view with this id of another class throws
      // ClassCastException here rather than being reported as missing.
      CardView myImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (myImageViewBack == null) {
        break missingId;
      }

      id = R.id.myImageViewText;
      TextView myImageViewText = ViewBindings.findChildViewById(rootView, id);
      if (myImageViewText == null) {
        break missingId;
      }

      id = R.id.useImage;
      ImageView useImage = ViewBindings.findChildViewById(rootView, id);
      if (useImage == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once as mainlayout.
      return new ItemAllAppointmentsLayoutBinding((LinearLayout) rootView, evDate, evTimePrice,
          evTitle, eventIcon, mainlayout, myImageViewBack, myImageViewText, useImage);
    }
    // For example, if eventIcon and myImageViewBack are found but myImageViewText is not, id holds
    // R.id.myImageViewText and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
