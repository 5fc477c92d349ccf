/*
 * Builds navigation actions that leave the login screen for social auth, email login or sign-up.
 * Two of them carry no arguments and use ActionOnlyNavDirections with a fixed action id. The
 * social auth action keeps its login type and a from-login-page flag in a map and lets callers
 * change them through chainable setters. It copies both into a Bundle when the navigation library
 * calls getArguments.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

import java.util.HashMap;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  /**
   * Both arguments are required; a null loginType throws before the action exists.
   */
  public static ActionNavLoginToNavSocialAuth actionNavLoginToNavSocialAuth(String loginType,
      boolean isFromLoginPage) {
    return new ActionNavLoginToNavSocialAuth(loginType, isFromLoginPage);
  }

  public static NavDirections actionNavLoginToNavLoginWithEmail() {
    return new ActionOnlyNavDirections(R.id.action_nav_login_to_nav_login_with_email);
  }

  public static NavDirections actionNavLoginToNavSignup() {
    return new ActionOnlyNavDirections(R.id.action_nav_login_to_nav_signup);
  }

  public static class ActionNavLoginToNavSocialAuth implements NavDirections {
    /**
     * Raw map from argument name to value; the boolean is stored boxed, and the constructor fills
     * every key.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavLoginToNavSocialAuth(String loginType, boolean isFromLoginPage) {
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loginType", loginType);
      this.arguments.put("isFromLoginPage", isFromLoginPage);
    }

    /**
     * Setters change this object in place and return it, so calls can be chained; a null login
     * type throws and leaves the old value.
     */
    @SuppressWarnings("unchecked")
    public ActionNavLoginToNavSocialAuth setLoginType(String loginType) {
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loginType", loginType);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionNavLoginToNavSocialAuth setIsFromLoginPage(boolean isFromLoginPage) {
      this.arguments.put("isFromLoginPage", isFromLoginPage);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Each map key becomes a Bundle key of the same name, the string through putString and the
      // flag through putBoolean.
      Bundle __result = new Bundle();
      if (arguments.containsKey("loginType")) {
        String loginType = (String) arguments.get("loginType");
        __result.putString("loginType", loginType);
      }
      if (arguments.containsKey("isFromLoginPage")) {
        boolean isFromLoginPage = (boolean) arguments.get("isFromLoginPage");
        __result.putBoolean("isFromLoginPage", isFromLoginPage);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_login_to_nav_social_auth;
    }

    @SuppressWarnings("unchecked")
    public String getLoginType() {
      return (String) arguments.get("loginType");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromLoginPage() {
      // Casting to boolean unboxes the stored Boolean; the constructor always stores it, so the
      // value is never absent.
      return (boolean) arguments.get("isFromLoginPage");
    }

    /**
     * Two actions are equal when both hold the same keys, equal login types, the same flag and the
     * same action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavLoginToNavSocialAuth that = (ActionNavLoginToNavSocialAuth) object;
      if (arguments.containsKey("loginType") != that.arguments.containsKey("loginType")) {
        return false;
      }
      if (getLoginType() != null ? !getLoginType().equals(that.getLoginType()) : that.getLoginType() != null) {
        return false;
      }
      if (arguments.containsKey("isFromLoginPage") != that.arguments.containsKey("isFromLoginPage")) {
        return false;
      }
      if (getIsFromLoginPage() != that.getIsFromLoginPage()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the fields with the usual 31 multiplier: for login type hash h, flag true and
      // action id a, the result is ((31 + h) * 31 + 1) * 31 + a, wrapping on int overflow.
      int result = 1;
      result = 31 * result + (getLoginType() != null ? getLoginType().hashCode() : 0);
      result = 31 * result + (getIsFromLoginPage() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavLoginToNavSocialAuth(actionId=" + getActionId() + "){"
          + "loginType=" + getLoginType()
          + ", isFromLoginPage=" + getIsFromLoginPage()
          + "}";
    }
  }
}
