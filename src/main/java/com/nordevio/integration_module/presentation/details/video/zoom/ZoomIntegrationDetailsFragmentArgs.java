/*
 * Carries the three string arguments a details screen receives (integrationId, integrationName and
 * initialManagementTab) and converts them between a Bundle, a SavedStateHandle and a typed object.
 * fromBundle and fromSavedStateHandle read and validate each key into a private map. The getters
 * read that map back, and toBundle and toSavedStateHandle write it out again under the same keys.
 * The nested Builder fills its own map and hands it to the private map-taking constructor. Because
 * every path spells the keys identically, a rename must be made in all of them at once.
 */
package com.nordevio.integration_module.presentation.details.video.zoom;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Instances expose only getters, so changing a value means going through Builder, which produces a
 * new instance.
 */
public class ZoomIntegrationDetailsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; every value here is a String, which is why each getter
   * casts. Builder uses the same shape so the two can copy into each other with putAll.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two from* factories, which fill the map themselves key by key.
   */
  private ZoomIntegrationDetailsFragmentArgs() {
  }

  /**
   * Used only by Builder.build; putAll copies the entries, so later Builder setter calls do not
   * alter an instance already built.
   */
  private ZoomIntegrationDetailsFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoomIntegrationDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZoomIntegrationDetailsFragmentArgs __result = new ZoomIntegrationDetailsFragmentArgs();
    // Setting the loader before any read ensures values unparcelled from the Bundle are resolved
    // with this class's loader.
    bundle.setClassLoader(ZoomIntegrationDetailsFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw, so a bundle lacking the id fails here
    // rather than later in a getter.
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
    // This key must be present, but unlike the other two its value may be null; a bundle holding
    // initialManagementTab mapped to null yields an instance whose getter returns null.
    if (bundle.containsKey("initialManagementTab")) {
      String initialManagementTab;
      initialManagementTab = bundle.getString("initialManagementTab");
      __result.arguments.put("initialManagementTab", initialManagementTab);
    } else {
      throw new IllegalArgumentException("Required argument \"initialManagementTab\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same presence and null rules as fromBundle. contains() tells absent keys from keys
   * stored with null, and a stored non-String value fails with ClassCastException at the
   * assignment from get().
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoomIntegrationDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ZoomIntegrationDetailsFragmentArgs __result = new ZoomIntegrationDetailsFragmentArgs();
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
    if (savedStateHandle.contains("initialManagementTab")) {
      String initialManagementTab;
      initialManagementTab = savedStateHandle.get("initialManagementTab");
      __result.arguments.put("initialManagementTab", initialManagementTab);
    } else {
      throw new IllegalArgumentException("Required argument \"initialManagementTab\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Returns whatever the factory or Builder stored; it is never null, because both entry paths
   * reject a null id.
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
   * Can return null when the source held this key with a null value, since no path checks it.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getInitialManagementTab() {
    return (String) arguments.get("initialManagementTab");
  }

  /**
   * Writes only keys present in the map, each with putString. Every construction path sets all
   * three keys, so fromBundle(args.toBundle()) rebuilds an equal instance, including when the tab
   * is null.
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
    if (arguments.containsKey("initialManagementTab")) {
      String initialManagementTab = (String) arguments.get("initialManagementTab");
      __result.putString("initialManagementTab", initialManagementTab);
    }
    return __result;
  }

  /**
   * Key-by-key copy into a new SavedStateHandle; it is the counterpart of fromSavedStateHandle and
   * follows the same round-trip rule as toBundle.
   */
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
    if (arguments.containsKey("initialManagementTab")) {
      String initialManagementTab = (String) arguments.get("initialManagementTab");
      __result.set("initialManagementTab", initialManagementTab);
    }
    return __result;
  }

  /**
   * For each key, first compares whether it is present in both maps, then compares the values with
   * null equal to null. The getClass check means an instance never equals an object of a different
   * class.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ZoomIntegrationDetailsFragmentArgs that = (ZoomIntegrationDetailsFragmentArgs) object;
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
    if (arguments.containsKey("initialManagementTab") != that.arguments.containsKey("initialManagementTab")) {
      return false;
    }
    if (getInitialManagementTab() != null ? !getInitialManagementTab().equals(that.getInitialManagementTab()) : that.getInitialManagementTab() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the three values in the same order as equals, using the 31 multiplier and counting null
   * as 0. For example, with all three null: 1*31=31, 31*31=961, 961*31=29791.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZoomIntegrationDetailsFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", integrationName=" + getIntegrationName()
        + ", initialManagementTab=" + getInitialManagementTab()
        + "}";
  }

  /**
   * Mutable staging area: start from an existing instance or from the three values, adjust with
   * the setters, then call build().
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setters on this Builder never change the original.
     */
    public Builder(@NonNull ZoomIntegrationDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * A null id or name throws IllegalArgumentException; the tab is stored as given, null
     * included.
     */
    public Builder(@NonNull String integrationId, @NonNull String integrationName,
        @NonNull String initialManagementTab) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    public ZoomIntegrationDetailsFragmentArgs build() {
      ZoomIntegrationDetailsFragmentArgs result = new ZoomIntegrationDetailsFragmentArgs(arguments);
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

    /**
     * Has no null check, matching how the from* factories treat this key.
     */
    @NonNull
    public Builder setInitialManagementTab(@NonNull String initialManagementTab) {
      this.arguments.put("initialManagementTab", initialManagementTab);
      return this;
    }

    /**
     * Let callers inspect the staged values before build(); these read the Builder's own map, not
     * any built instance.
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

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInitialManagementTab() {
      return (String) arguments.get("initialManagementTab");
    }
  }
}
