/*
 * Holds the two arguments of the updates screen, contactId as a String and isStaff as a boolean,
 * and converts them between a Bundle, a SavedStateHandle and a private map. fromBundle and
 * fromSavedStateHandle require both keys and reject a null contactId with
 * IllegalArgumentException, so any instance they return holds both values. toBundle and
 * toSavedStateHandle write the values back under the same keys, so a round trip yields an equal
 * object. The nested Builder either starts fresh or copies an existing instance, lets fields
 * change, and build produces a new independent instance.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UpdatesFragmentArgs implements NavArgs {
  /**
   * Values keyed by name; isStaff is stored as a boxed Boolean, and the getters unbox it.
   */
  private final HashMap arguments = new HashMap();

  private UpdatesFragmentArgs() {
  }

  /**
   * Used only by Builder.build; putAll copies the entries, so later builder changes don't reach
   * this object.
   */
  @SuppressWarnings("unchecked")
  private UpdatesFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UpdatesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UpdatesFragmentArgs __result = new UpdatesFragmentArgs();
    // Makes the bundle use this module's class loader for any classes it must unparcel before the
    // reads below.
    bundle.setClassLoader(UpdatesFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactId")) {
      String contactId;
      contactId = bundle.getString("contactId");
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contactId", contactId);
    } else {
      throw new IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue");
    }
    // getBoolean returns false for a missing key, so the containsKey check is what catches a
    // missing value; when the key is present, its value is taken as it is.
    if (bundle.containsKey("isStaff")) {
      boolean isStaff;
      isStaff = bundle.getBoolean("isStaff");
      __result.arguments.put("isStaff", isStaff);
    } else {
      throw new IllegalArgumentException("Required argument \"isStaff\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UpdatesFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UpdatesFragmentArgs __result = new UpdatesFragmentArgs();
    if (savedStateHandle.contains("contactId")) {
      String contactId;
      contactId = savedStateHandle.get("contactId");
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contactId", contactId);
    } else {
      throw new IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isStaff")) {
      boolean isStaff;
      // The value is unboxed into a primitive boolean, so a stored null would end in
      // NullPointerException instead of the IllegalArgumentException used for contactId.
      isStaff = savedStateHandle.get("isStaff");
      __result.arguments.put("isStaff", isStaff);
    } else {
      throw new IllegalArgumentException("Required argument \"isStaff\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getContactId() {
    return (String) arguments.get("contactId");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsStaff() {
    // Every construction path stores isStaff, so the key is present and the unboxing finds a
    // value.
    return (boolean) arguments.get("isStaff");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes both values back under the keys fromBundle reads, so fromBundle(args.toBundle())
    // equals args.
    Bundle __result = new Bundle();
    if (arguments.containsKey("contactId")) {
      String contactId = (String) arguments.get("contactId");
      __result.putString("contactId", contactId);
    }
    if (arguments.containsKey("isStaff")) {
      boolean isStaff = (boolean) arguments.get("isStaff");
      __result.putBoolean("isStaff", isStaff);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a new handle on each call and sets the same two keys that fromSavedStateHandle
    // expects.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("contactId")) {
      String contactId = (String) arguments.get("contactId");
      __result.set("contactId", contactId);
    }
    if (arguments.containsKey("isStaff")) {
      boolean isStaff = (boolean) arguments.get("isStaff");
      __result.set("isStaff", isStaff);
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
    UpdatesFragmentArgs that = (UpdatesFragmentArgs) object;
    // Compares presence and then value per key; unlike the navigation actions there is no action
    // id to compare.
    if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
      return false;
    }
    if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
      return false;
    }
    if (arguments.containsKey("isStaff") != that.arguments.containsKey("isStaff")) {
      return false;
    }
    if (getIsStaff() != that.getIsStaff()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: contactId "a" (hash 97) with isStaff true gives 31 * 1 + 97 = 128, then 31 * 128 +
    // 1 = 3969.
    int result = 1;
    result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
    result = 31 * result + (getIsStaff() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UpdatesFragmentArgs{"
        + "contactId=" + getContactId()
        + ", isStaff=" + getIsStaff()
        + "}";
  }

  /**
   * Mutable counterpart to the arguments object, used to create or adjust arguments before build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of original, so edits on the builder leave original unchanged.
     */
    public Builder(@NonNull UpdatesFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String contactId, boolean isStaff) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      this.arguments.put("isStaff", isStaff);
    }

    @NonNull
    public UpdatesFragmentArgs build() {
      // The private constructor copies this map, so the builder can keep being changed and reused,
      // and each build returns an independent object.
      UpdatesFragmentArgs result = new UpdatesFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setContactId(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @NonNull
    public Builder setIsStaff(boolean isStaff) {
      this.arguments.put("isStaff", isStaff);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsStaff() {
      // The key is always set by both constructors, so the unboxing finds a value.
      return (boolean) arguments.get("isStaff");
    }
  }
}
