/*
 * Holds the single int navigation argument listingType for the contact listing screen in an
 * internal map keyed by that name. fromBundle and fromSavedStateHandle read it and throw when it
 * is absent, and Builder creates or copies instances. toBundle and toSavedStateHandle write the
 * value back under the same key, so parsing their output returns an equal object. Any int passes
 * through unchanged; nothing here checks its range.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ContactListingFragmentArgs implements NavArgs {
  /**
   * Map from argument name to boxed value; every way of making an instance ends with listingType
   * present or throws.
   */
  private final HashMap arguments = new HashMap();

  private ContactListingFragmentArgs() {
  }

  /**
   * Copies the builder's entries, so the builder can be reused or changed without touching this
   * instance.
   */
  @SuppressWarnings("unchecked")
  private ContactListingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactListingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContactListingFragmentArgs __result = new ContactListingFragmentArgs();
    // Sets this class's loader on the bundle before any lookup, so values it unparcels resolve
    // against the app's classes.
    bundle.setClassLoader(ContactListingFragmentArgs.class.getClassLoader());
    // No default exists, so an absent key throws instead of yielding 0.
    if (bundle.containsKey("listingType")) {
      int listingType;
      listingType = bundle.getInt("listingType");
      __result.arguments.put("listingType", listingType);
    } else {
      throw new IllegalArgumentException("Required argument \"listingType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactListingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ContactListingFragmentArgs __result = new ContactListingFragmentArgs();
    // Same rule for saved state: a missing key throws IllegalArgumentException.
    if (savedStateHandle.contains("listingType")) {
      int listingType;
      listingType = savedStateHandle.get("listingType");
      __result.arguments.put("listingType", listingType);
    } else {
      throw new IllegalArgumentException("Required argument \"listingType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getListingType() {
    // Unboxes the stored Integer; the factories and Builder guarantee it exists.
    return (int) arguments.get("listingType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // For every built instance this holds, so the key is always written.
    if (arguments.containsKey("listingType")) {
      int listingType = (int) arguments.get("listingType");
      __result.putInt("listingType", listingType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("listingType")) {
      int listingType = (int) arguments.get("listingType");
      __result.set("listingType", listingType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ContactListingFragmentArgs that = (ContactListingFragmentArgs) object;
    // Equal when both hold the key with the same int.
    if (arguments.containsKey("listingType") != that.arguments.containsKey("listingType")) {
      return false;
    }
    if (getListingType() != that.getListingType()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: listingType 3 gives 31 * 1 + 3 = 34.
    result = 31 * result + getListingType();
    return result;
  }

  @Override
  public String toString() {
    return "ContactListingFragmentArgs{"
        + "listingType=" + getListingType()
        + "}";
  }

  /**
   * Both constructors leave listingType in the map, so build always yields a complete instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(int listingType) {
      this.arguments.put("listingType", listingType);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ContactListingFragmentArgs original) {
      // Starts from an existing instance's entries; setListingType then overrides only this
      // builder's copy.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ContactListingFragmentArgs build() {
      ContactListingFragmentArgs result = new ContactListingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setListingType(int listingType) {
      this.arguments.put("listingType", listingType);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getListingType() {
      return (int) arguments.get("listingType");
    }
  }
}
