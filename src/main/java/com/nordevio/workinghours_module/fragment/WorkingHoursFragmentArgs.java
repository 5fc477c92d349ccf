/*
 * Holds two required navigation arguments for a working-hours screen, a business-profile flag and
 * a non-null user id, in a private map keyed by argument name. It uses the same key names as
 * BreaksFragmentArgs but handles the flag first everywhere, so a bundle missing both keys fails
 * naming IsBusinessProfile, and the hash order differs. fromBundle and fromSavedStateHandle
 * validate both keys, and the nested Builder fills both from its constructor. toBundle and
 * toSavedStateHandle write them back, so either conversion round-trips to an equal instance.
 */
package com.nordevio.workinghours_module.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WorkingHoursFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value; "IsBusinessProfile" and "UserId" must match the
   * reading code exactly.
   */
  private final HashMap arguments = new HashMap();

  private WorkingHoursFragmentArgs() {
  }

  private WorkingHoursFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so the built instance is not changed by later builder calls.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WorkingHoursFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WorkingHoursFragmentArgs __result = new WorkingHoursFragmentArgs();
    // Set before any read so that values unparcelled from the bundle resolve their classes through
    // this class's loader.
    bundle.setClassLoader(WorkingHoursFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("IsBusinessProfile")) {
      boolean IsBusinessProfile;
      // getBoolean falls back to false for a value that is not a boolean; a missing key was
      // already excluded above.
      IsBusinessProfile = bundle.getBoolean("IsBusinessProfile");
      __result.arguments.put("IsBusinessProfile", IsBusinessProfile);
    } else {
      throw new IllegalArgumentException("Required argument \"IsBusinessProfile\" is missing and does not have an android:defaultValue");
    }
    // Reached only after the flag has been accepted, which decides which error a bundle missing
    // both keys reports.
    if (bundle.containsKey("UserId")) {
      String UserId;
      UserId = bundle.getString("UserId");
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("UserId", UserId);
    } else {
      throw new IllegalArgumentException("Required argument \"UserId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WorkingHoursFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    WorkingHoursFragmentArgs __result = new WorkingHoursFragmentArgs();
    if (savedStateHandle.contains("IsBusinessProfile")) {
      boolean IsBusinessProfile;
      // Unboxing the generic result means a stored null throws NullPointerException and a
      // non-Boolean throws ClassCastException.
      IsBusinessProfile = savedStateHandle.get("IsBusinessProfile");
      __result.arguments.put("IsBusinessProfile", IsBusinessProfile);
    } else {
      throw new IllegalArgumentException("Required argument \"IsBusinessProfile\" is missing and does not have an android:defaultValue");
    }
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsBusinessProfile() {
    // Unboxes safely because every creation path stores this key.
    return (boolean) arguments.get("IsBusinessProfile");
  }

  @SuppressWarnings("unchecked")
  public String getUserId() {
    return (String) arguments.get("UserId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are present on every instance, so both are written and fromBundle can read the
    // result back.
    if (arguments.containsKey("IsBusinessProfile")) {
      boolean IsBusinessProfile = (boolean) arguments.get("IsBusinessProfile");
      __result.putBoolean("IsBusinessProfile", IsBusinessProfile);
    }
    if (arguments.containsKey("UserId")) {
      String UserId = (String) arguments.get("UserId");
      __result.putString("UserId", UserId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("IsBusinessProfile")) {
      boolean IsBusinessProfile = (boolean) arguments.get("IsBusinessProfile");
      __result.set("IsBusinessProfile", IsBusinessProfile);
    }
    if (arguments.containsKey("UserId")) {
      String UserId = (String) arguments.get("UserId");
      __result.set("UserId", UserId);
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
    WorkingHoursFragmentArgs that = (WorkingHoursFragmentArgs) object;
    // For two instances that differ only in the flag, the presence checks pass and the flag
    // comparison returns false.
    if (arguments.containsKey("IsBusinessProfile") != that.arguments.containsKey("IsBusinessProfile")) {
      return false;
    }
    if (getIsBusinessProfile() != that.getIsBusinessProfile()) {
      return false;
    }
    if (arguments.containsKey("UserId") != that.arguments.containsKey("UserId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The flag is hashed first: true gives 31+1 = 32, then with UserId "u" (117) the result is
    // 32*31+117 = 1109, unlike 4589 from BreaksFragmentArgs for the same values.
    result = 31 * result + (getIsBusinessProfile() ? 1 : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WorkingHoursFragmentArgs{"
        + "IsBusinessProfile=" + getIsBusinessProfile()
        + ", UserId=" + getUserId()
        + "}";
  }

  /**
   * Staging map for a new instance, seeded from an existing instance or from both required values.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(WorkingHoursFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean IsBusinessProfile, @NonNull String UserId) {
      // The flag is stored before UserId is checked. If UserId is null the constructor throws, so
      // the partial map is discarded along with the builder.
      this.arguments.put("IsBusinessProfile", IsBusinessProfile);
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("UserId", UserId);
    }

    @NonNull
    public WorkingHoursFragmentArgs build() {
      WorkingHoursFragmentArgs result = new WorkingHoursFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsBusinessProfile(boolean IsBusinessProfile) {
      this.arguments.put("IsBusinessProfile", IsBusinessProfile);
      return this;
    }

    @NonNull
    public Builder setUserId(@NonNull String UserId) {
      // Checked explicitly because the @NonNull annotation is not enforced at run time for Java
      // callers.
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("UserId", UserId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsBusinessProfile() {
      // Unboxes the flag; both constructors put it, so it is present whenever this is called.
      return (boolean) arguments.get("IsBusinessProfile");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("UserId");
    }
  }
}
