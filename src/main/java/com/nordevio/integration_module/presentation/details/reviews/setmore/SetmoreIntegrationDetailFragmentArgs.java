/*
 * Carries the two string arguments a navigation destination needs, an integration id and name, in
 * one private map keyed by argument name. Instances come only from fromBundle,
 * fromSavedStateHandle or Builder.build, and each path demands both keys with non-null values, so
 * a finished instance always holds both. toBundle and toSavedStateHandle write the same keys back
 * out, so a bundle produced by toBundle reads back through fromBundle as an equal instance.
 * equals, hashCode and toString all read through the getters, so they see the same map.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SetmoreIntegrationDetailFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the key strings must match across every from and to
   * method, or a value written under one name is never read back.
   */
  private final HashMap arguments = new HashMap();

  private SetmoreIntegrationDetailFragmentArgs() {
  }

  private SetmoreIntegrationDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads integrationId first, then integrationName, and throws IllegalArgumentException on the
   * first one that is absent or null, so a bundle missing both reports only integrationId.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static SetmoreIntegrationDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SetmoreIntegrationDetailFragmentArgs __result = new SetmoreIntegrationDetailFragmentArgs();
    // Set before the first read, since a bundle unparcels its contents lazily using this loader.
    bundle.setClassLoader(SetmoreIntegrationDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("integrationId")) {
      String integrationId;
      integrationId = bundle.getString("integrationId");
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationId", integrationId);
    } else {
      throw new IllegalArgumentException("Required argument \"integrationId\" is missing and does not have an android:defaultValue");
    }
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

  /**
   * Same checks and order as fromBundle but with no class-loader step; the generic get is assigned
   * to a String, so a stored value of another type fails with ClassCastException rather than
   * IllegalArgumentException.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static SetmoreIntegrationDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SetmoreIntegrationDetailFragmentArgs __result = new SetmoreIntegrationDetailFragmentArgs();
    if (savedStateHandle.contains("integrationId")) {
      String integrationId;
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

  /**
   * Every creation path stores a non-null string under this key, so this cast never yields null.
   */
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

  /**
   * Copies each present key into a new Bundle with putString; since both keys are always present,
   * both are always written.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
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

  /**
   * Compares key presence before value for each argument; the getClass test means an instance of a
   * subclass is never equal to one of this class.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SetmoreIntegrationDetailFragmentArgs that = (SetmoreIntegrationDetailFragmentArgs) object;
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

  /**
   * Folds both values with the usual 31 multiplier, letting int overflow wrap: for id hash a and
   * name hash b the result is 31*(31+a)+b, that is 961+31a+b, with a null value counting as 0.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SetmoreIntegrationDetailFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", integrationName=" + getIntegrationName()
        + "}";
  }

  /**
   * Collects arguments in its own map; build copies that map into the new instance, so later
   * setter calls on the same builder do not change instances already built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's arguments, so a caller can change one value and
     * keep the other.
     */
    public Builder(@NonNull SetmoreIntegrationDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String integrationId, @NonNull String integrationName) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      this.arguments.put("integrationName", integrationName);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SetmoreIntegrationDetailFragmentArgs build() {
      SetmoreIntegrationDetailFragmentArgs result = new SetmoreIntegrationDetailFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces the id after a null check and returns this builder so calls can be chained.
     */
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

    /**
     * Reads the value the builder holds now, not that of any instance built from it.
     */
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
