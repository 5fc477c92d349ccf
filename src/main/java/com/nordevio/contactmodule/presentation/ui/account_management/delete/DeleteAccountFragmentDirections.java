/*
 * Gives the navigation action from the delete account screen to the statistics screen; the action
 * passes no arguments.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

public class DeleteAccountFragmentDirections {
  private DeleteAccountFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavDeleteAccountToStatistics() {
    return new ActionOnlyNavDirections(R.id.action_nav_delete_account_to_statistics);
  }
}
