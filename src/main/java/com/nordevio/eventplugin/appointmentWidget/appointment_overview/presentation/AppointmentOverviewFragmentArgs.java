/*
 * Converts the overview screen's three optional arguments, eventId, selectedProvider and
 * isFromAppointment, between a Bundle or SavedStateHandle and a typed object. Both readers fill
 * every key, using an empty string for a missing id or provider and false for a missing flag. They
 * throw IllegalArgumentException when a string key is present with a null value. The writers
 * mirror these defaults, so any key missing from the map is written with the same default the
 * readers would assign. The Builder starts empty, collects values through chained setters and
 * copies its map into the instance that build returns.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentOverviewFragmentArgs implements NavArgs {
  /**
   * Holds the three values under their argument names; the flag is stored boxed and unboxed by its
   * getter.
   */
  private final HashMap arguments = new HashMap();

  private AppointmentOverviewFragmentArgs() {
  }

  private AppointmentOverviewFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentOverviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentOverviewFragmentArgs __result = new AppointmentOverviewFragmentArgs();
    bundle.setClassLoader(AppointmentOverviewFragmentArgs.class.getClassLoader());
    // A present-but-null value differs from an absent key: absence falls back to an empty string
    // below, whereas a null stored under the key is rejected.
    if (bundle.containsKey("eventId")) {
      String eventId;
      eventId = bundle.getString("eventId");
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("eventId", eventId);
    } else  {
      __result.arguments.put("eventId", "");
    }
    if (bundle.containsKey("selectedProvider")) {
      String selectedProvider;
      selectedProvider = bundle.getString("selectedProvider");
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedProvider", selectedProvider);
    } else  {
      __result.arguments.put("selectedProvider", "");
    }
    // getBoolean cannot yield null, so unlike the string keys this flag needs no null check.
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else  {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentOverviewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AppointmentOverviewFragmentArgs __result = new AppointmentOverviewFragmentArgs();
    // Uses the same defaults and null rules as fromBundle, so the two sources give equal objects
    // for equal contents.
    if (savedStateHandle.contains("eventId")) {
      String eventId;
      eventId = savedStateHandle.get("eventId");
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("eventId", eventId);
    } else  {
      __result.arguments.put("eventId", "");
    }
    if (savedStateHandle.contains("selectedProvider")) {
      String selectedProvider;
      selectedProvider = savedStateHandle.get("selectedProvider");
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedProvider", selectedProvider);
    } else  {
      __result.arguments.put("selectedProvider", "");
    }
    if (savedStateHandle.contains("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = savedStateHandle.get("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else  {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEventId() {
    return (String) arguments.get("eventId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSelectedProvider() {
    return (String) arguments.get("selectedProvider");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromAppointment() {
    // Casts the boxed map value back to a primitive; both readers always put this key, so
    // instances they create always hold a value here.
    return (boolean) arguments.get("isFromAppointment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key falls back to the reader's default when absent, so toBundle followed by fromBundle
    // restores the same values. For example, a map holding only eventId "a" yields eventId "a", an
    // empty selectedProvider and isFromAppointment false.
    if (arguments.containsKey("eventId")) {
      String eventId = (String) arguments.get("eventId");
      __result.putString("eventId", eventId);
    } else  {
      __result.putString("eventId", "");
    }
    if (arguments.containsKey("selectedProvider")) {
      String selectedProvider = (String) arguments.get("selectedProvider");
      __result.putString("selectedProvider", selectedProvider);
    } else  {
      __result.putString("selectedProvider", "");
    }
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.putBoolean("isFromAppointment", isFromAppointment);
    } else  {
      __result.putBoolean("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, writing the same defaults into a new SavedStateHandle.
    if (arguments.containsKey("eventId")) {
      String eventId = (String) arguments.get("eventId");
      __result.set("eventId", eventId);
    } else  {
      __result.set("eventId", "");
    }
    if (arguments.containsKey("selectedProvider")) {
      String selectedProvider = (String) arguments.get("selectedProvider");
      __result.set("selectedProvider", selectedProvider);
    } else  {
      __result.set("selectedProvider", "");
    }
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.set("isFromAppointment", isFromAppointment);
    } else  {
      __result.set("isFromAppointment", false);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    AppointmentOverviewFragmentArgs that = (AppointmentOverviewFragmentArgs) object;
    // Each argument is compared in two steps, key presence and then value; a mismatch in presence
    // alone makes the objects unequal before any value is looked at.
    if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
      return false;
    }
    if (getEventId() != null ? !getEventId().equals(that.getEventId()) : that.getEventId() != null) {
      return false;
    }
    if (arguments.containsKey("selectedProvider") != that.arguments.containsKey("selectedProvider")) {
      return false;
    }
    if (getSelectedProvider() != null ? !getSelectedProvider().equals(that.getSelectedProvider()) : that.getSelectedProvider() != null) {
      return false;
    }
    if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
      return false;
    }
    if (getIsFromAppointment() != that.getIsFromAppointment()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
    result = 31 * result + (getSelectedProvider() != null ? getSelectedProvider().hashCode() : 0);
    // Folds each field into a running 31-based hash. For example, eventId "a" (97),
    // selectedProvider "b" (98) and true give 31 + 97 = 128, then 128 * 31 + 98 = 4066, then 4066
    // * 31 + 1 = 126047.
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AppointmentOverviewFragmentArgs{"
        + "eventId=" + getEventId()
        + ", selectedProvider=" + getSelectedProvider()
        + ", isFromAppointment=" + getIsFromAppointment()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setters on this Builder leave the original unchanged.
     */
    public Builder(@NonNull AppointmentOverviewFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no entries; keys that are never set stay absent in the built instance, and
     * toBundle and toSavedStateHandle then write their defaults for them.
     */
    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public AppointmentOverviewFragmentArgs build() {
      AppointmentOverviewFragmentArgs result = new AppointmentOverviewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setEventId(@NonNull String eventId) {
      // The null check enforces the non-null contract at run time, matching the readers' rejection
      // of a stored null.
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("eventId", eventId);
      return this;
    }

    @NonNull
    public Builder setSelectedProvider(@NonNull String selectedProvider) {
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedProvider", selectedProvider);
      return this;
    }

    @NonNull
    public Builder setIsFromAppointment(boolean isFromAppointment) {
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEventId() {
      return (String) arguments.get("eventId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelectedProvider() {
      return (String) arguments.get("selectedProvider");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      return (boolean) arguments.get("isFromAppointment");
    }
  }
}
