/*
 * Holds the three navigation arguments of a Zoom management screen, integrationName, platformId
 * and logoUrl, in a private map keyed by argument name. fromBundle and fromSavedStateHandle read
 * them back and throw IllegalArgumentException when any key is absent or when integrationName is
 * null. platformId and logoUrl may be null, but their keys must still be present. toBundle and
 * toSavedStateHandle write back every key the map holds, so a value read in and written out
 * survives the round trip. Builder creates or changes argument sets and copies its map into each
 * instance it builds.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ZoomManagementFragmentArgs implements NavArgs {
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static readers, which fill the map themselves before returning.
   */
  private ZoomManagementFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ZoomManagementFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoomManagementFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZoomManagementFragmentArgs __result = new ZoomManagementFragmentArgs();
    // The class loader is set before any value is read, so the Bundle unmarshals its contents with
    // this app's loader instead of the framework's.
    bundle.setClassLoader(ZoomManagementFragmentArgs.class.getClassLoader());
    // A missing key is an error even though the value may later be checked separately: there is no
    // default to fall back on.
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
    if (bundle.containsKey("platformId")) {
      String platformId;
      // A present key with a null value is accepted and stored as null. Only absence of the key is
      // rejected.
      platformId = bundle.getString("platformId");
      __result.arguments.put("platformId", platformId);
    } else {
      throw new IllegalArgumentException("Required argument \"platformId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("logoUrl")) {
      String logoUrl;
      logoUrl = bundle.getString("logoUrl");
      __result.arguments.put("logoUrl", logoUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"logoUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoomManagementFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ZoomManagementFragmentArgs __result = new ZoomManagementFragmentArgs();
    // Applies the same presence and null rules as fromBundle, but reads the values from a
    // SavedStateHandle, so no class loader setup is needed.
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
    if (savedStateHandle.contains("platformId")) {
      String platformId;
      platformId = savedStateHandle.get("platformId");
      __result.arguments.put("platformId", platformId);
    } else {
      throw new IllegalArgumentException("Required argument \"platformId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("logoUrl")) {
      String logoUrl;
      logoUrl = savedStateHandle.get("logoUrl");
      __result.arguments.put("logoUrl", logoUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"logoUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getIntegrationName() {
    // Not null for any instance of this class, because every path that fills the map either
    // rejects a null integrationName or copies a map that already did.
    return (String) arguments.get("integrationName");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPlatformId() {
    // Returns null both when the stored value is null and when the key is absent; use the map's
    // key presence, not this value, to tell the two apart.
    return (String) arguments.get("platformId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLogoUrl() {
    return (String) arguments.get("logoUrl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only the keys present in the map. Every instance built by the readers or the Builder
    // holds all three keys, so all three are written, null strings included.
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.putString("integrationName", integrationName);
    }
    if (arguments.containsKey("platformId")) {
      String platformId = (String) arguments.get("platformId");
      __result.putString("platformId", platformId);
    }
    if (arguments.containsKey("logoUrl")) {
      String logoUrl = (String) arguments.get("logoUrl");
      __result.putString("logoUrl", logoUrl);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key by key, so fromSavedStateHandle can read the result back under the same
    // presence rules.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.set("integrationName", integrationName);
    }
    if (arguments.containsKey("platformId")) {
      String platformId = (String) arguments.get("platformId");
      __result.set("platformId", platformId);
    }
    if (arguments.containsKey("logoUrl")) {
      String logoUrl = (String) arguments.get("logoUrl");
      __result.set("logoUrl", logoUrl);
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
    ZoomManagementFragmentArgs that = (ZoomManagementFragmentArgs) object;
    // Key presence is compared before the values. Otherwise a missing key and a key mapped to null
    // would look equal, since the getter returns null for both.
    if (arguments.containsKey("integrationName") != that.arguments.containsKey("integrationName")) {
      return false;
    }
    if (getIntegrationName() != null ? !getIntegrationName().equals(that.getIntegrationName()) : that.getIntegrationName() != null) {
      return false;
    }
    if (arguments.containsKey("platformId") != that.arguments.containsKey("platformId")) {
      return false;
    }
    if (getPlatformId() != null ? !getPlatformId().equals(that.getPlatformId()) : that.getPlatformId() != null) {
      return false;
    }
    if (arguments.containsKey("logoUrl") != that.arguments.containsKey("logoUrl")) {
      return false;
    }
    if (getLogoUrl() != null ? !getLogoUrl().equals(that.getLogoUrl()) : that.getLogoUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses a 31-multiplier fold in which a null field adds 0. With all three fields null the
    // result is ((1·31)·31)·31 = 29791. Key presence is ignored here, which still keeps equal
    // objects on equal hashes.
    int result = 1;
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
    result = 31 * result + (getLogoUrl() != null ? getLogoUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZoomManagementFragmentArgs{"
        + "integrationName=" + getIntegrationName()
        + ", platformId=" + getPlatformId()
        + ", logoUrl=" + getLogoUrl()
        + "}";
  }

  /**
   * Mutable staging map for building argument sets. Each build() snapshots the current entries.
   */
  public static final class Builder {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries, so the setters never change that
     * instance.
     */
    public Builder(ZoomManagementFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * All three keys are put even when a nullable value is null. This keeps the built args
     * consistent with what fromBundle requires.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String integrationName, @Nullable String platformId,
        @Nullable String logoUrl) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("platformId", platformId);
      this.arguments.put("logoUrl", logoUrl);
    }

    @NonNull
    public ZoomManagementFragmentArgs build() {
      // The private constructor copies the map, so the Builder can keep being changed and reused
      // after build without altering earlier results.
      ZoomManagementFragmentArgs result = new ZoomManagementFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIntegrationName(@NonNull String integrationName) {
      // Rejects null at set time, so the non-null rule for integrationName holds before build() is
      // ever called.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public Builder setPlatformId(@Nullable String platformId) {
      this.arguments.put("platformId", platformId);
      return this;
    }

    @NonNull
    public Builder setLogoUrl(@Nullable String logoUrl) {
      this.arguments.put("logoUrl", logoUrl);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationName() {
      return (String) arguments.get("integrationName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlatformId() {
      return (String) arguments.get("platformId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLogoUrl() {
      return (String) arguments.get("logoUrl");
    }
  }
}
