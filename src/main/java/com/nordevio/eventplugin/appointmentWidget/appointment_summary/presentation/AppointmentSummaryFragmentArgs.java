/*
 * Converts the summary screen's two optional arguments, the isClone flag and a nullable
 * appointmentId, between a Bundle or SavedStateHandle and a typed object. The readers put both
 * keys in every instance, defaulting to false and null when a key is absent, and they accept a
 * null id. The writers emit both keys every time and use the same defaults for absent entries, so
 * reading back what was written gives an equal object. The Builder starts either empty or from a
 * copy of an existing instance, and it copies its map into each instance it builds.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentSummaryFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private AppointmentSummaryFragmentArgs() {
  }

  private AppointmentSummaryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentSummaryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentSummaryFragmentArgs __result = new AppointmentSummaryFragmentArgs();
    bundle.setClassLoader(AppointmentSummaryFragmentArgs.class.getClassLoader());
    // When the key is absent, the false default is put explicitly, so getIsClone always has a
    // value to unbox for instances created by a reader.
    if (bundle.containsKey("isClone")) {
      boolean isClone;
      isClone = bundle.getBoolean("isClone");
      __result.arguments.put("isClone", isClone);
    } else  {
      __result.arguments.put("isClone", false);
    }
    // Unlike the string arguments of the other screens, this one is nullable, so a present key
    // with a null value is kept as null rather than rejected.
    if (bundle.containsKey("appointmentId")) {
      String appointmentId;
      appointmentId = bundle.getString("appointmentId");
      __result.arguments.put("appointmentId", appointmentId);
    } else  {
      // Absent and null are stored the same way, so after reading they cannot be told apart;
      // getAppointmentId returns null in both cases.
      __result.arguments.put("appointmentId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentSummaryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AppointmentSummaryFragmentArgs __result = new AppointmentSummaryFragmentArgs();
    // Uses the same defaults as fromBundle: false for a missing flag and null for a missing id.
    if (savedStateHandle.contains("isClone")) {
      boolean isClone;
      isClone = savedStateHandle.get("isClone");
      __result.arguments.put("isClone", isClone);
    } else  {
      __result.arguments.put("isClone", false);
    }
    if (savedStateHandle.contains("appointmentId")) {
      String appointmentId;
      appointmentId = savedStateHandle.get("appointmentId");
      __result.arguments.put("appointmentId", appointmentId);
    } else  {
      __result.arguments.put("appointmentId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsClone() {
    // Unboxes the stored Boolean; instances created by a reader always hold one under this key.
    return (boolean) arguments.get("isClone");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAppointmentId() {
    return (String) arguments.get("appointmentId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isClone")) {
      boolean isClone = (boolean) arguments.get("isClone");
      __result.putBoolean("isClone", isClone);
    } else  {
      __result.putBoolean("isClone", false);
    }
    // putString accepts null, so a null id is written under the key as-is, and fromBundle reads it
    // back as null.
    if (arguments.containsKey("appointmentId")) {
      String appointmentId = (String) arguments.get("appointmentId");
      __result.putString("appointmentId", appointmentId);
    } else  {
      __result.putString("appointmentId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isClone")) {
      boolean isClone = (boolean) arguments.get("isClone");
      __result.set("isClone", isClone);
    } else  {
      __result.set("isClone", false);
    }
    if (arguments.containsKey("appointmentId")) {
      String appointmentId = (String) arguments.get("appointmentId");
      __result.set("appointmentId", appointmentId);
    } else  {
      // Writes a null entry so the key is still present in the handle, as toBundle does.
      __result.set("appointmentId", null);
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
    AppointmentSummaryFragmentArgs that = (AppointmentSummaryFragmentArgs) object;
    if (arguments.containsKey("isClone") != that.arguments.containsKey("isClone")) {
      return false;
    }
    if (getIsClone() != that.getIsClone()) {
      return false;
    }
    if (arguments.containsKey("appointmentId") != that.arguments.containsKey("appointmentId")) {
      return false;
    }
    // Null-safe comparison: two null ids are equal, but a null id and a non-null id are not.
    if (getAppointmentId() != null ? !getAppointmentId().equals(that.getAppointmentId()) : that.getAppointmentId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIsClone() ? 1 : 0);
    // For example, isClone true and a null id give 31 * 1 + 1 = 32, then 32 * 31 + 0 = 992.
    result = 31 * result + (getAppointmentId() != null ? getAppointmentId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AppointmentSummaryFragmentArgs{"
        + "isClone=" + getIsClone()
        + ", appointmentId=" + getAppointmentId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries, so this Builder and the original do not share later changes.
     */
    public Builder(@NonNull AppointmentSummaryFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public AppointmentSummaryFragmentArgs build() {
      AppointmentSummaryFragmentArgs result = new AppointmentSummaryFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsClone(boolean isClone) {
      this.arguments.put("isClone", isClone);
      return this;
    }

    @NonNull
    public Builder setAppointmentId(@Nullable String appointmentId) {
      // There is no null check because the id is nullable; setting null adds the key with a null
      // value, which matches what the readers produce for a missing id.
      this.arguments.put("appointmentId", appointmentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsClone() {
      return (boolean) arguments.get("isClone");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAppointmentId() {
      return (String) arguments.get("appointmentId");
    }
  }
}
