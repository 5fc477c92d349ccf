/*
 * Holds the three string arguments a navigation destination receives (integrationName, platformId,
 * logoUrl) in a raw map keyed by those names, and converts them to and from a Bundle or a
 * SavedStateHandle. fromBundle and fromSavedStateHandle read the keys in a fixed order and throw
 * IllegalArgumentException at the first absent one, and integrationName is also rejected when
 * null. An instance from either factory or from the three-argument Builder therefore holds all
 * three keys. The Builder collects values in its own map, and build() copies that map into a new
 * instance. toBundle and toSavedStateHandle write back only the keys present, under the same names
 * the factories read.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GoogleMeetManagementFragmentArgs implements NavArgs {
  /**
   * Single store read by every getter, serializer, equals and hashCode; its keys are the literal
   * argument names and must match the names used in the Bundle or SavedStateHandle.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance for the factory methods, which fill arguments key by key before returning it.
   */
  private GoogleMeetManagementFragmentArgs() {
  }

  /**
   * Copies the given map instead of keeping it, so a Builder that keeps calling setters after
   * build() leaves this instance unchanged.
   */
  @SuppressWarnings("unchecked")
  private GoogleMeetManagementFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Keys are checked in the order integrationName, platformId, logoUrl, and the first missing one
   * aborts. A bundle lacking both platformId and logoUrl reports only platformId.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static GoogleMeetManagementFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GoogleMeetManagementFragmentArgs __result = new GoogleMeetManagementFragmentArgs();
    // Set before any read so values in the bundle are unmarshalled with this app's class loader.
    bundle.setClassLoader(GoogleMeetManagementFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("integrationName")) {
      String integrationName;
      integrationName = bundle.getString("integrationName");
      // A key that is present but mapped to null gets its own message, separate from a missing
      // key.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationName", integrationName);
    } else {
      throw new IllegalArgumentException("Required argument \"integrationName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("platformId")) {
      String platformId;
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

  /**
   * Same keys, order and checks as fromBundle, read from a SavedStateHandle; no class loader is
   * set on this path.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static GoogleMeetManagementFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GoogleMeetManagementFragmentArgs __result = new GoogleMeetManagementFragmentArgs();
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

  /**
   * Casts the stored value to String; on an instance from either factory this key is present and
   * non-null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getIntegrationName() {
    return (String) arguments.get("integrationName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPlatformId() {
    return (String) arguments.get("platformId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLogoUrl() {
    return (String) arguments.get("logoUrl");
  }

  /**
   * Each present key is written with putString under its own name, so fromBundle(toBundle())
   * yields an instance equal to this one.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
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

  /**
   * Mirror of toBundle for a fresh SavedStateHandle, readable back through fromSavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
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

  /**
   * Equal when each key is present in both maps or in neither and the values match by equals, with
   * null equal only to null. The presence check keeps an absent key distinct from a key mapped to
   * null.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    GoogleMeetManagementFragmentArgs that = (GoogleMeetManagementFragmentArgs) object;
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

  /**
   * Folds the three values in a fixed order with multiplier 31, counting null as 0, so equal
   * instances hash alike. With all three values null: 1 becomes 31, then 961, then 29791.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
    result = 31 * result + (getLogoUrl() != null ? getLogoUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GoogleMeetManagementFragmentArgs{"
        + "integrationName=" + getIntegrationName()
        + ", platformId=" + getPlatformId()
        + ", logoUrl=" + getLogoUrl()
        + "}";
  }

  /**
   * Mutable collector of the same three keys; one Builder can produce several instances because
   * build() copies the map each time.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of the original's entries, so setters here do not alter original.
     */
    public Builder(GoogleMeetManagementFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Throws IllegalArgumentException on a null integrationName before any value is stored.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String integrationName, @NonNull String platformId,
        @NonNull String logoUrl) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("platformId", platformId);
      this.arguments.put("logoUrl", logoUrl);
    }

    @NonNull
    public GoogleMeetManagementFragmentArgs build() {
      GoogleMeetManagementFragmentArgs result = new GoogleMeetManagementFragmentArgs(arguments);
      return result;
    }

    /**
     * Returns this so setters can be chained before build().
     */
    @NonNull
    public Builder setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public Builder setPlatformId(@NonNull String platformId) {
      this.arguments.put("platformId", platformId);
      return this;
    }

    @NonNull
    public Builder setLogoUrl(@NonNull String logoUrl) {
      this.arguments.put("logoUrl", logoUrl);
      return this;
    }

    /**
     * Reads the builder's own map, reflecting setter calls that no built instance has yet.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationName() {
      return (String) arguments.get("integrationName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPlatformId() {
      return (String) arguments.get("platformId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLogoUrl() {
      return (String) arguments.get("logoUrl");
    }
  }
}
