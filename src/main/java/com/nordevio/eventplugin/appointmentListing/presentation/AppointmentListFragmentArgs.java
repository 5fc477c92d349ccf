/*
 * Carries the one required string argument "customerIds" for the appointment list screen between a
 * Bundle or SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle read the key
 * into a private map and fail fast when it is absent or null. toBundle and toSavedStateHandle
 * write it back under the same key, so a round trip yields an equal object. The Builder keeps its
 * own map, and build copies that map into a new instance, so later setter calls do not change
 * instances already built.
 */
package com.nordevio.eventplugin.appointmentListing.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentListFragmentArgs implements NavArgs {
  /**
   * Keyed by the same string names used in bundles; it holds a String under "customerIds" once a
   * factory method or the Builder has filled it.
   */
  private final HashMap arguments = new HashMap();

  private AppointmentListFragmentArgs() {
  }

  private AppointmentListFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so the Builder's map and this instance do not share later
    // changes.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentListFragmentArgs __result = new AppointmentListFragmentArgs();
    // Points the bundle at this class's loader before any value is read, which the bundle needs to
    // unmarshal values of app-defined types.
    bundle.setClassLoader(AppointmentListFragmentArgs.class.getClassLoader());
    // This argument has no default: a missing key or a stored null both throw
    // IllegalArgumentException, so no instance without customer ids is built here.
    if (bundle.containsKey("customerIds")) {
      String customerIds;
      customerIds = bundle.getString("customerIds");
      if (customerIds == null) {
        throw new IllegalArgumentException("Argument \"customerIds\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("customerIds", customerIds);
    } else {
      throw new IllegalArgumentException("Required argument \"customerIds\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentListFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AppointmentListFragmentArgs __result = new AppointmentListFragmentArgs();
    // Applies the same rules as fromBundle to a saved-state handle: an absent key or a null value
    // throws.
    if (savedStateHandle.contains("customerIds")) {
      String customerIds;
      customerIds = savedStateHandle.get("customerIds");
      if (customerIds == null) {
        throw new IllegalArgumentException("Argument \"customerIds\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("customerIds", customerIds);
    } else {
      throw new IllegalArgumentException("Required argument \"customerIds\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCustomerIds() {
    return (String) arguments.get("customerIds");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every construction path in this class puts the key, so the Bundle normally carries it;
    // nothing is written in its place when it is absent.
    if (arguments.containsKey("customerIds")) {
      String customerIds = (String) arguments.get("customerIds");
      __result.putString("customerIds", customerIds);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("customerIds")) {
      String customerIds = (String) arguments.get("customerIds");
      __result.set("customerIds", customerIds);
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
    AppointmentListFragmentArgs that = (AppointmentListFragmentArgs) object;
    if (arguments.containsKey("customerIds") != that.arguments.containsKey("customerIds")) {
      return false;
    }
    // Null-tolerant comparison: two null ids count as equal, and otherwise String.equals decides.
    if (getCustomerIds() != null ? !getCustomerIds().equals(that.getCustomerIds()) : that.getCustomerIds() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and folds in the id's hash. For example, customerIds "a" (hash 97) gives 31 *
    // 1 + 97 = 128.
    result = 31 * result + (getCustomerIds() != null ? getCustomerIds().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AppointmentListFragmentArgs{"
        + "customerIds=" + getCustomerIds()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AppointmentListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String customerIds) {
      // Enforces at run time what @NonNull only declares, so a Java caller passing null fails here
      // instead of later in getCustomerIds.
      if (customerIds == null) {
        throw new IllegalArgumentException("Argument \"customerIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerIds", customerIds);
    }

    @NonNull
    public AppointmentListFragmentArgs build() {
      AppointmentListFragmentArgs result = new AppointmentListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCustomerIds(@NonNull String customerIds) {
      if (customerIds == null) {
        throw new IllegalArgumentException("Argument \"customerIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerIds", customerIds);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCustomerIds() {
      return (String) arguments.get("customerIds");
    }
  }
}
