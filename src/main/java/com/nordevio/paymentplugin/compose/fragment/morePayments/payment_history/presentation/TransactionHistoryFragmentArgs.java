/*
 * Holds one boolean navigation argument, isFromAppointment, in a private map and converts it to
 * and from a Bundle or a SavedStateHandle. Both factories store false when the key is absent, and
 * both writers emit false when the map lacks it, so their output always carries the key. The
 * Builder records the flag only when setIsFromAppointment is called. equals therefore separates
 * instances by whether the key is present as well as by its value.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TransactionHistoryFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name, with a boxed Boolean value; autoboxing on put and casts on get convert
   * between boolean and Boolean.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private TransactionHistoryFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TransactionHistoryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static TransactionHistoryFragmentArgs fromBundle(Bundle bundle) {
    TransactionHistoryFragmentArgs __result = new TransactionHistoryFragmentArgs();
    // Sets the class loader the Bundle uses if it must unparcel its contents before the key is
    // read.
    bundle.setClassLoader(TransactionHistoryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      // getBoolean returns false when the key holds a value that is not a boolean, so a wrongly
      // typed entry reads as false rather than throwing.
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static TransactionHistoryFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    TransactionHistoryFragmentArgs __result = new TransactionHistoryFragmentArgs();
    if (savedStateHandle.contains("isFromAppointment")) {
      boolean isFromAppointment;
      // The value returned by get is unboxed into a boolean on assignment.
      isFromAppointment = savedStateHandle.get("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromAppointment() {
    // Unboxes the stored value. An instance from a Builder that never set the flag has no entry,
    // so the documented default of false is returned.
    Object isFromAppointment = arguments.get("isFromAppointment");
    return isFromAppointment != null && (boolean) isFromAppointment;
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isFromAppointment")) {
      // The cast unboxes the stored Boolean; a present key always holds a non-null value, because
      // every writer stores a primitive.
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.putBoolean("isFromAppointment", isFromAppointment);
    } else {
      __result.putBoolean("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TransactionHistoryFragmentArgs that = (TransactionHistoryFragmentArgs) object;
    // An instance built without setting the flag differs from one holding false, even though both
    // getters return false.
    if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
      return false;
    }
    if (getIsFromAppointment() != that.getIsFromAppointment()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true hashes to 31*1+1 = 32 and false to 31; a missing key hashes the same as false.
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TransactionHistoryFragmentArgs{"
        + "isFromAppointment=" + getIsFromAppointment()
        + "}";
  }

  /**
   * Starts empty or as a copy of an instance's map. build copies the map again, so later setter
   * calls do not affect instances already built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(TransactionHistoryFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public TransactionHistoryFragmentArgs build() {
      TransactionHistoryFragmentArgs result = new TransactionHistoryFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsFromAppointment(boolean isFromAppointment) {
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      // Returns the value last set with setIsFromAppointment or copied from the original instance.
      return (boolean) arguments.get("isFromAppointment");
    }
  }
}
