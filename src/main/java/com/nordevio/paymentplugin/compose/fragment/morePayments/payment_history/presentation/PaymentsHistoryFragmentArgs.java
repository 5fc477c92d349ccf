/*
 * Carries the one navigation argument of the payments history screen, the isFromAppointment flag,
 * in a raw HashMap and moves it between Bundle, SavedStateHandle and Builder forms. Both
 * fromBundle and fromSavedStateHandle always store the flag, putting false when the source lacks
 * the key, while toBundle and toSavedStateHandle write false when the map lacks it. The Builder
 * fills its own map, and build copies it into a new instance, so later Builder changes don't reach
 * instances already built.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaymentsHistoryFragmentArgs implements NavArgs {
  /**
   * Keyed by the argument name; values are boxed Booleans.
   */
  private final HashMap arguments = new HashMap();

  private PaymentsHistoryFragmentArgs() {
  }

  private PaymentsHistoryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static PaymentsHistoryFragmentArgs fromBundle(Bundle bundle) {
    PaymentsHistoryFragmentArgs __result = new PaymentsHistoryFragmentArgs();
    // Sets the class loader before reading so parcelled values in the bundle can be unmarshalled
    // with this app's classes.
    bundle.setClassLoader(PaymentsHistoryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      // An absent key defaults to false, e.g. an empty bundle gives getIsFromAppointment() ==
      // false.
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static PaymentsHistoryFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    PaymentsHistoryFragmentArgs __result = new PaymentsHistoryFragmentArgs();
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
    // Unboxes the stored value, so the key must be in the map; both factory methods always put it.
    return (boolean) arguments.get("isFromAppointment");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isFromAppointment")) {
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
    PaymentsHistoryFragmentArgs that = (PaymentsHistoryFragmentArgs) object;
    // Compares key presence before values, so two instances differ if only one holds the flag.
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
    // Hash is 31 * 1 + 1 = 32 when the flag is true and 31 when it is false.
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentsHistoryFragmentArgs{"
        + "isFromAppointment=" + getIsFromAppointment()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(PaymentsHistoryFragmentArgs original) {
      // Copies the entries, so the Builder and the original don't share a map.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public PaymentsHistoryFragmentArgs build() {
      // The private constructor copies this map with putAll.
      PaymentsHistoryFragmentArgs result = new PaymentsHistoryFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setIsFromAppointment(boolean isFromAppointment) {
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      return (boolean) arguments.get("isFromAppointment");
    }
  }
}
