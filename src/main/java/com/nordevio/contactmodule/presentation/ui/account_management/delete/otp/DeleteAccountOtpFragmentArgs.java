/*
 * Holds the one required string argument, reason, for the delete account OTP screen, and converts
 * it to and from a Bundle or a SavedStateHandle. Both fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is missing or its value is null, so an instance built
 * through them always holds a non-null reason. Builder copies or sets the map and build copies it
 * again, so instances do not share state with the builder. equals and hashCode compare by the
 * reason value.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.otp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DeleteAccountOtpFragmentArgs implements NavArgs {
  /**
   * The map is keyed by argument name. It is raw-typed, so every read casts the value back to
   * String.
   */
  private final HashMap arguments = new HashMap();

  private DeleteAccountOtpFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private DeleteAccountOtpFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeleteAccountOtpFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeleteAccountOtpFragmentArgs __result = new DeleteAccountOtpFragmentArgs();
    // Sets the class loader before reading, so values can be read from a bundle that was created
    // in another class loader context.
    bundle.setClassLoader(DeleteAccountOtpFragmentArgs.class.getClassLoader());
    // A missing key and a null value are rejected with different messages, because reason has no
    // default.
    if (bundle.containsKey("reason")) {
      String reason;
      reason = bundle.getString("reason");
      if (reason == null) {
        throw new IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("reason", reason);
    } else {
      throw new IllegalArgumentException("Required argument \"reason\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeleteAccountOtpFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeleteAccountOtpFragmentArgs __result = new DeleteAccountOtpFragmentArgs();
    if (savedStateHandle.contains("reason")) {
      String reason;
      // This reads the value without a type check; the String cast happens on assignment, so a
      // value of another type fails with ClassCastException.
      reason = savedStateHandle.get("reason");
      if (reason == null) {
        throw new IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("reason", reason);
    } else {
      throw new IllegalArgumentException("Required argument \"reason\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getReason() {
    // Returns null only for the private no-argument constructor before anything is put, which the
    // shown code never hands out.
    return (String) arguments.get("reason");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys that are present are written, so an instance round-tripped through toBundle and
    // fromBundle keeps the same reason.
    if (arguments.containsKey("reason")) {
      String reason = (String) arguments.get("reason");
      __result.putString("reason", reason);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("reason")) {
      String reason = (String) arguments.get("reason");
      __result.set("reason", reason);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // getClass is compared instead of using instanceof, so a subclass instance never equals this
    // class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DeleteAccountOtpFragmentArgs that = (DeleteAccountOtpFragmentArgs) object;
    // First checks that both instances either have the key or both lack it.
    if (arguments.containsKey("reason") != that.arguments.containsKey("reason")) {
      return false;
    }
    // This is a null-safe value comparison: two null reasons count as equal, and a null reason
    // never equals a non-null one.
    if (getReason() != null ? !getReason().equals(that.getReason()) : that.getReason() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Consistent with equals: a null reason gives 31 * 1 + 0 = 31, and otherwise the result is 31
    // plus the string's hash code.
    result = 31 * result + (getReason() != null ? getReason().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeleteAccountOtpFragmentArgs{"
        + "reason=" + getReason()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(DeleteAccountOtpFragmentArgs original) {
      // Copies the original's map, so later calls to setReason do not change the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String reason) {
      // The annotation alone does not stop a null being passed from Java, so the check enforces it
      // at runtime.
      if (reason == null) {
        throw new IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reason", reason);
    }

    @NonNull
    public DeleteAccountOtpFragmentArgs build() {
      // The private constructor copies the map with putAll, so changing the builder afterwards
      // does not affect the result.
      DeleteAccountOtpFragmentArgs result = new DeleteAccountOtpFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setReason(@NonNull String reason) {
      if (reason == null) {
        throw new IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.");
      }
      // Overwrites any earlier value and returns the builder, so calls can be chained.
      this.arguments.put("reason", reason);
      return this;
    }

    @NonNull
    public String getReason() {
      return (String) arguments.get("reason");
    }
  }
}
