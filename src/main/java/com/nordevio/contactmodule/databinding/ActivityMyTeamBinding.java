/*
 * Holds typed references to the activity_my_team layout: its root ConstraintLayout and its one
 * FragmentContainerView. Both inflate overloads route through bind. bind looks the container up by
 * ID and throws a NullPointerException naming the missing resource when the container is absent.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.contactmodule.R;

public final class ActivityMyTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView myTeamFragmentContainer;

  private ActivityMyTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView myTeamFragmentContainer) {
    this.rootView = rootView;
    this.myTeamFragmentContainer = myTeamFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the new layout root. When attachToParent
    // is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_my_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTeamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last ID looked up, so breaking out of this block lets the code below name
    // exactly the view that was not found.
    missingId: {
      id = R.id.myTeamFragmentContainer;
      FragmentContainerView myTeamFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (myTeamFragmentContainer == null) {
        break missingId;
      }

      return new ActivityMyTeamBinding((ConstraintLayout) rootView, myTeamFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
