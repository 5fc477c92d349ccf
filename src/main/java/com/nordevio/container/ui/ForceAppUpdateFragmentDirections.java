/*
 * Supplies the navigation direction out of the force-update screen: one action to the login
 * destination that carries no arguments. The private constructor leaves only the static factory in
 * use.
 */
package com.nordevio.container.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

public class ForceAppUpdateFragmentDirections {
  private ForceAppUpdateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionForceAppUpdateFragmentToNavLogin() {
    return new ActionOnlyNavDirections(R.id.action_forceAppUpdateFragment_to_nav_login);
  }
}
