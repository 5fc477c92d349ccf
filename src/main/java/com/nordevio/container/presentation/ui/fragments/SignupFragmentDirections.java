/*
 * Builds the two navigation actions available from the signup screen. The first leads to email
 * signup and carries no arguments. The second leads to social authentication and carries a
 * required loginType string and an isFromLoginPage flag. The argument-carrying action keeps its
 * values in a HashMap until getArguments copies them into a Bundle under the same keys that
 * SocialAuthFragmentArgs reads. Its setters return the same object, so values can be changed in a
 * chain before the action is passed to navigation.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

import java.util.HashMap;

public class SignupFragmentDirections {
  private SignupFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavSignupToNavSignupWithEmail() {
    return new ActionOnlyNavDirections(R.id.action_nav_signup_to_nav_signup_with_email);
  }

  /**
   * Both arguments are required here; there is no overload that leaves one of them at a default.
   */
  @NonNull
  public static ActionNavSignupToNavSocialAuth actionNavSignupToNavSocialAuth(
      @NonNull String loginType, boolean isFromLoginPage) {
    return new ActionNavSignupToNavSocialAuth(loginType, isFromLoginPage);
  }

  /**
   * Mutable NavDirections whose constructor is private, so callers obtain it only through
   * actionNavSignupToNavSocialAuth.
   */
  public static class ActionNavSignupToNavSocialAuth implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null loginType immediately, so getLoginType never yields null and getArguments
     * always writes a real string.
     */
    private ActionNavSignupToNavSocialAuth(@NonNull String loginType, boolean isFromLoginPage) {
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loginType", loginType);
      // The boolean is autoboxed to Boolean before storage; getArguments and getIsFromLoginPage
      // unbox it again.
      this.arguments.put("isFromLoginPage", isFromLoginPage);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSignupToNavSocialAuth setLoginType(@NonNull String loginType) {
      // Setters enforce the same non-null rule as the constructor, so chaining cannot clear
      // loginType.
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loginType", loginType);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSignupToNavSocialAuth setIsFromLoginPage(boolean isFromLoginPage) {
      this.arguments.put("isFromLoginPage", isFromLoginPage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Keys match the names the destination's args class reads, so a renamed key here would make
      // that class throw for a missing required argument.
      if (arguments.containsKey("loginType")) {
        String loginType = (String) arguments.get("loginType");
        __result.putString("loginType", loginType);
      }
      if (arguments.containsKey("isFromLoginPage")) {
        // Every path that stores this key puts a boxed Boolean, so the cast unboxes without a
        // ClassCastException.
        boolean isFromLoginPage = (boolean) arguments.get("isFromLoginPage");
        __result.putBoolean("isFromLoginPage", isFromLoginPage);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_signup_to_nav_social_auth;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLoginType() {
      return (String) arguments.get("loginType");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromLoginPage() {
      // The constructor always stores this key, so unboxing never sees null.
      return (boolean) arguments.get("isFromLoginPage");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionNavSignupToNavSocialAuth that = (ActionNavSignupToNavSocialAuth) object;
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
      // Unlike the args classes, equality also compares the action id alongside the two arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getLoginType() != null ? getLoginType().hashCode() : 0);
      // Folds in loginType, the flag and the action id in turn. For example, a loginType hash of 2
      // with the flag true gives 31 + 2 = 33, then 33 * 31 + 1 = 1024, then 1024 * 31 + actionId =
      // 31744 + actionId, wrapping on int overflow.
      result = 31 * result + (getIsFromLoginPage() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavSignupToNavSocialAuth(actionId=" + getActionId() + "){"
          + "loginType=" + getLoginType()
          + ", isFromLoginPage=" + getIsFromLoginPage()
          + "}";
    }
  }
}
