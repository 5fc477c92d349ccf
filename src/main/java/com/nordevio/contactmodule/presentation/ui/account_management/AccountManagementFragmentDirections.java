/*
 * Gives the typed navigation action from the account management screen to the delete account
 * screen, which passes no arguments.
 */
package com.nordevio.contactmodule.presentation.ui.account_management;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

public class AccountManagementFragmentDirections {
  private AccountManagementFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavAccountManagementToDeleteAccount() {
    // The action id must exist in the navigation graph that the current destination uses, or
    // navigating with it fails.
    return new ActionOnlyNavDirections(R.id.action_nav_account_management_to_delete_account);
  }
}
