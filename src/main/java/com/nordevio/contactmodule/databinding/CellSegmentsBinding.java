/*
 * Binds the cell_segments layout: a LinearLayoutCompat root holding an AppCompatImageView and a
 * MaterialTextView. inflate builds the view tree and hands it to bind. bind resolves both children
 * by ID and returns them with the root, or throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.contactmodule.R;
import com.google.android.material.textview.MaterialTextView;

public final class CellSegmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView tvRightClick;

  @NonNull
  public final MaterialTextView tvSegmentTitle;

  private CellSegmentsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView tvRightClick, @NonNull MaterialTextView tvSegmentTitle) {
    this.rootView = rootView;
    this.tvRightClick = tvRightClick;
    this.tvSegmentTitle = tvSegmentTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSegmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSegmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by a manual addView after inflating, so a true flag with a null
    // parent throws.
    View root = inflater.inflate(R.layout.cell_segments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSegmentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, tvRightClick then tvSegmentTitle. If both are absent, only
    // tvRightClick is reported, because the block exits on the first miss.
    missingId: {
      id = R.id.tvRightClick;
      AppCompatImageView tvRightClick = ViewBindings.findChildViewById(rootView, id);
      if (tvRightClick == null) {
        break missingId;
      }

      id = R.id.tvSegmentTitle;
      MaterialTextView tvSegmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentTitle == null) {
        break missingId;
      }

      // The root is cast unchecked, so a view that is not a LinearLayoutCompat fails here with
      // ClassCastException.
      return new CellSegmentsBinding((LinearLayoutCompat) rootView, tvRightClick, tvSegmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
