/*
 * Carries three optional text arguments for the integration list screen: an integration id, an
 * integration name and a video integration management tab. The values live in one map keyed by
 * argument name. They can be read in from a Bundle or a SavedStateHandle, written back out to
 * either, or assembled through the nested Builder. Equality looks at whether each key is present
 * as well as at its value, while the hash looks only at the values.
 */
package com.nordevio.integration_module.presentation.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class IntegrationListFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to a String or null; a key that is present with a null value is
   * kept apart from a missing key.
   */
  private final HashMap arguments = new HashMap();

  private IntegrationListFragmentArgs() {
  }

  /**
   * Copies the given map so that later Builder setters do not change an instance that was already
   * built.
   */
  private IntegrationListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Always stores all three keys, with null for any key the bundle lacks, so an empty bundle gives
   * args whose getters all return null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static IntegrationListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    IntegrationListFragmentArgs __result = new IntegrationListFragmentArgs();
    // Sets which class loader the bundle uses when it unparcels its contents before any value is
    // read.
    bundle.setClassLoader(IntegrationListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("integrationId")) {
      String integrationId;
      integrationId = bundle.getString("integrationId");
      __result.arguments.put("integrationId", integrationId);
    } else {
      __result.arguments.put("integrationId", null);
    }
    if (bundle.containsKey("integrationName")) {
      String integrationName;
      integrationName = bundle.getString("integrationName");
      __result.arguments.put("integrationName", integrationName);
    } else {
      __result.arguments.put("integrationName", null);
    }
    if (bundle.containsKey("videoIntegrationManagementTab")) {
      String videoIntegrationManagementTab;
      videoIntegrationManagementTab = bundle.getString("videoIntegrationManagementTab");
      __result.arguments.put("videoIntegrationManagementTab", videoIntegrationManagementTab);
    } else {
      __result.arguments.put("videoIntegrationManagementTab", null);
    }
    return __result;
  }

  /**
   * Works like fromBundle but reads from a SavedStateHandle, so every key ends up present here
   * too.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static IntegrationListFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    IntegrationListFragmentArgs __result = new IntegrationListFragmentArgs();
    if (savedStateHandle.contains("integrationId")) {
      String integrationId;
      integrationId = savedStateHandle.get("integrationId");
      __result.arguments.put("integrationId", integrationId);
    } else {
      __result.arguments.put("integrationId", null);
    }
    if (savedStateHandle.contains("integrationName")) {
      String integrationName;
      integrationName = savedStateHandle.get("integrationName");
      __result.arguments.put("integrationName", integrationName);
    } else {
      __result.arguments.put("integrationName", null);
    }
    if (savedStateHandle.contains("videoIntegrationManagementTab")) {
      String videoIntegrationManagementTab;
      videoIntegrationManagementTab = savedStateHandle.get("videoIntegrationManagementTab");
      __result.arguments.put("videoIntegrationManagementTab", videoIntegrationManagementTab);
    } else {
      __result.arguments.put("videoIntegrationManagementTab", null);
    }
    return __result;
  }

  /**
   * Returns null both when the key is missing and when it was stored as null.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public String getIntegrationId() {
    return (String) arguments.get("integrationId");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getIntegrationName() {
    return (String) arguments.get("integrationName");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getVideoIntegrationManagementTab() {
    return (String) arguments.get("videoIntegrationManagementTab");
  }

  /**
   * Writes every key into a new Bundle even when the map lacks it, so a reader on the other side
   * always finds all three keys.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("integrationId")) {
      String integrationId = (String) arguments.get("integrationId");
      __result.putString("integrationId", integrationId);
    } else {
      __result.putString("integrationId", null);
    }
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.putString("integrationName", integrationName);
    } else {
      __result.putString("integrationName", null);
    }
    if (arguments.containsKey("videoIntegrationManagementTab")) {
      String videoIntegrationManagementTab = (String) arguments.get("videoIntegrationManagementTab");
      __result.putString("videoIntegrationManagementTab", videoIntegrationManagementTab);
    } else {
      __result.putString("videoIntegrationManagementTab", null);
    }
    return __result;
  }

  /**
   * Builds a new SavedStateHandle with the same rule as toBundle, setting all three keys and using
   * null for missing ones.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("integrationId")) {
      String integrationId = (String) arguments.get("integrationId");
      __result.set("integrationId", integrationId);
    } else {
      __result.set("integrationId", null);
    }
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.set("integrationName", integrationName);
    } else {
      __result.set("integrationName", null);
    }
    if (arguments.containsKey("videoIntegrationManagementTab")) {
      String videoIntegrationManagementTab = (String) arguments.get("videoIntegrationManagementTab");
      __result.set("videoIntegrationManagementTab", videoIntegrationManagementTab);
    } else {
      __result.set("videoIntegrationManagementTab", null);
    }
    return __result;
  }

  /**
   * Two instances are equal only when each key is present in both or absent in both, and their
   * values also match. For example, new Builder().build() is not equal to fromBundle(new
   * Bundle()), even though every getter returns null on both.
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
    IntegrationListFragmentArgs that = (IntegrationListFragmentArgs) object;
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
    if (arguments.containsKey("videoIntegrationManagementTab") != that.arguments.containsKey("videoIntegrationManagementTab")) {
      return false;
    }
    if (getVideoIntegrationManagementTab() != null ? !getVideoIntegrationManagementTab().equals(that.getVideoIntegrationManagementTab()) : that.getVideoIntegrationManagementTab() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the three values with multiplier 31, counting null as 0; when all values are null the
   * result is 31*(31*(31*1+0)+0)+0 = 29791. Key presence is ignored, so the two unequal instances
   * in the equals example share this hash.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getVideoIntegrationManagementTab() != null ? getVideoIntegrationManagementTab().hashCode() : 0);
    return result;
  }

  /**
   * Goes through the getters, so a missing key and a null value both print as null.
   */
  @Override
  public String toString() {
    return "IntegrationListFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", integrationName=" + getIntegrationName()
        + ", videoIntegrationManagementTab=" + getVideoIntegrationManagementTab()
        + "}";
  }

  /**
   * Collects argument values in its own map before build() hands a copy of it to a new args
   * instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from a copy of an existing instance's map, so setters change this builder and leave
     * the original alone.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull IntegrationListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public IntegrationListFragmentArgs build() {
      // Any key whose setter was never called stays absent in the result rather than being stored
      // as null.
      IntegrationListFragmentArgs result = new IntegrationListFragmentArgs(arguments);
      return result;
    }

    /**
     * Passing null stores the key with a null value, which equals treats differently from never
     * calling this setter.
     */
    @NonNull
    public Builder setIntegrationId(@Nullable String integrationId) {
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @NonNull
    public Builder setIntegrationName(@Nullable String integrationName) {
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public Builder setVideoIntegrationManagementTab(@Nullable String videoIntegrationManagementTab) {
      this.arguments.put("videoIntegrationManagementTab", videoIntegrationManagementTab);
      return this;
    }

    /**
     * Returns null when the value is unset or was set to null, and cannot tell the two cases
     * apart.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getIntegrationId() {
      return (String) arguments.get("integrationId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getIntegrationName() {
      return (String) arguments.get("integrationName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVideoIntegrationManagementTab() {
      return (String) arguments.get("videoIntegrationManagementTab");
    }
  }
}
