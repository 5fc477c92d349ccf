/*
 * Supplies the argument-free navigation action from the statistics screen to the reasons screen,
 * so an ActionOnlyNavDirections holding only the action id is enough.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.stats;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

public class DeleteAccountStatisticsFragmentDirections {
  private DeleteAccountStatisticsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavDeleteAccountStatisticsToReasons() {
    return new ActionOnlyNavDirections(R.id.action_nav_delete_account_statistics_to_reasons);
  }
}
