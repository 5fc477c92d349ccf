/*
 * Holds two navigation arguments for the custom repeat screen, a rule string and a long start
 * time, in an untyped map keyed by argument name. fromBundle and fromSavedStateHandle read them
 * with the defaults "empty" and 0L and reject a present null rule. toBundle and toSavedStateHandle
 * write both keys back with the same defaults, so a round trip keeps the values. The nested
 * Builder keeps a separate map, which is copied into each instance it builds.
 */
package com.nordevio.recurring_module.presentation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CustomRepeatFragmentArgs implements NavArgs {
  /**
   * Both factories fill both keys. A Builder-made instance holds only the keys that were set on
   * the builder.
   */
  private final HashMap arguments = new HashMap();

  private CustomRepeatFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CustomRepeatFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomRepeatFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CustomRepeatFragmentArgs __result = new CustomRepeatFragmentArgs();
    // Sets this class's loader on the bundle before any value is read from it.
    bundle.setClassLoader(CustomRepeatFragmentArgs.class.getClassLoader());
    // An absent "rRule" becomes "empty", a present non-null value is stored, and a present null
    // throws IllegalArgumentException naming the argument.
    if (bundle.containsKey("rRule")) {
      String rRule;
      rRule = bundle.getString("rRule");
      if (rRule == null) {
        throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rRule", rRule);
    } else {
      __result.arguments.put("rRule", "empty");
    }
    if (bundle.containsKey("startTime")) {
      long startTime;
      // Read as a primitive, so no null check is needed.
      startTime = bundle.getLong("startTime");
      __result.arguments.put("startTime", startTime);
    } else {
      __result.arguments.put("startTime", 0L);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomRepeatFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CustomRepeatFragmentArgs __result = new CustomRepeatFragmentArgs();
    // Uses the same defaults and null check as fromBundle, so equal contents give equal args
    // whichever source they come from.
    if (savedStateHandle.contains("rRule")) {
      String rRule;
      rRule = savedStateHandle.get("rRule");
      if (rRule == null) {
        throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rRule", rRule);
    } else {
      __result.arguments.put("rRule", "empty");
    }
    if (savedStateHandle.contains("startTime")) {
      long startTime;
      startTime = savedStateHandle.get("startTime");
      __result.arguments.put("startTime", startTime);
    } else {
      __result.arguments.put("startTime", 0L);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getRRule() {
    return (String) arguments.get("rRule");
  }

  @SuppressWarnings("unchecked")
  public long getStartTime() {
    return (long) arguments.get("startTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes both keys with the defaults fromBundle uses, so fromBundle(toBundle()) reproduces
    // this instance.
    Bundle __result = new Bundle();
    if (arguments.containsKey("rRule")) {
      String rRule = (String) arguments.get("rRule");
      __result.putString("rRule", rRule);
    } else {
      __result.putString("rRule", "empty");
    }
    if (arguments.containsKey("startTime")) {
      long startTime = (long) arguments.get("startTime");
      __result.putLong("startTime", startTime);
    } else {
      __result.putLong("startTime", 0L);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("rRule")) {
      String rRule = (String) arguments.get("rRule");
      __result.set("rRule", rRule);
    } else {
      __result.set("rRule", "empty");
    }
    if (arguments.containsKey("startTime")) {
      long startTime = (long) arguments.get("startTime");
      __result.set("startTime", startTime);
    } else {
      __result.set("startTime", 0L);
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
    CustomRepeatFragmentArgs that = (CustomRepeatFragmentArgs) object;
    // Compares whether each key is present before its value, so a missing entry never equals a
    // stored default.
    if (arguments.containsKey("rRule") != that.arguments.containsKey("rRule")) {
      return false;
    }
    if (getRRule() != null ? !getRRule().equals(that.getRRule()) : that.getRRule() != null) {
      return false;
    }
    if (arguments.containsKey("startTime") != that.arguments.containsKey("startTime")) {
      return false;
    }
    if (getStartTime() != that.getStartTime()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the rule's hash and then the start time's two 32-bit halves into a multiplier-31 sum.
    // For startTime 0, the last step only multiplies the running result by 31.
    result = 31 * result + (getRRule() != null ? getRRule().hashCode() : 0);
    result = 31 * result + (int) (getStartTime() ^ (getStartTime() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "CustomRepeatFragmentArgs{"
        + "rRule=" + getRRule()
        + ", startTime=" + getStartTime()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CustomRepeatFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CustomRepeatFragmentArgs build() {
      // The constructor copies the map, so later setter calls do not change instances already
      // built.
      CustomRepeatFragmentArgs result = new CustomRepeatFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRRule(@NonNull String rRule) {
      if (rRule == null) {
        throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rRule", rRule);
      return this;
    }

    @NonNull
    public Builder setStartTime(long startTime) {
      this.arguments.put("startTime", startTime);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRRule() {
      return (String) arguments.get("rRule");
    }

    @SuppressWarnings("unchecked")
    public long getStartTime() {
      // Unboxes the stored Long, so setStartTime or the copying constructor must have provided a
      // value first.
      return (long) arguments.get("startTime");
    }
  }
}
