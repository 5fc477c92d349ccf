/*
 * Describes the navigation action that opens slot selection, carrying a required
 * PreferenceScreenType argument. openSlotSelection builds an OpenSlotSelection whose argument map
 * holds the screen type under the key "screenType", and setScreenType can replace it. getArguments
 * copies the argument into a Bundle, and getActionId names the action. Equality and hashing cover
 * only the screen type and the action id.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nordevio.calendarplugin.R;
import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType;

import java.io.Serializable;
import java.util.HashMap;

public class CalendarPreferenceFragmentDirections {
  private CalendarPreferenceFragmentDirections() {
  }

  public static OpenSlotSelection openSlotSelection(PreferenceScreenType screenType) {
    return new OpenSlotSelection(screenType);
  }

  @SuppressWarnings("unchecked")
  public static class OpenSlotSelection implements NavDirections {
    /**
     * Argument map keyed by argument name. Both the constructor and setScreenType reject null, so
     * for any instance built here "screenType" is always present and non-null.
     */
    private final HashMap arguments = new HashMap();

    private OpenSlotSelection(PreferenceScreenType screenType) {
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
    }

    public OpenSlotSelection setScreenType(PreferenceScreenType screenType) {
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screenType")) {
        PreferenceScreenType screenType = (PreferenceScreenType) arguments.get("screenType");
        // Which put method is used depends on the argument's class, not on the value: Parcelable
        // types go through putParcelable, otherwise Serializable ones (enums included) go through
        // putSerializable. A null value would also take the Parcelable branch.
        if (Parcelable.class.isAssignableFrom(PreferenceScreenType.class) || screenType == null) {
          __result.putParcelable("screenType", Parcelable.class.cast(screenType));
        } else if (Serializable.class.isAssignableFrom(PreferenceScreenType.class)) {
          __result.putSerializable("screenType", Serializable.class.cast(screenType));
        } else {
          throw new UnsupportedOperationException(PreferenceScreenType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.openSlotSelection;
    }

    @SuppressWarnings("unchecked")
    public PreferenceScreenType getScreenType() {
      return (PreferenceScreenType) arguments.get("screenType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenSlotSelection that = (OpenSlotSelection) object;
      if (arguments.containsKey("screenType") != that.arguments.containsKey("screenType")) {
        return false;
      }
      // Compares screen types with equals and treats two nulls as equal.
      if (getScreenType() != null ? !getScreenType().equals(that.getScreenType()) : that.getScreenType() != null) {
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
      // Standard 31-multiplier hash; for example, a null screen type gives 31 * (31 * 1 + 0) +
      // actionId = 961 + actionId.
      result = 31 * result + (getScreenType() != null ? getScreenType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenSlotSelection(actionId=" + getActionId() + "){"
          + "screenType=" + getScreenType()
          + "}";
    }
  }
}
