/*
 * Holds the single boolean navigation argument showCustomerContacts for the contact list screen,
 * keyed by that name in an internal map. Instances come from fromBundle or fromSavedStateHandle,
 * which both reject input lacking the key, or from Builder. toBundle and toSavedStateHandle write
 * the value back under the same key, so parsing their output gives an equal object.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ContactListFragmentArgs implements NavArgs {
  /**
   * Map from argument name to boxed value. Every path that makes an instance puts
   * showCustomerContacts here, and the unboxing getter relies on that.
   */
  private final HashMap arguments = new HashMap();

  private ContactListFragmentArgs() {
  }

  /**
   * Copies the builder's entries, so later builder calls do not change an instance already built.
   */
  @SuppressWarnings("unchecked")
  private ContactListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContactListFragmentArgs __result = new ContactListFragmentArgs();
    // Sets this class's loader on the bundle before any lookup, so values it unparcels resolve
    // against the app's classes.
    bundle.setClassLoader(ContactListFragmentArgs.class.getClassLoader());
    // The argument has no default, so an absent key ends the parse with IllegalArgumentException
    // instead of falling back to false.
    if (bundle.containsKey("showCustomerContacts")) {
      boolean showCustomerContacts;
      showCustomerContacts = bundle.getBoolean("showCustomerContacts");
      __result.arguments.put("showCustomerContacts", showCustomerContacts);
    } else {
      throw new IllegalArgumentException("Required argument \"showCustomerContacts\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactListFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ContactListFragmentArgs __result = new ContactListFragmentArgs();
    // Same rule as fromBundle: a missing key throws, and the stored value is unboxed into a
    // boolean.
    if (savedStateHandle.contains("showCustomerContacts")) {
      boolean showCustomerContacts;
      showCustomerContacts = savedStateHandle.get("showCustomerContacts");
      __result.arguments.put("showCustomerContacts", showCustomerContacts);
    } else {
      throw new IllegalArgumentException("Required argument \"showCustomerContacts\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Unboxes the stored value, which is present for any instance made by the factories or by
   * Builder.
   */
  @SuppressWarnings("unchecked")
  public boolean getShowCustomerContacts() {
    return (boolean) arguments.get("showCustomerContacts");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // For every built instance this holds, so the Bundle always gets the key.
    if (arguments.containsKey("showCustomerContacts")) {
      boolean showCustomerContacts = (boolean) arguments.get("showCustomerContacts");
      __result.putBoolean("showCustomerContacts", showCustomerContacts);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("showCustomerContacts")) {
      boolean showCustomerContacts = (boolean) arguments.get("showCustomerContacts");
      __result.set("showCustomerContacts", showCustomerContacts);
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
    ContactListFragmentArgs that = (ContactListFragmentArgs) object;
    // Instances are equal when both hold the key and their booleans match.
    if (arguments.containsKey("showCustomerContacts") != that.arguments.containsKey("showCustomerContacts")) {
      return false;
    }
    if (getShowCustomerContacts() != that.getShowCustomerContacts()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: true gives 31 * 1 + 1 = 32, and false gives 31.
    int result = 1;
    result = 31 * result + ((getShowCustomerContacts() ? 1 : 0));
    return result;
  }

  @Override
  public String toString() {
    return "ContactListFragmentArgs{"
        + "showCustomerContacts=" + getShowCustomerContacts()
        + "}";
  }

  /**
   * The boolean constructor puts the key in at the start, and the copy constructor takes it from
   * an existing instance, so build never yields an instance without it.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(boolean showCustomerContacts) {
        this.arguments.put("showCustomerContacts", showCustomerContacts);
    }

    /**
     * Starts from another instance's entries; later setters change only this builder's copy.
     */
    public Builder(@NonNull ContactListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ContactListFragmentArgs build() {
      ContactListFragmentArgs result = new ContactListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setShowCustomerContacts(boolean showCustomerContacts) {
      this.arguments.put("showCustomerContacts", showCustomerContacts);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowCustomerContacts() {
      return (boolean) arguments.get("showCustomerContacts");
    }
  }
}
