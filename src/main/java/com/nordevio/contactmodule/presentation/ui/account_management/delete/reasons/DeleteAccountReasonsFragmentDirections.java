/*
 * Builds the navigation action that goes from the delete-account reasons screen toward the OTP
 * destination and carries one required String argument, reason. The static factory is the only way
 * to create the action. It stores the reason in a map, and getArguments copies it into a Bundle,
 * which the Navigation library reads together with getActionId. equals and hashCode look only at
 * the reason and the fixed action id.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.reasons;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class DeleteAccountReasonsFragmentDirections {
  /**
   * No instances; callers use the static factory.
   */
  private DeleteAccountReasonsFragmentDirections() {
  }

  @NonNull
  public static ActionNavDeleteAccountReasonsToOtp actionNavDeleteAccountReasonsToOtp(
      @NonNull String reason) {
    return new ActionNavDeleteAccountReasonsToOtp(reason);
  }

  public static class ActionNavDeleteAccountReasonsToOtp implements NavDirections {
    /**
     * Holds the single "reason" entry. The constructor always puts it, so it is present for the
     * object's whole life.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavDeleteAccountReasonsToOtp(@NonNull String reason) {
      // The @NonNull annotation is not checked at runtime, so a null reason is rejected here with
      // IllegalArgumentException.
      if (reason == null) {
        throw new IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reason", reason);
    }

    @NonNull
    public ActionNavDeleteAccountReasonsToOtp setReason(@NonNull String reason) {
      if (reason == null) {
        throw new IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reason", reason);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // This check is always true for this class, because every path that sets the map puts
      // "reason".
      if (arguments.containsKey("reason")) {
        String reason = (String) arguments.get("reason");
        __result.putString("reason", reason);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_delete_account_reasons_to_otp;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getReason() {
      return (String) arguments.get("reason");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavDeleteAccountReasonsToOtp that = (ActionNavDeleteAccountReasonsToOtp) object;
      if (arguments.containsKey("reason") != that.arguments.containsKey("reason")) {
        return false;
      }
      if (getReason() != null ? !getReason().equals(that.getReason()) : that.getReason() != null) {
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
      result = 31 * result + (getReason() != null ? getReason().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavDeleteAccountReasonsToOtp(actionId=" + getActionId() + "){"
          + "reason=" + getReason()
          + "}";
    }
  }
}
