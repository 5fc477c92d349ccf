/*
 * Holds the single required string navigation argument "screenType" for the premium-account screen
 * and converts it between a Bundle, a SavedStateHandle and a Builder. Every path into the class
 * stores the value in a private map under the key "screenType". The two static factories read the
 * value and throw IllegalArgumentException when it is absent or null. The Builder checks the value
 * on each set and hands its map to the private constructor. The to-methods write the value back
 * under the same key, so a Bundle from toBundle round-trips through fromBundle.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AccountPremiumFragmentArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  private AccountPremiumFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AccountPremiumFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries rather than keeping the Builder's map, so later Builder calls do not
    // alter an instance that has already been built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccountPremiumFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AccountPremiumFragmentArgs __result = new AccountPremiumFragmentArgs();
    // Sets the class loader before reading so the Bundle can unparcel its contents with this app's
    // classes.
    bundle.setClassLoader(AccountPremiumFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("screenType")) {
      String screenType;
      screenType = bundle.getString("screenType");
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screenType", screenType);
    } else {
      // A missing key and a present-but-null value both fail, because the argument has no default
      // to fall back on.
      throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccountPremiumFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AccountPremiumFragmentArgs __result = new AccountPremiumFragmentArgs();
    if (savedStateHandle.contains("screenType")) {
      String screenType;
      screenType = savedStateHandle.get("screenType");
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screenType", screenType);
    } else {
      throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getScreenType() {
    return (String) arguments.get("screenType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only when the key is present; each factory and Builder path shown either stores it or
    // throws, so the Bundle normally holds it.
    if (arguments.containsKey("screenType")) {
      String screenType = (String) arguments.get("screenType");
      __result.putString("screenType", screenType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screenType")) {
      String screenType = (String) arguments.get("screenType");
      __result.set("screenType", screenType);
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
    AccountPremiumFragmentArgs that = (AccountPremiumFragmentArgs) object;
    // Presence is compared first, so an instance lacking the key never equals one that holds it.
    if (arguments.containsKey("screenType") != that.arguments.containsKey("screenType")) {
      return false;
    }
    if (getScreenType() != null ? !getScreenType().equals(that.getScreenType()) : that.getScreenType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: screenType "a" has hash 97, giving 31 * 1 + 97 = 128; a null value gives 31.
    result = 31 * result + (getScreenType() != null ? getScreenType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AccountPremiumFragmentArgs{"
        + "screenType=" + getScreenType()
        + "}";
  }

  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AccountPremiumFragmentArgs original) {
      // Copies the original's entries, so later setScreenType calls on this Builder leave the
      // original instance untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String screenType) {
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
    }

    @NonNull
    public AccountPremiumFragmentArgs build() {
      AccountPremiumFragmentArgs result = new AccountPremiumFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreenType(@NonNull String screenType) {
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getScreenType() {
      return (String) arguments.get("screenType");
    }
  }
}
