/*
 * Holds the two required String arguments, serviceId and serviceTitle, that the service contacts
 * screen receives, and converts them between a Bundle, a SavedStateHandle and typed getters.
 * fromBundle and fromSavedStateHandle read and check both keys, and throw IllegalArgumentException
 * when either key is absent or null. toBundle and toSavedStateHandle write the values back under
 * the same keys, so fromBundle(args.toBundle()) yields an object equal to args. The nested Builder
 * seeds or copies the same map, applies null-checked setters and produces a new instance.
 */
package com.nordevio.contactmodule.presentation.ui.segments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ServiceContactsFragmentArgs implements NavArgs {
  /**
   * Raw map shared by every reader and writer in the class. Its literal keys must match those used
   * by the directions classes that send these arguments.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the map themselves.
   */
  private ServiceContactsFragmentArgs() {
  }

  /**
   * Copies the entries instead of keeping the builder's map, so later builder setter calls do not
   * change an instance that was already built.
   */
  private ServiceContactsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ServiceContactsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ServiceContactsFragmentArgs __result = new ServiceContactsFragmentArgs();
    // Sets a class loader on the Bundle before reading from it; Bundle uses that loader when
    // unparcelling stored values.
    bundle.setClassLoader(ServiceContactsFragmentArgs.class.getClassLoader());
    // A missing key and a null value are both rejected, but with different messages, which tells
    // an unset argument apart from an explicit null.
    if (bundle.containsKey("serviceId")) {
      String serviceId;
      serviceId = bundle.getString("serviceId");
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceId", serviceId);
    } else {
      // This argument has no default, so its absence is fatal instead of falling back to some
      // value.
      throw new IllegalArgumentException("Required argument \"serviceId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("serviceTitle")) {
      String serviceTitle;
      serviceTitle = bundle.getString("serviceTitle");
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceTitle", serviceTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceTitle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ServiceContactsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ServiceContactsFragmentArgs __result = new ServiceContactsFragmentArgs();
    // Mirrors fromBundle key for key, but reads from a SavedStateHandle instead of a Bundle.
    if (savedStateHandle.contains("serviceId")) {
      String serviceId;
      // get is generic, and assigning its result to a String fixes the type. A stored value of
      // another type would fail here with ClassCastException.
      serviceId = savedStateHandle.get("serviceId");
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceId", serviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("serviceTitle")) {
      String serviceTitle;
      serviceTitle = savedStateHandle.get("serviceTitle");
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceTitle", serviceTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceTitle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceId() {
    // Casts from the raw map. The result is non-null only because every path that fills the map
    // checks for null first.
    return (String) arguments.get("serviceId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceTitle() {
    return (String) arguments.get("serviceTitle");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes each key only when it is present. After any successful factory or build both keys are
    // present, so the Bundle carries two strings.
    if (arguments.containsKey("serviceId")) {
      String serviceId = (String) arguments.get("serviceId");
      __result.putString("serviceId", serviceId);
    }
    if (arguments.containsKey("serviceTitle")) {
      String serviceTitle = (String) arguments.get("serviceTitle");
      __result.putString("serviceTitle", serviceTitle);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle, independent of any handle this object was read from.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("serviceId")) {
      String serviceId = (String) arguments.get("serviceId");
      __result.set("serviceId", serviceId);
    }
    if (arguments.containsKey("serviceTitle")) {
      String serviceTitle = (String) arguments.get("serviceTitle");
      __result.set("serviceTitle", serviceTitle);
    }
    return __result;
  }

  /**
   * Same comparison as the directions classes, minus the action id, because an argument set is not
   * tied to a route.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ServiceContactsFragmentArgs that = (ServiceContactsFragmentArgs) object;
    if (arguments.containsKey("serviceId") != that.arguments.containsKey("serviceId")) {
      return false;
    }
    if (getServiceId() != null ? !getServiceId().equals(that.getServiceId()) : that.getServiceId() != null) {
      return false;
    }
    if (arguments.containsKey("serviceTitle") != that.arguments.containsKey("serviceTitle")) {
      return false;
    }
    if (getServiceTitle() != null ? !getServiceTitle().equals(that.getServiceTitle()) : that.getServiceTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getServiceId() != null ? getServiceId().hashCode() : 0);
    result = 31 * result + (getServiceTitle() != null ? getServiceTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ServiceContactsFragmentArgs{"
        + "serviceId=" + getServiceId()
        + ", serviceTitle=" + getServiceTitle()
        + "}";
  }

  /**
   * Makes modified copies: new Builder(args).setServiceTitle("Electric").build() keeps the id from
   * args and changes only the title.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ServiceContactsFragmentArgs original) {
      // Starts from every entry of the original, so any field not set later keeps its original
      // value.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Same validation order as the other constructors: serviceId is checked first.
     */
    public Builder(@NonNull String serviceId, @NonNull String serviceTitle) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceTitle", serviceTitle);
    }

    @NonNull
    public ServiceContactsFragmentArgs build() {
      // Each build call returns an independent instance, because the private constructor copies
      // the map.
      ServiceContactsFragmentArgs result = new ServiceContactsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setServiceId(@NonNull String serviceId) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
      return this;
    }

    @NonNull
    public Builder setServiceTitle(@NonNull String serviceTitle) {
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceTitle", serviceTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceId() {
      return (String) arguments.get("serviceId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceTitle() {
      return (String) arguments.get("serviceTitle");
    }
  }
}
