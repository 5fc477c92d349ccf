/*
 * Wraps the view tree of the premium_showcase_layout_2 layout and holds typed references to its
 * RelativeLayout root and three required children. Both inflate overloads route into bind, and
 * bind can also take a root that is already inflated. bind finds frameImg, frameSubTitle and
 * frameTitle by id, in that order. It returns an immutable binding once all three are found, and
 * otherwise throws with the resource name of the first missing id.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.billingSDK.R;

public final class PremiumShowcaseLayout2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout frameImg;

  @NonNull
  public final TextView frameSubTitle;

  @NonNull
  public final TextView frameTitle;

  private PremiumShowcaseLayout2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameImg, @NonNull TextView frameSubTitle,
      @NonNull TextView frameTitle) {
    this.rootView = rootView;
    this.frameImg = frameImg;
    this.frameSubTitle = frameSubTitle;
    this.frameTitle = frameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumShowcaseLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumShowcaseLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's own root as the result while the parent still
    // provides layout params; attaching happens by hand just below.
    View root = inflater.inflate(R.layout.premium_showcase_layout_2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it is dereferenced only
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumShowcaseLayout2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.frameImg;
      RelativeLayout frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.frameSubTitle;
      TextView frameSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameSubTitle == null) {
        break missingId;
      }

      id = R.id.frameTitle;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      // Requires rootView to be a RelativeLayout; a root of another type fails the cast with
      // ClassCastException even when every child id resolves.
      return new PremiumShowcaseLayout2Binding((RelativeLayout) rootView, frameImg, frameSubTitle,
          frameTitle);
    }
    // id still holds the lookup that failed, so e.g. a missing frameImg produces a message naming
    // R.id.frameImg by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
