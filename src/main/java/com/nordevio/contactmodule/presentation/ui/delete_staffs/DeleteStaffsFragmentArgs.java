/*
 * Carries three required string arguments (oldPlanName, newPlanName, maxStaffCount) for a
 * navigation destination, holding them in one map keyed by argument name. fromBundle and
 * fromSavedStateHandle read and check incoming values, throwing IllegalArgumentException when a
 * key is missing or its value is null; toBundle and toSavedStateHandle write the map back out
 * under the same keys. The nested Builder fills its own map, and build() copies that map into a
 * new instance. Every instance obtained through these public paths holds all three keys with
 * non-null values. maxStaffCount is kept as a string and is never parsed as a number here.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DeleteStaffsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, so each read casts back to String; it is never replaced,
   * only filled by the factories or the copying constructor.
   */
  private final HashMap arguments = new HashMap();

  private DeleteStaffsFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the caller's map, so later Builder changes cannot reach
   * an instance that is already built.
   */
  private DeleteStaffsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeleteStaffsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeleteStaffsFragmentArgs __result = new DeleteStaffsFragmentArgs();
    // Sets the loader that Bundle uses when it unparcels its contents; all three values read below
    // are plain strings.
    bundle.setClassLoader(DeleteStaffsFragmentArgs.class.getClassLoader());
    // Keys are checked in a fixed order and the first failure throws, so a bundle missing both
    // newPlanName and maxStaffCount reports only newPlanName.
    if (bundle.containsKey("oldPlanName")) {
      String oldPlanName;
      // Bundle.getString also returns null when the key holds a non-String value, so a wrong type
      // ends in the null-value error rather than a ClassCastException.
      oldPlanName = bundle.getString("oldPlanName");
      if (oldPlanName == null) {
        throw new IllegalArgumentException("Argument \"oldPlanName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("oldPlanName", oldPlanName);
    } else {
      throw new IllegalArgumentException("Required argument \"oldPlanName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("newPlanName")) {
      String newPlanName;
      newPlanName = bundle.getString("newPlanName");
      if (newPlanName == null) {
        throw new IllegalArgumentException("Argument \"newPlanName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("newPlanName", newPlanName);
    } else {
      throw new IllegalArgumentException("Required argument \"newPlanName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("maxStaffCount")) {
      String maxStaffCount;
      maxStaffCount = bundle.getString("maxStaffCount");
      if (maxStaffCount == null) {
        throw new IllegalArgumentException("Argument \"maxStaffCount\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("maxStaffCount", maxStaffCount);
    } else {
      throw new IllegalArgumentException("Required argument \"maxStaffCount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeleteStaffsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeleteStaffsFragmentArgs __result = new DeleteStaffsFragmentArgs();
    // Same checks and order as fromBundle, but no class loader is set because the handle holds
    // values directly.
    if (savedStateHandle.contains("oldPlanName")) {
      String oldPlanName;
      // get is generic and the result is cast to String on assignment, so a non-String value
      // throws ClassCastException here instead of the IllegalArgumentException below.
      oldPlanName = savedStateHandle.get("oldPlanName");
      if (oldPlanName == null) {
        throw new IllegalArgumentException("Argument \"oldPlanName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("oldPlanName", oldPlanName);
    } else {
      throw new IllegalArgumentException("Required argument \"oldPlanName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("newPlanName")) {
      String newPlanName;
      newPlanName = savedStateHandle.get("newPlanName");
      if (newPlanName == null) {
        throw new IllegalArgumentException("Argument \"newPlanName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("newPlanName", newPlanName);
    } else {
      throw new IllegalArgumentException("Required argument \"newPlanName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("maxStaffCount")) {
      String maxStaffCount;
      maxStaffCount = savedStateHandle.get("maxStaffCount");
      if (maxStaffCount == null) {
        throw new IllegalArgumentException("Argument \"maxStaffCount\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("maxStaffCount", maxStaffCount);
    } else {
      throw new IllegalArgumentException("Required argument \"maxStaffCount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Annotated as nullable, but returns null only if the key is absent, which none of the entry
   * paths allow.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public String getOldPlanName() {
    return (String) arguments.get("oldPlanName");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getNewPlanName() {
    return (String) arguments.get("newPlanName");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getMaxStaffCount() {
    return (String) arguments.get("maxStaffCount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only the keys that are present; since every instance holds all three, the bundle gets
    // all three, and fromBundle on it yields an equal object.
    if (arguments.containsKey("oldPlanName")) {
      String oldPlanName = (String) arguments.get("oldPlanName");
      __result.putString("oldPlanName", oldPlanName);
    }
    if (arguments.containsKey("newPlanName")) {
      String newPlanName = (String) arguments.get("newPlanName");
      __result.putString("newPlanName", newPlanName);
    }
    if (arguments.containsKey("maxStaffCount")) {
      String maxStaffCount = (String) arguments.get("maxStaffCount");
      __result.putString("maxStaffCount", maxStaffCount);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing the same keys into a fresh handle that fromSavedStateHandle can
    // read back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("oldPlanName")) {
      String oldPlanName = (String) arguments.get("oldPlanName");
      __result.set("oldPlanName", oldPlanName);
    }
    if (arguments.containsKey("newPlanName")) {
      String newPlanName = (String) arguments.get("newPlanName");
      __result.set("newPlanName", newPlanName);
    }
    if (arguments.containsKey("maxStaffCount")) {
      String maxStaffCount = (String) arguments.get("maxStaffCount");
      __result.set("maxStaffCount", maxStaffCount);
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
    DeleteStaffsFragmentArgs that = (DeleteStaffsFragmentArgs) object;
    // The presence check runs before the value check because get() returns null both for an absent
    // key and for a stored null, and only containsKey tells those apart.
    if (arguments.containsKey("oldPlanName") != that.arguments.containsKey("oldPlanName")) {
      return false;
    }
    if (getOldPlanName() != null ? !getOldPlanName().equals(that.getOldPlanName()) : that.getOldPlanName() != null) {
      return false;
    }
    if (arguments.containsKey("newPlanName") != that.arguments.containsKey("newPlanName")) {
      return false;
    }
    if (getNewPlanName() != null ? !getNewPlanName().equals(that.getNewPlanName()) : that.getNewPlanName() != null) {
      return false;
    }
    if (arguments.containsKey("maxStaffCount") != that.arguments.containsKey("maxStaffCount")) {
      return false;
    }
    if (getMaxStaffCount() != null ? !getMaxStaffCount().equals(that.getMaxStaffCount()) : that.getMaxStaffCount() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same three values, in the same order, that equals compares, so equal objects
    // hash alike; null counts as 0, so an instance with all three null would hash to
    // 31*(31*(31*1+0)+0)+0 = 29791.
    int result = 1;
    result = 31 * result + (getOldPlanName() != null ? getOldPlanName().hashCode() : 0);
    result = 31 * result + (getNewPlanName() != null ? getNewPlanName().hashCode() : 0);
    result = 31 * result + (getMaxStaffCount() != null ? getMaxStaffCount().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeleteStaffsFragmentArgs{"
        + "oldPlanName=" + getOldPlanName()
        + ", newPlanName=" + getNewPlanName()
        + ", maxStaffCount=" + getMaxStaffCount()
        + "}";
  }

  /**
   * Mutable counterpart used to create or modify argument sets before freezing them with build().
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries, so setters on this builder leave the original instance unchanged.
     */
    public Builder(@NonNull DeleteStaffsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Checks the arguments in parameter order and throws on the first null; the builder is never
     * returned, so its partly filled map is discarded.
     */
    public Builder(@NonNull String oldPlanName, @NonNull String newPlanName,
        @NonNull String maxStaffCount) {
      if (oldPlanName == null) {
        throw new IllegalArgumentException("Argument \"oldPlanName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("oldPlanName", oldPlanName);
      if (newPlanName == null) {
        throw new IllegalArgumentException("Argument \"newPlanName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("newPlanName", newPlanName);
      if (maxStaffCount == null) {
        throw new IllegalArgumentException("Argument \"maxStaffCount\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("maxStaffCount", maxStaffCount);
    }

    @NonNull
    public DeleteStaffsFragmentArgs build() {
      // The private constructor copies this map, so the builder can be reused and later setter
      // calls do not alter an earlier result.
      DeleteStaffsFragmentArgs result = new DeleteStaffsFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces any earlier value and returns this builder so calls can be chained.
     */
    @NonNull
    public Builder setOldPlanName(@NonNull String oldPlanName) {
      if (oldPlanName == null) {
        throw new IllegalArgumentException("Argument \"oldPlanName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("oldPlanName", oldPlanName);
      return this;
    }

    @NonNull
    public Builder setNewPlanName(@NonNull String newPlanName) {
      if (newPlanName == null) {
        throw new IllegalArgumentException("Argument \"newPlanName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("newPlanName", newPlanName);
      return this;
    }

    @NonNull
    public Builder setMaxStaffCount(@NonNull String maxStaffCount) {
      if (maxStaffCount == null) {
        throw new IllegalArgumentException("Argument \"maxStaffCount\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("maxStaffCount", maxStaffCount);
      return this;
    }

    /**
     * Never null, because both constructors and every setter leave all three keys filled with
     * non-null values.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getOldPlanName() {
      return (String) arguments.get("oldPlanName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNewPlanName() {
      return (String) arguments.get("newPlanName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMaxStaffCount() {
      return (String) arguments.get("maxStaffCount");
    }
  }
}
