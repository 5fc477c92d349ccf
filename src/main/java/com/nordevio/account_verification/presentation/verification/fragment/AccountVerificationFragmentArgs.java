/*
 * Holds one boolean navigation argument, isGracePeriodActive, stored in a raw HashMap under that
 * string key. fromBundle and fromSavedStateHandle read it in, and toBundle and toSavedStateHandle
 * write it out. Builder creates instances or copies existing ones. A missing key is treated as
 * false both when reading and when writing.
 */
package com.nordevio.account_verification.presentation.verification.fragment;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AccountVerificationFragmentArgs implements NavArgs {
  /**
   * Values are boxed Booleans keyed by argument name, and the raw map type is why every read needs
   * a cast.
   */
  private final HashMap arguments = new HashMap();

  private AccountVerificationFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AccountVerificationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static AccountVerificationFragmentArgs fromBundle(Bundle bundle) {
    AccountVerificationFragmentArgs __result = new AccountVerificationFragmentArgs();
    // Sets the loader the bundle uses for unparcelling before any key is read.
    bundle.setClassLoader(AccountVerificationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isGracePeriodActive")) {
      boolean isGracePeriodActive;
      isGracePeriodActive = bundle.getBoolean("isGracePeriodActive");
      __result.arguments.put("isGracePeriodActive", isGracePeriodActive);
    } else {
      // An absent key is stored as false, so after fromBundle the key is always present and the
      // getter can unbox it.
      __result.arguments.put("isGracePeriodActive", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static AccountVerificationFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    AccountVerificationFragmentArgs __result = new AccountVerificationFragmentArgs();
    if (savedStateHandle.contains("isGracePeriodActive")) {
      boolean isGracePeriodActive;
      // A key that is present but mapped to null throws NullPointerException when it is unboxed to
      // boolean.
      isGracePeriodActive = (Boolean) savedStateHandle.get("isGracePeriodActive");
      __result.arguments.put("isGracePeriodActive", isGracePeriodActive);
    } else {
      __result.arguments.put("isGracePeriodActive", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsGracePeriodActive() {
    // Requires the key to be present. An instance built from a fresh Builder with no setter call
    // has no entry, so this unboxing of null throws NullPointerException.
    return (boolean) arguments.get("isGracePeriodActive");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isGracePeriodActive")) {
      boolean isGracePeriodActive = (boolean) arguments.get("isGracePeriodActive");
      __result.putBoolean("isGracePeriodActive", isGracePeriodActive);
    } else {
      // Writing false for a missing key means the bundle always carries isGracePeriodActive, even
      // for an empty builder's result.
      __result.putBoolean("isGracePeriodActive", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isGracePeriodActive")) {
      boolean isGracePeriodActive = (boolean) arguments.get("isGracePeriodActive");
      __result.set("isGracePeriodActive", isGracePeriodActive);
    } else {
      __result.set("isGracePeriodActive", false);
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
    AccountVerificationFragmentArgs that = (AccountVerificationFragmentArgs) object;
    // Key presence is compared first, so an instance with the key never equals one without it.
    if (arguments.containsKey("isGracePeriodActive") != that.arguments.containsKey("isGracePeriodActive")) {
      return false;
    }
    if (getIsGracePeriodActive() != that.getIsGracePeriodActive()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: true gives 31 * 1 + 1 = 32, and false gives 31.
    result = 31 * result + (getIsGracePeriodActive() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AccountVerificationFragmentArgs{"
        + "isGracePeriodActive=" + getIsGracePeriodActive()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(AccountVerificationFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the source instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    public AccountVerificationFragmentArgs build() {
      // The private constructor copies the map with putAll, so setters called after build do not
      // alter this result.
      AccountVerificationFragmentArgs result = new AccountVerificationFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setIsGracePeriodActive(boolean isGracePeriodActive) {
      this.arguments.put("isGracePeriodActive", isGracePeriodActive);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsGracePeriodActive() {
      return (boolean) arguments.get("isGracePeriodActive");
    }
  }
}
