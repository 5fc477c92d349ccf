/*
 * Holds the three navigation arguments of a Zoom management tabs screen, integrationName,
 * platformId and initialManagementTab, in a private map keyed by argument name. fromBundle and
 * fromSavedStateHandle require all three keys and reject a null integrationName or
 * initialManagementTab; platformId alone may be null. initialManagementTab is a
 * VideoIntegrationManagementDestination object rather than a string. Every read or write of it
 * therefore checks at run time whether that type is Parcelable or Serializable and chooses the
 * matching Bundle call. Builder creates or changes argument sets and copies its map into each
 * instance it builds.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination;

import java.io.Serializable;
import java.util.HashMap;

public class ZoomManagementTabsFragmentArgs implements NavArgs {
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static readers, which fill every key before returning.
   */
  private ZoomManagementTabsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ZoomManagementTabsFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later Builder changes do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoomManagementTabsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZoomManagementTabsFragmentArgs __result = new ZoomManagementTabsFragmentArgs();
    // Set before any read so the destination object stored in the Bundle is unmarshalled with a
    // loader that can find this app's classes.
    bundle.setClassLoader(ZoomManagementTabsFragmentArgs.class.getClassLoader());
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
    // platformId must be present as a key but may map to null.
    if (bundle.containsKey("platformId")) {
      String platformId;
      platformId = bundle.getString("platformId");
      __result.arguments.put("platformId", platformId);
    } else {
      throw new IllegalArgumentException("Required argument \"platformId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab;
      // The check is on the declared class, not on the stored value. If the type is neither
      // Parcelable nor Serializable, the read throws UnsupportedOperationException even when the
      // key is present.
      if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
        // bundle.get returns an untyped value; the cast throws ClassCastException if the key holds
        // an object of another type.
        initialManagementTab = (VideoIntegrationManagementDestination) bundle.get("initialManagementTab");
      } else {
        throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // Null is rejected after the cast, so a key explicitly set to null fails here rather than in
      // a later getter.
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("initialManagementTab", initialManagementTab);
    } else {
      throw new IllegalArgumentException("Required argument \"initialManagementTab\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoomManagementTabsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ZoomManagementTabsFragmentArgs __result = new ZoomManagementTabsFragmentArgs();
    // Follows the same presence and null rules as fromBundle, but reads typed values from the
    // SavedStateHandle without a class loader or type check.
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
    if (savedStateHandle.contains("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab;
      // The generic get is unchecked, so a stored value of the wrong type shows up as a
      // ClassCastException at this assignment.
      initialManagementTab = savedStateHandle.get("initialManagementTab");
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("initialManagementTab", initialManagementTab);
    } else {
      throw new IllegalArgumentException("Required argument \"initialManagementTab\" is missing and does not have an android:defaultValue");
    }
    return __result;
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
  @NonNull
  public VideoIntegrationManagementDestination getInitialManagementTab() {
    // Not null for any instance of this class, because every way of filling the map rejects a null
    // tab or copies a map that already did.
    return (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("integrationName")) {
      String integrationName = (String) arguments.get("integrationName");
      __result.putString("integrationName", integrationName);
    }
    // platformId is written even when null, keeping its key present so fromBundle accepts the
    // result.
    if (arguments.containsKey("platformId")) {
      String platformId = (String) arguments.get("platformId");
      __result.putString("platformId", platformId);
    }
    if (arguments.containsKey("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab = (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
      // Parcelable is tried first; the Serializable branch runs only when the type is not
      // Parcelable. A null value also takes the putParcelable branch, because casting null to
      // Parcelable succeeds and yields null.
      if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || initialManagementTab == null) {
        __result.putParcelable("initialManagementTab", Parcelable.class.cast(initialManagementTab));
      } else if (Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
        __result.putSerializable("initialManagementTab", Serializable.class.cast(initialManagementTab));
      } else {
        // Reached only when the destination type implements neither interface, which fails on
        // every call that has the key rather than on bad data.
        throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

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
    if (arguments.containsKey("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab = (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
      // Uses the same branch order as toBundle, so the handle receives the destination as the same
      // kind of value.
      if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || initialManagementTab == null) {
        __result.set("initialManagementTab", Parcelable.class.cast(initialManagementTab));
      } else if (Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
        __result.set("initialManagementTab", Serializable.class.cast(initialManagementTab));
      } else {
        throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Every instance holds all three keys, so the handle gets all three and fromSavedStateHandle
    // can read them back.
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
    ZoomManagementTabsFragmentArgs that = (ZoomManagementTabsFragmentArgs) object;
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
    // Presence is compared before value so an absent tab key and a null tab are not treated as
    // equal.
    if (arguments.containsKey("initialManagementTab") != that.arguments.containsKey("initialManagementTab")) {
      return false;
    }
    // Delegates to VideoIntegrationManagementDestination.equals, so argument equality follows that
    // type's own definition of equality.
    if (getInitialManagementTab() != null ? !getInitialManagementTab().equals(that.getInitialManagementTab()) : that.getInitialManagementTab() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses a 31-multiplier fold in which a null field adds 0. For example, with all fields null
    // the result is 1·31·31·31 = 29791. The tab contributes through its own hashCode.
    int result = 1;
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
    result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZoomManagementTabsFragmentArgs{"
        + "integrationName=" + getIntegrationName()
        + ", platformId=" + getPlatformId()
        + ", initialManagementTab=" + getInitialManagementTab()
        + "}";
  }

  /**
   * Mutable staging map for argument sets. Each build() takes a snapshot of it.
   */
  public static final class Builder {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so the setters here never alter that instance.
     */
    public Builder(ZoomManagementTabsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String integrationName, @Nullable String platformId,
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
      // The tab check comes after two puts, but the throw aborts construction, so no half-filled
      // Builder can be used.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      // Stored even when null so the built args keep the platformId key that the readers require.
      this.arguments.put("platformId", platformId);
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    public ZoomManagementTabsFragmentArgs build() {
      // The constructor copies the map, so a Builder reused after build does not change instances
      // it already produced.
      ZoomManagementTabsFragmentArgs result = new ZoomManagementTabsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIntegrationName(@NonNull String integrationName) {
      // Rejects null at set time, before build(), so a built instance never holds a null name.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public Builder setPlatformId(@Nullable String platformId) {
      // Null is allowed and kept as a present key, matching what fromBundle accepts for
      // platformId.
      this.arguments.put("platformId", platformId);
      return this;
    }

    @NonNull
    public Builder setInitialManagementTab(@NonNull VideoIntegrationManagementDestination initialManagementTab) {
      // Enforces the non-null tab rule at set time, the same rule the readers apply when reading
      // saved arguments.
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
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
    @NonNull
    public VideoIntegrationManagementDestination getInitialManagementTab() {
      return (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
    }
  }
}
