/*
 * Exposes the single argument-free navigation action from the splash destination to login through
 * a static factory; the class cannot be instantiated.
 */
package com.nordevio.container.presentation.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

public class SplashScreenFragmentDirections {
  private SplashScreenFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavSplashScreenToNavLogin() {
    return new ActionOnlyNavDirections(R.id.action_nav_splash_screen_to_nav_login);
  }
}
