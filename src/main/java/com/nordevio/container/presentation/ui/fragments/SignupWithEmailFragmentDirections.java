/*
 * Builds the navigation action from the email signup screen to the sync destination, which carries
 * the required boolean isFromSignup. The static factory wraps the flag in an action object backed
 * by a name-keyed map. getActionId gives the destination action, and getArguments copies the flag
 * into a fresh Bundle. equals and hashCode use both the flag and the action id.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

import java.util.HashMap;

public class SignupWithEmailFragmentDirections {
  private SignupWithEmailFragmentDirections() {
  }

  @NonNull
  public static ActionNavSignupWithEmailToNavSync actionNavSignupWithEmailToNavSync(
      boolean isFromSignup) {
    return new ActionNavSignupWithEmailToNavSync(isFromSignup);
  }

  public static class ActionNavSignupWithEmailToNavSync implements NavDirections {
    /**
     * The map always contains isFromSignup, because the private constructor is the only way to
     * create the object and it stores the flag.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavSignupWithEmailToNavSync(boolean isFromSignup) {
      this.arguments.put("isFromSignup", isFromSignup);
    }

    @NonNull
    public ActionNavSignupWithEmailToNavSync setIsFromSignup(boolean isFromSignup) {
      this.arguments.put("isFromSignup", isFromSignup);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromSignup")) {
        // Unboxes the Boolean stored earlier; the key check guards the cast.
        boolean isFromSignup = (boolean) arguments.get("isFromSignup");
        __result.putBoolean("isFromSignup", isFromSignup);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_nav_signup_with_email_to_nav_sync;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromSignup() {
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
      ActionNavSignupWithEmailToNavSync that = (ActionNavSignupWithEmailToNavSync) object;
      // Presence is checked first so that two objects differ if only one holds the key.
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
      // Worked example: for true, result becomes 32 and then 992 plus the action id; for false, it
      // becomes 31 and then 961 plus the action id.
      result = 31 * result + (getIsFromSignup() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavSignupWithEmailToNavSync(actionId=" + getActionId() + "){"
          + "isFromSignup=" + getIsFromSignup()
          + "}";
    }
  }
}
