/*
 * Holds the three arguments of the time-off summary destination: a required non-null userId, an
 * optional exceptionId that defaults to null, and an int sourceFragmentId that defaults to 0.
 * Instances come from fromBundle or fromSavedStateHandle, which validate the input and fill in
 * defaults, or from the Builder. They go back out through toBundle or toSavedStateHandle, which
 * also write defaults for any keys the map lacks. All values live in one map keyed by name, and
 * equals compares both key presence and values.
 */
package com.nordevio.workinghours_module.time_off_summary;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TimeOffSummeryFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; each getter casts the stored Object back to its declared type.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private TimeOffSummeryFragmentArgs() {
  }

  /**
   * Used by Builder.build. putAll copies the entries, so later changes on the builder do not reach
   * the built instance.
   */
  @SuppressWarnings("unchecked")
  private TimeOffSummeryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TimeOffSummeryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TimeOffSummeryFragmentArgs __result = new TimeOffSummeryFragmentArgs();
    // The class loader is set before any value is read, so unparceling the Bundle uses this
    // class's loader.
    bundle.setClassLoader(TimeOffSummeryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("userId")) {
      String userId;
      userId = bundle.getString("userId");
      // A key that is present but holds null fails the same way as a missing key, which keeps
      // getUserId non-null.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userId", userId);
    } else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("exceptionId")) {
      String exceptionId;
      exceptionId = bundle.getString("exceptionId");
      __result.arguments.put("exceptionId", exceptionId);
    } else {
      // A missing exceptionId is stored as an explicit null entry, so containsKey is true
      // afterward and equals treats the key as present.
      __result.arguments.put("exceptionId", null);
    }
    if (bundle.containsKey("sourceFragmentId")) {
      int sourceFragmentId;
      sourceFragmentId = bundle.getInt("sourceFragmentId");
      __result.arguments.put("sourceFragmentId", sourceFragmentId);
    } else {
      // The default 0 is stored as a boxed Integer so that getSourceFragmentId can unbox it.
      __result.arguments.put("sourceFragmentId", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TimeOffSummeryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Applies the same checks and defaults as fromBundle, but reads from a SavedStateHandle.
    TimeOffSummeryFragmentArgs __result = new TimeOffSummeryFragmentArgs();
    if (savedStateHandle.contains("userId")) {
      String userId;
      userId = savedStateHandle.get("userId");
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userId", userId);
    } else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("exceptionId")) {
      String exceptionId;
      exceptionId = savedStateHandle.get("exceptionId");
      __result.arguments.put("exceptionId", exceptionId);
    } else {
      __result.arguments.put("exceptionId", null);
    }
    if (savedStateHandle.contains("sourceFragmentId")) {
      int sourceFragmentId;
      sourceFragmentId = savedStateHandle.get("sourceFragmentId");
      __result.arguments.put("sourceFragmentId", sourceFragmentId);
    } else {
      __result.arguments.put("sourceFragmentId", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserId() {
    // Non-null for instances from fromBundle, fromSavedStateHandle or a Builder, since each of
    // these stores a checked userId.
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getExceptionId() {
    return (String) arguments.get("exceptionId");
  }

  @SuppressWarnings("unchecked")
  public int getSourceFragmentId() {
    // Unboxes the stored Integer; fromBundle and fromSavedStateHandle always store a value here.
    return (int) arguments.get("sourceFragmentId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every creation path stores userId, so this branch runs for every instance.
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    }
    // A map built by Builder(String) without setExceptionId lacks this key. The else branch then
    // writes the null default, so the Bundle always carries the key.
    if (arguments.containsKey("exceptionId")) {
      String exceptionId = (String) arguments.get("exceptionId");
      __result.putString("exceptionId", exceptionId);
    } else {
      __result.putString("exceptionId", null);
    }
    // Same default rule: a missing sourceFragmentId is written as 0.
    if (arguments.containsKey("sourceFragmentId")) {
      int sourceFragmentId = (int) arguments.get("sourceFragmentId");
      __result.putInt("sourceFragmentId", sourceFragmentId);
    } else {
      __result.putInt("sourceFragmentId", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key by key, including the defaults, but writes into a new SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
    }
    if (arguments.containsKey("exceptionId")) {
      String exceptionId = (String) arguments.get("exceptionId");
      __result.set("exceptionId", exceptionId);
    } else {
      __result.set("exceptionId", null);
    }
    if (arguments.containsKey("sourceFragmentId")) {
      int sourceFragmentId = (int) arguments.get("sourceFragmentId");
      __result.set("sourceFragmentId", sourceFragmentId);
    } else {
      __result.set("sourceFragmentId", 0);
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
    TimeOffSummeryFragmentArgs that = (TimeOffSummeryFragmentArgs) object;
    // Key presence is compared before values. An instance whose map lacks exceptionId is therefore
    // not equal to one holding exceptionId mapped to null, even though both getters return null.
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("exceptionId") != that.arguments.containsKey("exceptionId")) {
      return false;
    }
    if (getExceptionId() != null ? !getExceptionId().equals(that.getExceptionId()) : that.getExceptionId() != null) {
      return false;
    }
    if (arguments.containsKey("sourceFragmentId") != that.arguments.containsKey("sourceFragmentId")) {
      return false;
    }
    // sourceFragmentId is compared as a primitive after unboxing.
    if (getSourceFragmentId() != that.getSourceFragmentId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: userId "a" (hash 97), exceptionId null and sourceFragmentId 5 give 31 + 97 = 128,
    // then 31 * 128 + 0 = 3968, then 31 * 3968 + 5 = 123013.
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getExceptionId() != null ? getExceptionId().hashCode() : 0);
    result = 31 * result + getSourceFragmentId();
    return result;
  }

  @Override
  public String toString() {
    return "TimeOffSummeryFragmentArgs{"
        + "userId=" + getUserId()
        + ", exceptionId=" + getExceptionId()
        + ", sourceFragmentId=" + getSourceFragmentId()
        + "}";
  }

  /**
   * Mutable builder over its own map. Since build copies that map into a new args instance, one
   * builder can produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull TimeOffSummeryFragmentArgs original) {
      // Copies the original's entries, so setters called here leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @NonNull
    public TimeOffSummeryFragmentArgs build() {
      TimeOffSummeryFragmentArgs result = new TimeOffSummeryFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setExceptionId(@Nullable String exceptionId) {
      // There is no null check, because null is a valid exceptionId.
      this.arguments.put("exceptionId", exceptionId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSourceFragmentId(int sourceFragmentId) {
      this.arguments.put("sourceFragmentId", sourceFragmentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getExceptionId() {
      return (String) arguments.get("exceptionId");
    }

    @SuppressWarnings("unchecked")
    public int getSourceFragmentId() {
      return (int) arguments.get("sourceFragmentId");
    }
  }
}
