/*
 * Reads and writes the two string arguments of the log-in code screen, held in one map. fromBundle
 * and fromSavedStateHandle check "email" and then "password", and throw IllegalArgumentException
 * on the first that is absent or null. An instance that is built therefore holds both, which the
 * getters rely on when they cast. toBundle writes them back under the same keys.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed arguments for the log-in code screen (nav_login_otp), in the shape of the given Safe Args
 * classes: the "email" and "password" that LoginWithEmailFragmentDirections.openOtpFragment hands
 * on, both required and non-null.
 */
public class LoginOtpFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name, filled only by the two factories.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private, so instances come only from the factories that check their input.
   */
  private LoginOtpFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginOtpFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginOtpFragmentArgs __result = new LoginOtpFragmentArgs();
    // Sets this class's loader before any value is read from the bundle.
    bundle.setClassLoader(LoginOtpFragmentArgs.class.getClassLoader());
    for (String key : new String[] {"email", "password"}) {
      // containsKey tells a missing key apart from a key stored with null, which the next check
      // rejects with its own message.
      if (!bundle.containsKey(key)) {
        throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
      }
      String value = bundle.getString(key);
      if (value == null) {
        throw new IllegalArgumentException("Argument \"" + key + "\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put(key, value);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginOtpFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LoginOtpFragmentArgs __result = new LoginOtpFragmentArgs();
    for (String key : new String[] {"email", "password"}) {
      if (!savedStateHandle.contains(key)) {
        throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
      }
      // get is generic, so a value of another type under this key fails with ClassCastException at
      // this assignment.
      String value = savedStateHandle.get(key);
      if (value == null) {
        throw new IllegalArgumentException("Argument \"" + key + "\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put(key, value);
    }
    return __result;
  }

  @NonNull
  public String getEmail() {
    return (String) arguments.get("email");
  }

  @NonNull
  public String getPassword() {
    return (String) arguments.get("password");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Uses the same keys the factories read, so fromBundle(toBundle()) gives back equal values.
    __result.putString("email", getEmail());
    __result.putString("password", getPassword());
    return __result;
  }
}
