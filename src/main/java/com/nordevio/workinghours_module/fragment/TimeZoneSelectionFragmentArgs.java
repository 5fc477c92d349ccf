/*
 * Wraps one required navigation argument, a non-null time zone id string stored under
 * "currentTimeZoneId", in a private map. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is missing or its value is null, and the nested Builder
 * applies the same check. toBundle and toSavedStateHandle write the key back, so a round trip
 * gives an equal instance. The string is passed through as is; nothing here checks that it names a
 * real time zone.
 */
package com.nordevio.workinghours_module.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TimeZoneSelectionFragmentArgs implements NavArgs {
  /**
   * Holds exactly the one "currentTimeZoneId" entry once an instance has been built by any path.
   */
  private final HashMap arguments = new HashMap();

  private TimeZoneSelectionFragmentArgs() {
  }

  private TimeZoneSelectionFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so later setter calls on that Builder leave this instance
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TimeZoneSelectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TimeZoneSelectionFragmentArgs __result = new TimeZoneSelectionFragmentArgs();
    // Set before any read so that values unparcelled from the bundle resolve their classes through
    // this class's loader.
    bundle.setClassLoader(TimeZoneSelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("currentTimeZoneId")) {
      String currentTimeZoneId;
      // getString returns null for a non-String value as well as for a stored null, so both end in
      // the error below.
      currentTimeZoneId = bundle.getString("currentTimeZoneId");
      if (currentTimeZoneId == null) {
        throw new IllegalArgumentException("Argument \"currentTimeZoneId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentTimeZoneId", currentTimeZoneId);
    } else {
      throw new IllegalArgumentException("Required argument \"currentTimeZoneId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TimeZoneSelectionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TimeZoneSelectionFragmentArgs __result = new TimeZoneSelectionFragmentArgs();
    if (savedStateHandle.contains("currentTimeZoneId")) {
      String currentTimeZoneId;
      // The generic get casts to String on assignment, so a value of another type throws
      // ClassCastException before the null check runs.
      currentTimeZoneId = savedStateHandle.get("currentTimeZoneId");
      if (currentTimeZoneId == null) {
        throw new IllegalArgumentException("Argument \"currentTimeZoneId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentTimeZoneId", currentTimeZoneId);
    } else {
      throw new IllegalArgumentException("Required argument \"currentTimeZoneId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getCurrentTimeZoneId() {
    return (String) arguments.get("currentTimeZoneId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is present on every instance, so this branch runs each time; the check only guards
    // the map read.
    if (arguments.containsKey("currentTimeZoneId")) {
      String currentTimeZoneId = (String) arguments.get("currentTimeZoneId");
      __result.putString("currentTimeZoneId", currentTimeZoneId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("currentTimeZoneId")) {
      String currentTimeZoneId = (String) arguments.get("currentTimeZoneId");
      __result.set("currentTimeZoneId", currentTimeZoneId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TimeZoneSelectionFragmentArgs that = (TimeZoneSelectionFragmentArgs) object;
    // With a single argument, the presence test and the null-safe comparison together reduce to
    // comparing the two id strings.
    if (arguments.containsKey("currentTimeZoneId") != that.arguments.containsKey("currentTimeZoneId")) {
      return false;
    }
    if (getCurrentTimeZoneId() != null ? !getCurrentTimeZoneId().equals(that.getCurrentTimeZoneId()) : that.getCurrentTimeZoneId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31*1 + id.hashCode(); for the id "a" (97) that is 128.
    result = 31 * result + (getCurrentTimeZoneId() != null ? getCurrentTimeZoneId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TimeZoneSelectionFragmentArgs{"
        + "currentTimeZoneId=" + getCurrentTimeZoneId()
        + "}";
  }

  /**
   * Staging map for a new instance, seeded either from an existing instance or from a non-null id.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(TimeZoneSelectionFragmentArgs original) {
      // Copies the original's single entry, so changes made here do not reach the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String currentTimeZoneId) {
      // Checked explicitly because the @NonNull annotation is not enforced at run time for Java
      // callers.
      if (currentTimeZoneId == null) {
        throw new IllegalArgumentException("Argument \"currentTimeZoneId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentTimeZoneId", currentTimeZoneId);
    }

    @NonNull
    public TimeZoneSelectionFragmentArgs build() {
      TimeZoneSelectionFragmentArgs result = new TimeZoneSelectionFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCurrentTimeZoneId(@NonNull String currentTimeZoneId) {
      if (currentTimeZoneId == null) {
        throw new IllegalArgumentException("Argument \"currentTimeZoneId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentTimeZoneId", currentTimeZoneId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCurrentTimeZoneId() {
      // The @NonNull holds because both constructors and the setter refuse null.
      return (String) arguments.get("currentTimeZoneId");
    }
  }
}
