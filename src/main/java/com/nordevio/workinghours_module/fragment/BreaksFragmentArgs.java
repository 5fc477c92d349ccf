/*
 * Carries two required navigation arguments for a breaks screen, a non-null user id string and a
 * business-profile flag, in a private map keyed by argument name. Instances come from fromBundle
 * or fromSavedStateHandle, which both validate the two keys, or from the nested Builder. toBundle
 * and toSavedStateHandle write the same keys back out, so each conversion round-trips to an equal
 * instance. Every creation path fills both keys, so the typed getters can cast and unbox without a
 * missing-key case.
 */
package com.nordevio.workinghours_module.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BreaksFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value. The key strings used here must match those read in
   * fromBundle and fromSavedStateHandle exactly, including the capital letters.
   */
  private final HashMap arguments = new HashMap();

  private BreaksFragmentArgs() {
  }

  /**
   * Copies the builder's map instead of sharing it, so later setter calls on the same Builder do
   * not change an instance that was already built.
   */
  private BreaksFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BreaksFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BreaksFragmentArgs __result = new BreaksFragmentArgs();
    // Set before any read so that values unparcelled from the bundle resolve their classes through
    // this class's loader.
    bundle.setClassLoader(BreaksFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("UserId")) {
      String UserId;
      // Bundle.getString yields null both for a stored null and for a value that is not a String,
      // so either case ends in the non-null error below.
      UserId = bundle.getString("UserId");
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("UserId", UserId);
    } else {
      throw new IllegalArgumentException("Required argument \"UserId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("IsBusinessProfile")) {
      boolean IsBusinessProfile;
      // getBoolean falls back to false when the stored value is not a boolean, so a wrongly typed
      // flag reads as false instead of failing.
      IsBusinessProfile = bundle.getBoolean("IsBusinessProfile");
      __result.arguments.put("IsBusinessProfile", IsBusinessProfile);
    } else {
      throw new IllegalArgumentException("Required argument \"IsBusinessProfile\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BreaksFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BreaksFragmentArgs __result = new BreaksFragmentArgs();
    if (savedStateHandle.contains("UserId")) {
      String UserId;
      UserId = savedStateHandle.get("UserId");
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("UserId", UserId);
    } else {
      throw new IllegalArgumentException("Required argument \"UserId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("IsBusinessProfile")) {
      boolean IsBusinessProfile;
      // The generic get is unboxed into a primitive. A null stored under this key therefore throws
      // NullPointerException, and a non-Boolean throws ClassCastException, rather than the
      // IllegalArgumentException used for UserId.
      IsBusinessProfile = savedStateHandle.get("IsBusinessProfile");
      __result.arguments.put("IsBusinessProfile", IsBusinessProfile);
    } else {
      throw new IllegalArgumentException("Required argument \"IsBusinessProfile\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getUserId() {
    return (String) arguments.get("UserId");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsBusinessProfile() {
    // Unboxes the stored Boolean. The key is present on every instance built through this class,
    // so no null reaches the unboxing.
    return (boolean) arguments.get("IsBusinessProfile");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are set on every instance, so the resulting bundle carries both of them and
    // fromBundle accepts it again.
    if (arguments.containsKey("UserId")) {
      String UserId = (String) arguments.get("UserId");
      __result.putString("UserId", UserId);
    }
    if (arguments.containsKey("IsBusinessProfile")) {
      boolean IsBusinessProfile = (boolean) arguments.get("IsBusinessProfile");
      __result.putBoolean("IsBusinessProfile", IsBusinessProfile);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("UserId")) {
      String UserId = (String) arguments.get("UserId");
      __result.set("UserId", UserId);
    }
    if (arguments.containsKey("IsBusinessProfile")) {
      boolean IsBusinessProfile = (boolean) arguments.get("IsBusinessProfile");
      __result.set("IsBusinessProfile", IsBusinessProfile);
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
    BreaksFragmentArgs that = (BreaksFragmentArgs) object;
    // Key presence is compared before values, so an instance lacking a key never equals one that
    // holds the key with a null value.
    if (arguments.containsKey("UserId") != that.arguments.containsKey("UserId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("IsBusinessProfile") != that.arguments.containsKey("IsBusinessProfile")) {
      return false;
    }
    if (getIsBusinessProfile() != that.getIsBusinessProfile()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the fields with the usual 31 multiplier, starting from 1. For UserId "u" (hash 117)
    // and true, this gives 31*1+117 = 148, then 31*148+1 = 4589.
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getIsBusinessProfile() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BreaksFragmentArgs{"
        + "UserId=" + getUserId()
        + ", IsBusinessProfile=" + getIsBusinessProfile()
        + "}";
  }

  /**
   * Mutable staging map for a new instance, started either from an existing instance or from both
   * required values.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(BreaksFragmentArgs original) {
      // Copies the original's entries, so edits made through this builder leave the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String UserId, boolean IsBusinessProfile) {
      // Checked despite the @NonNull annotation, because that annotation is not enforced at run
      // time for Java callers.
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("UserId", UserId);
      this.arguments.put("IsBusinessProfile", IsBusinessProfile);
    }

    @NonNull
    public BreaksFragmentArgs build() {
      BreaksFragmentArgs result = new BreaksFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setUserId(@NonNull String UserId) {
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("UserId", UserId);
      return this;
    }

    @NonNull
    public Builder setIsBusinessProfile(boolean IsBusinessProfile) {
      this.arguments.put("IsBusinessProfile", IsBusinessProfile);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("UserId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsBusinessProfile() {
      // Unboxes like the outer getter. Both constructors put this key, so it is present whenever
      // this is called.
      return (boolean) arguments.get("IsBusinessProfile");
    }
  }
}
