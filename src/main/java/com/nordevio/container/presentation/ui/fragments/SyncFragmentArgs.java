/*
 * Holds the isFromSignup flag that the sync screen receives and converts it between a Bundle, a
 * SavedStateHandle and a name-keyed map. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is absent, so any parsed instance holds the flag. toBundle
 * and toSavedStateHandle write the flag back under the same key. The Builder starts from an
 * existing instance or from a flag, and build copies its map into a new instance, so later builder
 * edits leave the built object unchanged.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SyncFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the factory methods, which fill the map before returning the object.
   */
  private SyncFragmentArgs() {
  }

  private SyncFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SyncFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SyncFragmentArgs __result = new SyncFragmentArgs();
    // The class loader is set before any values are read from the Bundle.
    bundle.setClassLoader(SyncFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromSignup")) {
      boolean isFromSignup;
      isFromSignup = bundle.getBoolean("isFromSignup");
      __result.arguments.put("isFromSignup", isFromSignup);
    } else {
      // No default exists, so a Bundle without the key is rejected rather than read as false.
      throw new IllegalArgumentException("Required argument \"isFromSignup\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SyncFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SyncFragmentArgs __result = new SyncFragmentArgs();
    if (savedStateHandle.contains("isFromSignup")) {
      boolean isFromSignup;
      // If the handle holds the key with a null value, unboxing here throws NullPointerException.
      isFromSignup = savedStateHandle.get("isFromSignup");
      __result.arguments.put("isFromSignup", isFromSignup);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromSignup\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromSignup() {
    // The key is present for every instance built by the factories or by Builder(boolean);
    // Builder(original) copies it from an instance that already has it.
    return (boolean) arguments.get("isFromSignup");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isFromSignup")) {
      boolean isFromSignup = (boolean) arguments.get("isFromSignup");
      __result.putBoolean("isFromSignup", isFromSignup);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Writes the flag under the key that fromSavedStateHandle reads, so the two calls round-trip.
    if (arguments.containsKey("isFromSignup")) {
      boolean isFromSignup = (boolean) arguments.get("isFromSignup");
      __result.set("isFromSignup", isFromSignup);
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
    SyncFragmentArgs that = (SyncFragmentArgs) object;
    // Presence is compared before the value, so a missing key is never unboxed.
    if (arguments.containsKey("isFromSignup") != that.arguments.containsKey("isFromSignup")) {
      return false;
    }
    if (getIsFromSignup() != that.getIsFromSignup()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: true hashes to 31 + 1 = 32, and false hashes to 31.
    result = 31 * result + (getIsFromSignup() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SyncFragmentArgs{"
        + "isFromSignup=" + getIsFromSignup()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries, so later setIsFromSignup calls on the builder do not change the original
     * instance.
     */
    public Builder(@NonNull SyncFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean isFromSignup) {
      this.arguments.put("isFromSignup", isFromSignup);
    }

    @NonNull
    public SyncFragmentArgs build() {
      // The constructor copies the map with putAll, so a builder that is reused after build does
      // not alter earlier results.
      SyncFragmentArgs result = new SyncFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsFromSignup(boolean isFromSignup) {
      this.arguments.put("isFromSignup", isFromSignup);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromSignup() {
      return (boolean) arguments.get("isFromSignup");
    }
  }
}
