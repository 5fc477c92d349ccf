package com.nordevio.container.presentation.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

/**
 * The social sign-in screen's actions in the start graph (nav_social_auth), in the shape of the
 * given Safe Args classes; none carries arguments.
 */
public class SocialAuthFragmentDirections {
  private SocialAuthFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavSocialAuthToAdminLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_social_auth_to_adminLoginFragment);
  }

  @NonNull
  public static NavDirections actionNavSocialAuthToLogin() {
    return new ActionOnlyNavDirections(R.id.action_nav_social_auth_to_login);
  }

  @NonNull
  public static NavDirections actionNavSocialAuthToNavNewPassword() {
    return new ActionOnlyNavDirections(R.id.action_nav_social_auth_to_nav_new_password);
  }

  @NonNull
  public static NavDirections actionNavSocialAuthToNavSignup() {
    return new ActionOnlyNavDirections(R.id.action_nav_social_auth_to_nav_signup);
  }
}
