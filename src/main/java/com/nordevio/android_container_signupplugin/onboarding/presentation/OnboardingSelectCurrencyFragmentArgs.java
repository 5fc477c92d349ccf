/*
 * Carries the currency selection screen's arguments, which consist of exactly one required String
 * stored under the key "countryCode". An instance comes from a Bundle or a SavedStateHandle, each
 * of which throws IllegalArgumentException when the key is missing or mapped to null, or from
 * Builder, which throws on null. toBundle() and toSavedStateHandle() write the value back under
 * that key. One private map holds all state, and equals, hashCode and toString read only the
 * "countryCode" entry from it.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OnboardingSelectCurrencyFragmentArgs implements NavArgs {
  /**
   * Holds at most the "countryCode" entry; fromBundle, fromSavedStateHandle and Builder each leave
   * it set to a non-null String.
   */
  private final HashMap arguments = new HashMap();

  private OnboardingSelectCurrencyFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private OnboardingSelectCurrencyFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardingSelectCurrencyFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OnboardingSelectCurrencyFragmentArgs __result = new OnboardingSelectCurrencyFragmentArgs();
    // The Bundle gets this class's class loader before getString runs.
    bundle.setClassLoader(OnboardingSelectCurrencyFragmentArgs.class.getClassLoader());
    // Either branch can throw: no key at all goes to the else branch, while a key present with a
    // null value is caught by the check inside.
    if (bundle.containsKey("countryCode")) {
      String countryCode;
      countryCode = bundle.getString("countryCode");
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryCode", countryCode);
    } else {
      throw new IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardingSelectCurrencyFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OnboardingSelectCurrencyFragmentArgs __result = new OnboardingSelectCurrencyFragmentArgs();
    String countryCode;
    if (savedStateHandle.contains("countryCode")) {
      // The generic get is cast to String by this assignment, so a value of another type under
      // this key throws ClassCastException here.
      countryCode = savedStateHandle.get("countryCode");
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryCode", countryCode);
    } else {
      throw new IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCountryCode() {
    return (String) arguments.get("countryCode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Instances only come from the public paths, which always set the key, so this check passes
    // and the value is written back.
    if (arguments.containsKey("countryCode")) {
      String countryCode;
      countryCode = (String) arguments.get("countryCode");
      __result.putString("countryCode", countryCode);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("countryCode")) {
      String countryCode;
      countryCode = (String) arguments.get("countryCode");
      __result.set("countryCode", countryCode);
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
    OnboardingSelectCurrencyFragmentArgs that = (OnboardingSelectCurrencyFragmentArgs) object;
    // A missing key on one side and a present key on the other make the instances unequal even
    // before the values are compared.
    if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
      return false;
    }
    if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: countryCode "GB" has hash 71*31+66 = 2267, so the result is 31+2267 = 2298.
    result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OnboardingSelectCurrencyFragmentArgs{"
        + "countryCode=" + getCountryCode()
        + "}";
  }

  /**
   * Mutable builder with a map of its own; build() passes that map to a constructor that copies
   * it, so instances already built do not see later setCountryCode calls.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OnboardingSelectCurrencyFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
    }

    @NonNull
    public OnboardingSelectCurrencyFragmentArgs build() {
      OnboardingSelectCurrencyFragmentArgs result = new OnboardingSelectCurrencyFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCountryCode(@NonNull String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountryCode() {
      return (String) arguments.get("countryCode");
    }
  }
}
