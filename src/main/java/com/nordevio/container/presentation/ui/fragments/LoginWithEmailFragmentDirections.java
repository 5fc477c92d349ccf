/*
 * Builds navigation actions out of the email login screen: to a new password screen with no
 * arguments, to password reset with an email id, and to the OTP screen with email and password.
 * Each action that carries arguments keeps its values in a name-to-value map and rejects null both
 * on construction and in its chainable setters. It turns the map into a Bundle on getArguments.
 * equals and hashCode compare the stored arguments and the action id, so two actions built from
 * equal values compare equal and hash alike.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.container.R;

import java.util.HashMap;

public class LoginWithEmailFragmentDirections {
  private LoginWithEmailFragmentDirections() {
  }

  /**
   * No arguments, so the stock ActionOnlyNavDirections with a fixed id is enough.
   */
  public static NavDirections actionNavLoginWithEmailToNavNewPassword() {
    return new ActionOnlyNavDirections(R.id.action_nav_login_with_email_to_nav_new_password);
  }

  public static ActionNavLoginWithEmailToNavResetPassword actionNavLoginWithEmailToNavResetPassword(
      String emailId) {
    return new ActionNavLoginWithEmailToNavResetPassword(emailId);
  }

  /**
   * Both email and password are required; either being null throws IllegalArgumentException.
   */
  public static OpenOtpFragment openOtpFragment(String email, String password) {
    return new OpenOtpFragment(email, password);
  }

  public static class ActionNavLoginWithEmailToNavResetPassword implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejecting a null email id here and in the setter means getArguments and getEmailId never see
     * a missing value.
     */
    private ActionNavLoginWithEmailToNavResetPassword(String emailId) {
      if (emailId == null) {
        throw new IllegalArgumentException("Argument \"emailId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("emailId", emailId);
    }

    @SuppressWarnings("unchecked")
    public ActionNavLoginWithEmailToNavResetPassword setEmailId(String emailId) {
      if (emailId == null) {
        throw new IllegalArgumentException("Argument \"emailId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("emailId", emailId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Copies the email id under the key emailId; the containsKey test is always true here
      // because the constructor stores it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("emailId")) {
        String emailId = (String) arguments.get("emailId");
        __result.putString("emailId", emailId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_login_with_email_to_nav_reset_password;
    }

    @SuppressWarnings("unchecked")
    public String getEmailId() {
      return (String) arguments.get("emailId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavLoginWithEmailToNavResetPassword that = (ActionNavLoginWithEmailToNavResetPassword) object;
      // Key presence is compared first, then the email ids with a null-aware equals, then the
      // action id.
      if (arguments.containsKey("emailId") != that.arguments.containsKey("emailId")) {
        return false;
      }
      if (getEmailId() != null ? !getEmailId().equals(that.getEmailId()) : that.getEmailId() != null) {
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
      // For email hash h and action id a this gives (31 + h) * 31 + a; for example h = 2 and a = 5
      // give 33 * 31 + 5 = 1028.
      result = 31 * result + (getEmailId() != null ? getEmailId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavLoginWithEmailToNavResetPassword(actionId=" + getActionId() + "){"
          + "emailId=" + getEmailId()
          + "}";
    }
  }

  public static class OpenOtpFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Email is checked and stored before password is checked; a null password still throws, so a
     * half-filled action is never returned.
     */
    private OpenOtpFragment(String email, String password) {
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email", email);
      if (password == null) {
        throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("password", password);
    }

    @SuppressWarnings("unchecked")
    public OpenOtpFragment setEmail(String email) {
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email", email);
      return this;
    }

    /**
     * Replaces the password in place and returns this for chaining; null throws and keeps the old
     * value.
     */
    @SuppressWarnings("unchecked")
    public OpenOtpFragment setPassword(String password) {
      if (password == null) {
        throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("password", password);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Puts email and then password as strings under their own names; both keys are always
      // present after construction.
      Bundle __result = new Bundle();
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email", email);
      }
      if (arguments.containsKey("password")) {
        String password = (String) arguments.get("password");
        __result.putString("password", password);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.openOtpFragment;
    }

    @SuppressWarnings("unchecked")
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @SuppressWarnings("unchecked")
    public String getPassword() {
      return (String) arguments.get("password");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenOtpFragment that = (OpenOtpFragment) object;
      // Compares email, then password, each by key presence and a null-aware equals, and finally
      // the action id; the first difference returns false.
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
        return false;
      }
      if (arguments.containsKey("password") != that.arguments.containsKey("password")) {
        return false;
      }
      if (getPassword() != null ? !getPassword().equals(that.getPassword()) : that.getPassword() != null) {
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
      // Same 31-based fold over email, password and action id: with hashes e and p and id a, the
      // result is ((31 + e) * 31 + p) * 31 + a.
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPassword() != null ? getPassword().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Built from the getters, so the text shows the action id and both stored argument values.
     */
    @Override
    public String toString() {
      return "OpenOtpFragment(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + ", password=" + getPassword()
          + "}";
    }
  }
}
