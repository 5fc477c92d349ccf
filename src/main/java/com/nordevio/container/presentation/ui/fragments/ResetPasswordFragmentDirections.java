/*
 * Exposes the one navigation action leaving this destination, toward signup, as an argument-free
 * NavDirections; the private constructor leaves the static factory as the only entry point.
 */
package com.nordevio.container.presentation.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

public class ResetPasswordFragmentDirections {
  private ResetPasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavResetPasswordToNavSignup() {
    return new ActionOnlyNavDirections(R.id.action_nav_reset_password_to_nav_signup);
  }
}
