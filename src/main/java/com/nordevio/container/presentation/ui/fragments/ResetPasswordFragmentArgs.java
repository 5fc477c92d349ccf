/*
 * Holds the single required "emailId" string argument for a navigation destination, stored in a
 * raw HashMap keyed by argument name. Both constructors are private, so instances come only from
 * fromBundle, fromSavedStateHandle or the nested Builder. The two static factories throw
 * IllegalArgumentException when emailId is absent or null. toBundle and toSavedStateHandle write
 * the value back under the same key, so output from either writer can be read again by the
 * matching factory. equals and hashCode depend only on the emailId entry.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ResetPasswordFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; "emailId" is the only key any shown path stores.
   */
  private final HashMap arguments = new HashMap();

  private ResetPasswordFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ResetPasswordFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so changes made through the Builder after build() do not reach
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ResetPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ResetPasswordFragmentArgs __result = new ResetPasswordFragmentArgs();
    // Sets the class loader before any read so that values parcelled in the bundle unmarshal with
    // the loader that loaded this class.
    bundle.setClassLoader(ResetPasswordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("emailId")) {
      String emailId;
      emailId = bundle.getString("emailId");
      // A key that is present but holds null is rejected just like a missing key, so emailId is
      // never null in an instance returned here.
      if (emailId == null) {
        throw new IllegalArgumentException("Argument \"emailId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("emailId", emailId);
    } else {
      throw new IllegalArgumentException("Required argument \"emailId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ResetPasswordFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ResetPasswordFragmentArgs __result = new ResetPasswordFragmentArgs();
    if (savedStateHandle.contains("emailId")) {
      String emailId;
      // get is generic and unchecked; a non-String value stored under this key fails with
      // ClassCastException on this assignment.
      emailId = savedStateHandle.get("emailId");
      if (emailId == null) {
        throw new IllegalArgumentException("Argument \"emailId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("emailId", emailId);
    } else {
      throw new IllegalArgumentException("Required argument \"emailId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getEmailId() {
    // Every factory and Builder constructor stores emailId, so this returns null only if the key
    // is somehow missing from the map.
    return (String) arguments.get("emailId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The containsKey guard leaves the bundle without the key instead of writing a null entry.
    if (arguments.containsKey("emailId")) {
      String emailId = (String) arguments.get("emailId");
      __result.putString("emailId", emailId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("emailId")) {
      String emailId = (String) arguments.get("emailId");
      __result.set("emailId", emailId);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ResetPasswordFragmentArgs that = (ResetPasswordFragmentArgs) object;
    // Key presence is compared before the values, so an instance lacking the key never equals one
    // that has it, even if both getters return null.
    if (arguments.containsKey("emailId") != that.arguments.containsKey("emailId")) {
      return false;
    }
    if (getEmailId() != null ? !getEmailId().equals(that.getEmailId()) : that.getEmailId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Follows the usual 31-based polynomial hash over one field; for example, an emailId whose
    // hashCode is 5 gives 31 * 1 + 5 = 36.
    result = 31 * result + (getEmailId() != null ? getEmailId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ResetPasswordFragmentArgs{"
        + "emailId=" + getEmailId()
        + "}";
  }

  /**
   * Mutable staging map. build() copies it, so one Builder can produce several independent
   * instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ResetPasswordFragmentArgs original) {
      // Copies the original's current values; setters called on this Builder afterwards leave the
      // original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String emailId) {
      if (emailId == null) {
        throw new IllegalArgumentException("Argument \"emailId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("emailId", emailId);
    }

    @NonNull
    public ResetPasswordFragmentArgs build() {
      ResetPasswordFragmentArgs result = new ResetPasswordFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setEmailId(@NonNull String emailId) {
      // Repeats the factories' null check so Builder-built instances keep the non-null emailId
      // rule.
      if (emailId == null) {
        throw new IllegalArgumentException("Argument \"emailId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("emailId", emailId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEmailId() {
      return (String) arguments.get("emailId");
    }
  }
}
