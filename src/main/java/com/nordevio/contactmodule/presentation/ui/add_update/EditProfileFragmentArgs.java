/*
 * Holds the two arguments an edit-profile screen receives, a required non-null contact id string
 * and a required boolean flag, in a private map keyed by argument name. Instances come from
 * fromBundle, fromSavedStateHandle or the Builder. fromBundle, fromSavedStateHandle and the
 * Builder's two-value constructor reject a missing or null contact id with
 * IllegalArgumentException. toBundle and toSavedStateHandle convert back under the same keys.
 * Equality and hashing go by the stored values, so two instances read from equal bundles compare
 * equal.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EditProfileFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values, with the flag stored boxed as a Boolean; every read casts back
   * to the expected type.
   */
  private final HashMap arguments = new HashMap();

  private EditProfileFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the caller's map, so later Builder setter calls do not
   * change an instance already built.
   */
  private EditProfileFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static EditProfileFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EditProfileFragmentArgs __result = new EditProfileFragmentArgs();
    // Setting this class's loader before any read lets the bundle unmarshal values whose classes
    // the default loader cannot see.
    bundle.setClassLoader(EditProfileFragmentArgs.class.getClassLoader());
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
    // Unlike contactId there is no null check here: getBoolean yields a primitive, so only the
    // key's presence is tested.
    if (bundle.containsKey("isUnsaved")) {
      boolean isUnsaved;
      isUnsaved = bundle.getBoolean("isUnsaved");
      __result.arguments.put("isUnsaved", isUnsaved);
    } else {
      throw new IllegalArgumentException("Required argument \"isUnsaved\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static EditProfileFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EditProfileFragmentArgs __result = new EditProfileFragmentArgs();
    // Mirrors fromBundle check for check, so arguments restored from saved state fail the same way
    // as ones read from a bundle.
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
    if (savedStateHandle.contains("isUnsaved")) {
      boolean isUnsaved;
      isUnsaved = savedStateHandle.get("isUnsaved");
      __result.arguments.put("isUnsaved", isUnsaved);
    } else {
      throw new IllegalArgumentException("Required argument \"isUnsaved\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getContactId() {
    return (String) arguments.get("contactId");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsUnsaved() {
    return (boolean) arguments.get("isUnsaved");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only keys present in the map; every construction path here stores both keys, so the
    // bundle holds both and fromBundle can read it back.
    if (arguments.containsKey("contactId")) {
      String contactId = (String) arguments.get("contactId");
      __result.putString("contactId", contactId);
    }
    if (arguments.containsKey("isUnsaved")) {
      boolean isUnsaved = (boolean) arguments.get("isUnsaved");
      __result.putBoolean("isUnsaved", isUnsaved);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("contactId")) {
      String contactId = (String) arguments.get("contactId");
      __result.set("contactId", contactId);
    }
    if (arguments.containsKey("isUnsaved")) {
      boolean isUnsaved = (boolean) arguments.get("isUnsaved");
      __result.set("isUnsaved", isUnsaved);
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
    EditProfileFragmentArgs that = (EditProfileFragmentArgs) object;
    // Presence is compared before value so an instance lacking a key never equals one holding it,
    // even if both getters would return null.
    if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
      return false;
    }
    if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
      return false;
    }
    if (arguments.containsKey("isUnsaved") != that.arguments.containsKey("isUnsaved")) {
      return false;
    }
    if (getIsUnsaved() != that.getIsUnsaved()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the two fields with multiplier 31; for contact id "a" (hash 97) and flag true, the
    // result is 31*1+97 = 128, then 31*128+1 = 3969.
    int result = 1;
    result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
    result = 31 * result + (getIsUnsaved() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EditProfileFragmentArgs{"
        + "contactId=" + getContactId()
        + ", isUnsaved=" + getIsUnsaved()
        + "}";
  }

  /**
   * Starts from either both required values or an existing instance, applies setters that keep the
   * non-null rule for the contact id, then build() snapshots the map into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(EditProfileFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String contactId, boolean isUnsaved) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      this.arguments.put("isUnsaved", isUnsaved);
    }

    @NonNull
    public EditProfileFragmentArgs build() {
      EditProfileFragmentArgs result = new EditProfileFragmentArgs(arguments);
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
    public Builder setIsUnsaved(boolean isUnsaved) {
      this.arguments.put("isUnsaved", isUnsaved);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsUnsaved() {
      return (boolean) arguments.get("isUnsaved");
    }
  }
}
