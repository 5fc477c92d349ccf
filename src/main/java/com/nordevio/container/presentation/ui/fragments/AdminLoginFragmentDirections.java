/*
 * Builds the navigation action from the admin login screen to the sync destination, which carries
 * one boolean, isFromSignup. The factory method creates an action object that keeps the flag in a
 * map. Navigation reads getActionId and getArguments, and getArguments copies the flag into a
 * Bundle. equals and hashCode compare the flag and the action id.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

import java.util.HashMap;

public class AdminLoginFragmentDirections {
  private AdminLoginFragmentDirections() {
  }

  @NonNull
  public static ActionAdminLoginFragmentToNavSync2 actionAdminLoginFragmentToNavSync2(
      boolean isFromSignup) {
    return new ActionAdminLoginFragmentToNavSync2(isFromSignup);
  }

  public static class ActionAdminLoginFragmentToNavSync2 implements NavDirections {
    /**
     * The map is keyed by argument name; it always holds isFromSignup because the only constructor
     * puts it there.
     */
    private final HashMap arguments = new HashMap();

    private ActionAdminLoginFragmentToNavSync2(boolean isFromSignup) {
      this.arguments.put("isFromSignup", isFromSignup);
    }

    @NonNull
    public ActionAdminLoginFragmentToNavSync2 setIsFromSignup(boolean isFromSignup) {
      this.arguments.put("isFromSignup", isFromSignup);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromSignup")) {
        // The value was autoboxed on put, so this cast unboxes it back to a primitive.
        boolean isFromSignup = (boolean) arguments.get("isFromSignup");
        __result.putBoolean("isFromSignup", isFromSignup);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_adminLoginFragment_to_nav_sync2;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromSignup() {
      // Unboxing cannot fail here because every instance receives the key in its constructor.
      return (boolean) arguments.get("isFromSignup");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAdminLoginFragmentToNavSync2 that = (ActionAdminLoginFragmentToNavSync2) object;
      // Presence of the key is compared before the value, so a missing key is never unboxed.
      if (arguments.containsKey("isFromSignup") != that.arguments.containsKey("isFromSignup")) {
        return false;
      }
      if (getIsFromSignup() != that.getIsFromSignup()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Worked example: a true flag gives 31 * (31 + 1) + id = 992 + id, and a false flag gives
      // 961 + id.
      result = 31 * result + (getIsFromSignup() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAdminLoginFragmentToNavSync2(actionId=" + getActionId() + "){"
          + "isFromSignup=" + getIsFromSignup()
          + "}";
    }
  }
}
