/*
 * Carries SettingsFragment's one navigation argument, deepLink, and converts it to and from a
 * Bundle or a SavedStateHandle. Values live in a raw HashMap under the key "deepLink". When a
 * reader finds the key missing, it stores the text "null", so getDeepLink then returns that
 * four-letter string rather than a Java null. Objects come from the two readers or from Builder,
 * and build copies the builder's map, so later setter calls do not change objects already built.
 */
package com.nordevio.more.more.fragment;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SettingsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the only key this class ever puts is "deepLink".
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by fromBundle and fromSavedStateHandle, which fill the map after construction.
   */
  private SettingsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SettingsFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so a builder reused after build() cannot change this object's
    // map.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SettingsFragmentArgs fromBundle(Bundle bundle) {
    SettingsFragmentArgs __result = new SettingsFragmentArgs();
    // Points the Bundle at this class's class loader before reading, so any value that needs
    // unparceling resolves its classes through this module's loader.
    bundle.setClassLoader(SettingsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("deepLink")) {
      String deepLink;
      // A key that is present with a null value stays null; only a missing key gets the "null"
      // text.
      deepLink = bundle.getString("deepLink");
      __result.arguments.put("deepLink", deepLink);
    } else {
      // Example: an empty Bundle gives getDeepLink() == "null", the text, so callers comparing
      // against Java null will not match.
      __result.arguments.put("deepLink", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static SettingsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    SettingsFragmentArgs __result = new SettingsFragmentArgs();
    // Same rule as fromBundle: a present key keeps its value, even null, and a missing key becomes
    // the text "null".
    if (savedStateHandle.contains("deepLink")) {
      String deepLink;
      deepLink = savedStateHandle.get("deepLink");
      __result.arguments.put("deepLink", deepLink);
    } else {
      __result.arguments.put("deepLink", "null");
    }
    return __result;
  }

  public String getDeepLink() {
    // Returns null only when the key is absent or was explicitly set to null; the cast is
    // unchecked because the map is raw.
    return (String) arguments.get("deepLink");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch only runs for Builder-built objects whose setDeepLink was never called,
    // because both readers always put the key.
    if (arguments.containsKey("deepLink")) {
      String deepLink = (String) arguments.get("deepLink");
      __result.putString("deepLink", deepLink);
    } else {
      __result.putString("deepLink", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("deepLink")) {
      String deepLink = (String) arguments.get("deepLink");
      __result.set("deepLink", deepLink);
    } else {
      __result.set("deepLink", "null");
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
    SettingsFragmentArgs that = (SettingsFragmentArgs) object;
    // Key presence is compared first, so an object without the key differs from one holding an
    // explicit null, even though getDeepLink returns null for both.
    if (arguments.containsKey("deepLink") != that.arguments.containsKey("deepLink")) {
      return false;
    }
    // Null-safe value comparison: two nulls count as equal, and a null against a non-null does
    // not.
    if (getDeepLink() != null ? !getDeepLink().equals(that.getDeepLink()) : that.getDeepLink() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hashes only the value, so objects that differ just in key presence share a hash, which the
    // hashCode contract allows; with a null deepLink the result is 31*1+0 = 31.
    result = 31 * result + (getDeepLink() != null ? getDeepLink().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SettingsFragmentArgs{"
        + "deepLink=" + getDeepLink()
        + "}";
  }

  /**
   * Mutable builder that can be reused, since each build() copies its map into the new object.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(SettingsFragmentArgs original) {
      // Copies the original's entries, so editing this builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public SettingsFragmentArgs build() {
      SettingsFragmentArgs result = new SettingsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setDeepLink(String deepLink) {
      arguments.put("deepLink", deepLink);
      return this;
    }

    public String getDeepLink() {
      return (String) arguments.get("deepLink");
    }
  }
}
