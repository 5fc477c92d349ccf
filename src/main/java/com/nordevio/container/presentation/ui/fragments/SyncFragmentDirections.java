/*
 * Supplies the navigation action from the sync screen to the blank destination; it carries no
 * arguments, only its action id.
 */
package com.nordevio.container.presentation.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

public class SyncFragmentDirections {
  private SyncFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavSyncToNavBlank() {
    return new ActionOnlyNavDirections(R.id.action_nav_sync_to_nav_blank);
  }
}
