/*
 * Carries a customer-listing screen's single navigation argument, the boolean isFromAppointment,
 * between a Bundle or SavedStateHandle and typed code. Both static readers fill a private map and
 * fall back to false when the key is absent. toBundle and toSavedStateHandle write the same key
 * back, and Builder assembles an instance either from nothing or from a copy of an existing one.
 * The map is the only state and is not changed after an instance is returned.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.views;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CustomerListingFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value. Every reader and writer uses the same key string,
   * so round trips keep the flag.
   */
  private final HashMap arguments = new HashMap();

  private CustomerListingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CustomerListingFragmentArgs(HashMap argumentsMap) {
    // Copies entries rather than keeping the Builder's map, so later Builder edits never reach an
    // already built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomerListingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CustomerListingFragmentArgs __result = new CustomerListingFragmentArgs();
    bundle.setClassLoader(CustomerListingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      // A missing key yields false, so fromBundle(new Bundle()).getIsFromAppointment() returns
      // false instead of failing.
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomerListingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CustomerListingFragmentArgs __result = new CustomerListingFragmentArgs();
    if (savedStateHandle.contains("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = savedStateHandle.get("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromAppointment() {
    // Instances from fromBundle or fromSavedStateHandle always hold the key, so unboxing succeeds
    // for them.
    return (boolean) arguments.get("isFromAppointment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.putBoolean("isFromAppointment", isFromAppointment);
    } else {
      // Reached only for instances built through Builder without setIsFromAppointment. Writing
      // false keeps the key present in every produced Bundle.
      __result.putBoolean("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.set("isFromAppointment", isFromAppointment);
    } else {
      __result.set("isFromAppointment", false);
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
    CustomerListingFragmentArgs that = (CustomerListingFragmentArgs) object;
    if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
      return false;
    }
    if (getIsFromAppointment() != that.getIsFromAppointment()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Only the flag contributes: true hashes to 31*1+1=32 and false to 31, matching equals.
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "CustomerListingFragmentArgs{"
        + "isFromAppointment=" + getIsFromAppointment()
        + "}";
  }

  /**
   * Mutable assembler. The copy constructor starts from an existing instance's values, and each
   * build call takes a snapshot of the current map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CustomerListingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CustomerListingFragmentArgs build() {
      CustomerListingFragmentArgs result = new CustomerListingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsFromAppointment(boolean isFromAppointment) {
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsFromAppointment() {
      // Before setIsFromAppointment is called on a Builder made with the no-argument constructor,
      // the entry is missing and unboxing it throws NullPointerException.
      return (boolean) arguments.get("isFromAppointment");
    }
  }
}
