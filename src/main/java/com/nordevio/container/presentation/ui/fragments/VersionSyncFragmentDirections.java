/*
 * Supplies the navigation action from the version sync screen to the blank destination, wrapping
 * only the action id with no arguments.
 */
package com.nordevio.container.presentation.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

public class VersionSyncFragmentDirections {
  private VersionSyncFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavVersionSyncToNavBlank() {
    return new ActionOnlyNavDirections(R.id.action_nav_version_sync_to_nav_blank);
  }
}
