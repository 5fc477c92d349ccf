/*
 * Carries two required string navigation arguments, an integration id and an integration name, for
 * the Instagram integration details screen, and keeps them in a HashMap under the keys
 * "integrationId" and "integrationName". An instance comes from fromBundle, fromSavedStateHandle
 * or Builder. Each of these rejects a missing or null value with IllegalArgumentException, so
 * every instance holds both strings. The getters read the map back, and toBundle and
 * toSavedStateHandle write the same two keys out again, so their output can be passed back into
 * the matching from-method. equals, hashCode and toString work from the same two values.
 */
package com.nordevio.integration_module.presentation.details.instagram;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class InstagramIntegrationDetailsFragmentArgs implements NavArgs {
  /**
   * Raw map used by every method. Every path that fills it stores only String values under the two
   * keys, which is what lets the getters cast without checking.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Left empty for the two static factories, which fill the map themselves or throw before the
   * instance is returned.
   */
  private InstagramIntegrationDetailsFragmentArgs() {
  }

  private InstagramIntegrationDetailsFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries into this object's own map, so setters called on the builder
    // after build() do not change instances it already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InstagramIntegrationDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InstagramIntegrationDetailsFragmentArgs __result = new InstagramIntegrationDetailsFragmentArgs();
    // Points the bundle at this class's loader before any value is read, since the bundle uses
    // that loader when it unparcels its contents.
    bundle.setClassLoader(InstagramIntegrationDetailsFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null both end in IllegalArgumentException, with different
    // messages. integrationId is checked first, so a bundle missing both keys reports only
    // integrationId.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public static InstagramIntegrationDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    InstagramIntegrationDetailsFragmentArgs __result = new InstagramIntegrationDetailsFragmentArgs();
    if (savedStateHandle.contains("integrationId")) {
      String integrationId;
      // get is generic, so this assignment casts. A non-String value stored under this key throws
      // ClassCastException here rather than the IllegalArgumentException below.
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
    // Returns a non-null value for every instance, because each way of creating one either stores
    // a non-null string or throws.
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
    // Every instance holds both keys, so both puts run. The keys match the ones fromBundle reads:
    // toBundle on id "42" and name "Shop" gives a bundle that fromBundle turns into an equal
    // instance.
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
    // Builds a new handle holding the same two keys, in the form fromSavedStateHandle expects to
    // read.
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
    InstagramIntegrationDetailsFragmentArgs that = (InstagramIntegrationDetailsFragmentArgs) object;
    // Key presence is compared before the values, so an object without a key never equals one that
    // has it, even when both getters return null.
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
    // Combines the two hashes in field order, which gives 961 + 31 * hash(id) + hash(name). For id
    // "a" (97) and name "b" (98), the steps are 31 * 1 + 97 = 128, then 31 * 128 + 98 = 4066.
    // Equal instances hold equal strings, so hashCode agrees with equals.
    int result = 1;
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InstagramIntegrationDetailsFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", integrationName=" + getIntegrationName()
        + "}";
  }

  /**
   * Mutable builder with its own map. It starts either from an existing instance's values or from
   * two required strings, and each setter rejects null and returns the builder for chaining.
   */
  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(InstagramIntegrationDetailsFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder leave original
      // untouched. A null original throws NullPointerException here.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String integrationId, @NonNull String integrationName) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      // integrationId is already in the map when a null integrationName throws, but the
      // constructor never completes, so the half-filled builder never reaches the caller.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
    }

    @NonNull
    public InstagramIntegrationDetailsFragmentArgs build() {
      // build can be called more than once. Each call returns a separate instance holding a copy
      // of the map as it stands at that moment.
      InstagramIntegrationDetailsFragmentArgs result = new InstagramIntegrationDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIntegrationId(@NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier id, including one copied from an original instance.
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
      // Reads the builder's current value, which reflects any setter called since construction.
      return (String) arguments.get("integrationId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationName() {
      return (String) arguments.get("integrationName");
    }
  }
}
