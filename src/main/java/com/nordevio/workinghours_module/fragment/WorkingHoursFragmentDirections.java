/*
 * Builds the navigation request for the openTimezoneSelection action, which carries one string
 * argument: the current time-zone id. A caller gets an instance from the static factory, may
 * replace the id with setCurrentTimeZoneId, and passes it to navigation, which reads getActionId
 * and getArguments. The argument map is the only state. Because equals and hashCode are
 * value-based, two requests with the same id compare equal.
 */
package com.nordevio.workinghours_module.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.workinghours_module.R;

import java.util.HashMap;

public class WorkingHoursFragmentDirections {
  /**
   * Private, so the class is never instantiated and offers only its static factory.
   */
  private WorkingHoursFragmentDirections() {
  }

  @NonNull
  public static OpenTimezoneSelection openTimezoneSelection(@NonNull String currentTimeZoneId) {
    return new OpenTimezoneSelection(currentTimeZoneId);
  }

  public static class OpenTimezoneSelection implements NavDirections {
    /**
     * Raw map from argument name to value. The key here must match the one getArguments writes
     * into the Bundle, since the destination reads the value back by that name.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from openTimezoneSelection.
     */
    @SuppressWarnings("unchecked")
    private OpenTimezoneSelection(@NonNull String currentTimeZoneId) {
      // @NonNull is only an annotation, so a null passed from Java is rejected here at runtime
      // with IllegalArgumentException.
      if (currentTimeZoneId == null) {
        throw new IllegalArgumentException("Argument \"currentTimeZoneId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentTimeZoneId", currentTimeZoneId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenTimezoneSelection setCurrentTimeZoneId(@NonNull String currentTimeZoneId) {
      if (currentTimeZoneId == null) {
        throw new IllegalArgumentException("Argument \"currentTimeZoneId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentTimeZoneId", currentTimeZoneId);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores the id, so this branch always runs and the Bundle always
      // holds it.
      if (arguments.containsKey("currentTimeZoneId")) {
        String currentTimeZoneId = (String) arguments.get("currentTimeZoneId");
        __result.putString("currentTimeZoneId", currentTimeZoneId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.openTimezoneSelection;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCurrentTimeZoneId() {
      return (String) arguments.get("currentTimeZoneId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenTimezoneSelection that = (OpenTimezoneSelection) object;
      if (arguments.containsKey("currentTimeZoneId") != that.arguments.containsKey("currentTimeZoneId")) {
        return false;
      }
      if (getCurrentTimeZoneId() != null ? !getCurrentTimeZoneId().equals(that.getCurrentTimeZoneId()) : that.getCurrentTimeZoneId() != null) {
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
      // With a null id the hash is 31 * (31 * 1 + 0) + actionId, that is 961 plus the action id.
      result = 31 * result + (getCurrentTimeZoneId() != null ? getCurrentTimeZoneId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenTimezoneSelection(actionId=" + getActionId() + "){"
          + "currentTimeZoneId=" + getCurrentTimeZoneId()
          + "}";
    }
  }
}
