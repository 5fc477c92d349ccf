/*
 * Carries two required Strings, "selectedAddress" and "isFrom", between navigation destinations.
 * fromBundle and fromSavedStateHandle check each key in turn and store it in a private map. The
 * getters cast the values back out, and toBundle and toSavedStateHandle write them under the same
 * names. The nested Builder collects both values, rejecting null, and build hands its map to the
 * private constructor, which copies it. equals, hashCode and toString cover both keys in the same
 * order, selectedAddress first.
 */
package com.nordevio.contactmodule.presentation.ui.places;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GooglePlacesFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name, holding the two keys above; the values are Strings cast back on read.
   */
  private final HashMap arguments = new HashMap();

  private GooglePlacesFragmentArgs() {
  }

  /**
   * Takes a copy of the Builder's map, so the Builder can keep being changed after build without
   * touching this instance.
   */
  private GooglePlacesFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static GooglePlacesFragmentArgs fromBundle(Bundle bundle) {
    GooglePlacesFragmentArgs __result = new GooglePlacesFragmentArgs();
    // The class loader is set on the bundle before any key is read.
    bundle.setClassLoader(GooglePlacesFragmentArgs.class.getClassLoader());
    // selectedAddress is checked first, so if both arguments are missing the exception names
    // selectedAddress; an absent key and a null value both throw, since neither argument has a
    // default.
    if (bundle.containsKey("selectedAddress")) {
      String selectedAddress;
      selectedAddress = bundle.getString("selectedAddress");
      if (selectedAddress == null) {
        throw new IllegalArgumentException("Argument \"selectedAddress\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedAddress", selectedAddress);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedAddress\" is missing and does not have an android:defaultValue");
    }
    // isFrom follows the same rule and is reached only after selectedAddress has passed.
    if (bundle.containsKey("isFrom")) {
      String isFrom;
      isFrom = bundle.getString("isFrom");
      if (isFrom == null) {
        throw new IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("isFrom", isFrom);
    } else {
      throw new IllegalArgumentException("Required argument \"isFrom\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static GooglePlacesFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    GooglePlacesFragmentArgs __result = new GooglePlacesFragmentArgs();
    // Mirrors fromBundle against the handle: each key must be present and non-null,
    // selectedAddress checked first, otherwise IllegalArgumentException.
    if (savedStateHandle.contains("selectedAddress")) {
      String selectedAddress;
      selectedAddress = savedStateHandle.get("selectedAddress");
      if (selectedAddress == null) {
        throw new IllegalArgumentException("Argument \"selectedAddress\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedAddress", selectedAddress);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedAddress\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isFrom")) {
      String isFrom;
      isFrom = savedStateHandle.get("isFrom");
      if (isFrom == null) {
        throw new IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("isFrom", isFrom);
    } else {
      throw new IllegalArgumentException("Required argument \"isFrom\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getSelectedAddress() {
    return (String) arguments.get("selectedAddress");
  }

  @SuppressWarnings("unchecked")
  public String getIsFrom() {
    return (String) arguments.get("isFrom");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if present; instances from the factories or the two-argument
    // Builder always hold both, giving a bundle with two String entries.
    if (arguments.containsKey("selectedAddress")) {
      String selectedAddress = (String) arguments.get("selectedAddress");
      __result.putString("selectedAddress", selectedAddress);
    }
    if (arguments.containsKey("isFrom")) {
      String isFrom = (String) arguments.get("isFrom");
      __result.putString("isFrom", isFrom);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Same presence checks as toBundle, with the values set on a fresh handle.
    if (arguments.containsKey("selectedAddress")) {
      String selectedAddress = (String) arguments.get("selectedAddress");
      __result.set("selectedAddress", selectedAddress);
    }
    if (arguments.containsKey("isFrom")) {
      String isFrom = (String) arguments.get("isFrom");
      __result.set("isFrom", isFrom);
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
    GooglePlacesFragmentArgs that = (GooglePlacesFragmentArgs) object;
    // For each key in turn, presence must agree on both sides and then the values must match by
    // String.equals; the first mismatch returns false.
    if (arguments.containsKey("selectedAddress") != that.arguments.containsKey("selectedAddress")) {
      return false;
    }
    if (getSelectedAddress() != null ? !getSelectedAddress().equals(that.getSelectedAddress()) : that.getSelectedAddress() != null) {
      return false;
    }
    if (arguments.containsKey("isFrom") != that.arguments.containsKey("isFrom")) {
      return false;
    }
    if (getIsFrom() != null ? !getIsFrom().equals(that.getIsFrom()) : that.getIsFrom() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Combines in the same order as equals: with selectedAddress hash a and isFrom hash b, the
    // result is 31*(31+a)+b, wrapping silently on int overflow.
    result = 31 * result + (getSelectedAddress() != null ? getSelectedAddress().hashCode() : 0);
    result = 31 * result + (getIsFrom() != null ? getIsFrom().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "GooglePlacesFragmentArgs{"
        + "selectedAddress=" + getSelectedAddress()
        + ", isFrom=" + getIsFrom()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's map, so changing one argument keeps the other.
     */
    public Builder(GooglePlacesFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Stores selectedAddress before isFrom is checked, but a null isFrom still makes the
     * constructor throw, so no half-filled Builder is returned.
     */
    public Builder(String selectedAddress, String isFrom) {
      if (selectedAddress == null) {
        throw new IllegalArgumentException("Argument \"selectedAddress\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedAddress", selectedAddress);
      if (isFrom == null) {
        throw new IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("isFrom", isFrom);
    }

    @SuppressWarnings("unchecked")
    public GooglePlacesFragmentArgs build() {
      GooglePlacesFragmentArgs result = new GooglePlacesFragmentArgs(arguments);
      return result;
    }

    /**
     * Null is refused as in the constructor; a valid value overwrites the old one, and the Builder
     * is returned for chaining.
     */
    public Builder setSelectedAddress(String selectedAddress) {
      if (selectedAddress == null) {
        throw new IllegalArgumentException("Argument \"selectedAddress\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedAddress", selectedAddress);
      return this;
    }

    /**
     * Same null check and overwrite as setSelectedAddress, applied to isFrom.
     */
    public Builder setIsFrom(String isFrom) {
      if (isFrom == null) {
        throw new IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("isFrom", isFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getSelectedAddress() {
      return (String) arguments.get("selectedAddress");
    }

    @SuppressWarnings("unchecked")
    public String getIsFrom() {
      return (String) arguments.get("isFrom");
    }
  }
}
