/*
 * Holds the arguments a navigation destination receives: two strings, integrationName and
 * platformId, and a VideoIntegrationManagementDestination named initialManagementTab. They sit in
 * a raw map keyed by those names and convert to and from a Bundle or a SavedStateHandle. The
 * factories read the keys in a fixed order and throw IllegalArgumentException at the first missing
 * one, and integrationName and initialManagementTab are also rejected when null. The destination
 * value travels as a Parcelable or a Serializable, chosen at run time by testing its class with
 * isAssignableFrom; a class that is neither makes the Bundle read and both writers throw
 * UnsupportedOperationException. The Builder fills its own map, and build() copies it into a new
 * instance.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination;

import java.io.Serializable;
import java.util.HashMap;

public class GoogleMeetManagementTabsFragmentArgs implements NavArgs {
  /**
   * Single store read by every getter, serializer, equals and hashCode; keys are the literal
   * argument names shared with the Bundle and SavedStateHandle forms.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance that the factories fill key by key before returning it.
   */
  private GoogleMeetManagementTabsFragmentArgs() {
  }

  /**
   * Copies the map so later setter calls on the Builder do not reach this instance.
   */
  @SuppressWarnings("unchecked")
  private GoogleMeetManagementTabsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Checks run in the order integrationName, platformId, initialManagementTab, and the first
   * missing key aborts. A bundle lacking both platformId and initialManagementTab reports only
   * platformId.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static GoogleMeetManagementTabsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GoogleMeetManagementTabsFragmentArgs __result = new GoogleMeetManagementTabsFragmentArgs();
    // Set before reading so the destination value, if parcelled or serialized, is rebuilt with
    // this app's class loader.
    bundle.setClassLoader(GoogleMeetManagementTabsFragmentArgs.class.getClassLoader());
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
      platformId = bundle.getString("platformId");
      __result.arguments.put("platformId", platformId);
    } else {
      throw new IllegalArgumentException("Required argument \"platformId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab;
      // The test looks at the declared class, not the stored value, so it gives the same answer on
      // every call. An enum type passes the Serializable test because every Java enum implements
      // Serializable. If neither test holds, the read fails before the value is fetched.
      if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
        // Bundle.get returns the stored object, which is cast to the destination type; a value of
        // another type under this key throws ClassCastException here.
        initialManagementTab = (VideoIntegrationManagementDestination) bundle.get("initialManagementTab");
      } else {
        throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A null value is refused even though the key exists, so getInitialManagementTab on a
      // factory-built instance never returns null.
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("initialManagementTab", initialManagementTab);
    } else {
      throw new IllegalArgumentException("Required argument \"initialManagementTab\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Same key order and checks as fromBundle, read from a SavedStateHandle.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static GoogleMeetManagementTabsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GoogleMeetManagementTabsFragmentArgs __result = new GoogleMeetManagementTabsFragmentArgs();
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
      // get returns whatever object is stored under the key, so this path makes no Parcelable or
      // Serializable check before assigning it.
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
  @NonNull
  public String getPlatformId() {
    return (String) arguments.get("platformId");
  }

  /**
   * Casts the stored value back to the destination type; on a factory-built or Builder-built
   * instance it is non-null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public VideoIntegrationManagementDestination getInitialManagementTab() {
    return (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
  }

  /**
   * Strings go in with putString; the destination value goes in through the interface chosen
   * below, under the same key fromBundle reads.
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
    if (arguments.containsKey("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab = (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
      // Parcelable is tested first, so a class that implements both interfaces is written with
      // putParcelable.
      if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || initialManagementTab == null) {
        __result.putParcelable("initialManagementTab", Parcelable.class.cast(initialManagementTab));
      } else if (Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
        __result.putSerializable("initialManagementTab", Serializable.class.cast(initialManagementTab));
      } else {
        throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Makes the same interface choice as toBundle, so a value written here and read by
   * fromSavedStateHandle comes back as the same type.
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
    if (arguments.containsKey("initialManagementTab")) {
      VideoIntegrationManagementDestination initialManagementTab = (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
      // The value is cast to the chosen interface before being passed to set under the key
      // fromSavedStateHandle reads.
      if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || initialManagementTab == null) {
        __result.set("initialManagementTab", Parcelable.class.cast(initialManagementTab));
      } else if (Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
        __result.set("initialManagementTab", Serializable.class.cast(initialManagementTab));
      } else {
        throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Equal when each key is present in both maps or in neither and the values match by equals, with
   * null equal only to null. For an enum destination type, equals on initialManagementTab compares
   * the constants themselves.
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
    GoogleMeetManagementTabsFragmentArgs that = (GoogleMeetManagementTabsFragmentArgs) object;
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
    if (arguments.containsKey("initialManagementTab") != that.arguments.containsKey("initialManagementTab")) {
      return false;
    }
    if (getInitialManagementTab() != null ? !getInitialManagementTab().equals(that.getInitialManagementTab()) : that.getInitialManagementTab() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the three values in a fixed order with multiplier 31, counting null as 0. With all three
   * values null: 1 becomes 31, then 961, then 29791.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
    result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GoogleMeetManagementTabsFragmentArgs{"
        + "integrationName=" + getIntegrationName()
        + ", platformId=" + getPlatformId()
        + ", initialManagementTab=" + getInitialManagementTab()
        + "}";
  }

  /**
   * Mutable collector of the same three keys; each build() call copies the map, so one Builder can
   * produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of the original's entries; setters here do not alter original.
     */
    public Builder(GoogleMeetManagementTabsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * integrationName is checked before anything is stored, and initialManagementTab is checked
     * just before it is stored. Either null throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String integrationName, @NonNull String platformId,
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("platformId", platformId);
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    public GoogleMeetManagementTabsFragmentArgs build() {
      GoogleMeetManagementTabsFragmentArgs result = new GoogleMeetManagementTabsFragmentArgs(arguments);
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

    /**
     * Rejects null, keeping the rule that initialManagementTab is always present and non-null in a
     * built instance.
     */
    @NonNull
    public Builder setInitialManagementTab(
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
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
    public VideoIntegrationManagementDestination getInitialManagementTab() {
      return (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
    }
  }
}
