/*
 * Turns the bundle a navigation action delivers into the typed "country" and "state" strings. The
 * constructor is private, so fromBundle is the only way to get an instance, and it checks both
 * keys before any getter can read them.
 */
package com.nordevio.contactmodule.presentation.ui.state;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * StateFragment's arguments: the required non-null strings "country" and "state" that the
 * actions to stateFragment put.
 */
public class StateFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private StateFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StateFragmentArgs __result = new StateFragmentArgs();
    // Sets the loader the bundle uses to unparcel its values before the first key is read.
    bundle.setClassLoader(StateFragmentArgs.class.getClassLoader());
    // Keys are checked in this order, so a bundle missing both reports "country".
    for (String key : new String[] {"country", "state"}) {
      if (!bundle.containsKey(key)) {
        throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
      }
      String value = bundle.getString(key);
      // A key that is present but holds null is refused too, which lets the getters cast without a
      // null check.
      if (value == null) {
        throw new IllegalArgumentException("Argument \"" + key + "\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put(key, value);
    }
    return __result;
  }

  @NonNull
  public String getCountry() {
    return (String) arguments.get("country");
  }

  @NonNull
  public String getState() {
    return (String) arguments.get("state");
  }
}
