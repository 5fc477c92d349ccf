/*
 * Holds the two required navigation arguments for the integration detail screen, an integration id
 * and an integration name, both non-null strings. Instances come from fromBundle or
 * fromSavedStateHandle, which validate the values and copy them into a private map, or from the
 * Builder. toBundle and toSavedStateHandle write the map back out under the same keys. Every
 * creation path either stores both keys or throws IllegalArgumentException, so a built instance
 * always holds both values.
 */
package com.nordevio.integration_module.presentation.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DefaultIntegrationDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. Its values are Strings, which is why the getters cast and
   * carry unchecked suppressions.
   */
  private final HashMap arguments = new HashMap();

  private DefaultIntegrationDetailFragmentArgs() {
  }

  /**
   * Copies the builder's map rather than sharing it, so later builder setters do not change an
   * already built instance.
   */
  private DefaultIntegrationDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DefaultIntegrationDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DefaultIntegrationDetailFragmentArgs __result = new DefaultIntegrationDetailFragmentArgs();
    // The class loader is set before reading so the bundle can unmarshal its contents with this
    // module's classes.
    bundle.setClassLoader(DefaultIntegrationDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("integrationId")) {
      String integrationId;
      // A key that is present but mapped to null is rejected separately from a missing key, so the
      // message shows which of the two cases occurred.
      integrationId = bundle.getString("integrationId");
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationId", integrationId);
    } else {
      throw new IllegalArgumentException("Required argument \"integrationId\" is missing and does not have an android:defaultValue");
    }
    // A bad integrationId throws before integrationName is examined, so the message names the
    // first failing argument.
    if (bundle.containsKey("integrationName")) {
      String integrationName;
      integrationName = bundle.getString("integrationName");
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationName", integrationName);
    } else {
      throw new IllegalArgumentException("Required argument \"integrationName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DefaultIntegrationDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DefaultIntegrationDetailFragmentArgs __result = new DefaultIntegrationDetailFragmentArgs();
    // Mirrors fromBundle's presence and null checks, key by key, against the handle.
    if (savedStateHandle.contains("integrationId")) {
      String integrationId;
      // The generic get is assigned to a String, so a stored value of another type fails with
      // ClassCastException here rather than with the IllegalArgumentException below.
      integrationId = savedStateHandle.get("integrationId");
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationId", integrationId);
    } else {
      throw new IllegalArgumentException("Required argument \"integrationId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("integrationName")) {
      String integrationName;
      integrationName = savedStateHandle.get("integrationName");
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationName", integrationName);
    } else {
      throw new IllegalArgumentException("Required argument \"integrationName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getIntegrationId() {
    // Never null for a built instance, since every creation path stores this key with a non-null
    // value.
    return (String) arguments.get("integrationId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getIntegrationName() {
    return (String) arguments.get("integrationName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys present in the map are written. Because both are always present, a round trip
    // through fromBundle gives back an equal object.
    if (arguments.containsKey("integrationId")) {
      String integrationId = (String) arguments.get("integrationId");
      __result.putString("integrationId", integrationId);
    }
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.putString("integrationName", integrationName);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("integrationId")) {
      String integrationId = (String) arguments.get("integrationId");
      __result.set("integrationId", integrationId);
    }
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.set("integrationName", integrationName);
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
    DefaultIntegrationDetailFragmentArgs that = (DefaultIntegrationDetailFragmentArgs)object;
    // Presence of each key is compared before its value, so an instance missing a key never equals
    // one that has it, even if both getters return null.
    if (arguments.containsKey("integrationId") != that.arguments.containsKey("integrationId")) {
      return false;
    }
    if (getIntegrationId() != null ? !getIntegrationId().equals(that.getIntegrationId()) : that.getIntegrationId() != null) {
      return false;
    }
    if (arguments.containsKey("integrationName") != that.arguments.containsKey("integrationName")) {
      return false;
    }
    if (getIntegrationName() != null ? !getIntegrationName().equals(that.getIntegrationName()) : that.getIntegrationName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines both values with the usual 31 multiplier, giving 961 + 31 * hash(id) + hash(name).
    // With both values null it is 31 * (31 * 1 + 0) + 0 = 961.
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DefaultIntegrationDetailFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", integrationName=" + getIntegrationName()
        + "}";
  }

  /**
   * Mutable builder over its own copy of the argument map. Start from an existing args object to
   * change one value, or from both values to make a new one.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull DefaultIntegrationDetailFragmentArgs original) {
      // Copies the entries instead of aliasing the original map, so setters never alter the args
      // object passed in.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String integrationId, @NonNull String integrationName) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
    }

    @NonNull
    public DefaultIntegrationDetailFragmentArgs build() {
      DefaultIntegrationDetailFragmentArgs result = new DefaultIntegrationDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIntegrationId(@NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @NonNull
    public Builder setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationId() {
      return (String) arguments.get("integrationId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationName() {
      return (String) arguments.get("integrationName");
    }
  }
}
