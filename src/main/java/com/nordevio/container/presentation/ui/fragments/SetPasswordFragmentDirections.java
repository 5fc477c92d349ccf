/*
 * Exposes the single navigation action from the new-password destination, a pop-style action with
 * no arguments, through a static factory; the class cannot be instantiated.
 */
package com.nordevio.container.presentation.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

public class SetPasswordFragmentDirections {
  private SetPasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavNewPasswordPop() {
    return new ActionOnlyNavDirections(R.id.action_nav_new_password_pop);
  }
}
