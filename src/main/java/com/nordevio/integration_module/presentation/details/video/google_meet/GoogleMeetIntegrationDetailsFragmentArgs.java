/*
 * Carries the arguments of a navigation destination for an integration's details: a required
 * integration id and name, plus an initial management tab that must be present as a key but may
 * hold null. All values sit in one private map keyed by argument name; fromBundle,
 * fromSavedStateHandle and Builder.build are the only ways to create an instance, and each leaves
 * all three keys in the map. toBundle and toSavedStateHandle write every key back, a null tab
 * included, so a bundle from toBundle reads back through fromBundle as an equal instance.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GoogleMeetIntegrationDetailsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; a key mapped to null still counts as present, which
   * equals and the to methods rely on for initialManagementTab.
   */
  private final HashMap arguments = new HashMap();

  private GoogleMeetIntegrationDetailsFragmentArgs() {
  }

  private GoogleMeetIntegrationDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Checks integrationId, then integrationName, then initialManagementTab, throwing
   * IllegalArgumentException at the first failure; the first two must be non-null, while the tab
   * only has to exist as a key.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GoogleMeetIntegrationDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GoogleMeetIntegrationDetailsFragmentArgs __result = new GoogleMeetIntegrationDetailsFragmentArgs();
    // Set before the first read because the bundle unparcels its contents with this loader.
    bundle.setClassLoader(GoogleMeetIntegrationDetailsFragmentArgs.class.getClassLoader());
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
    // No null check here: a bundle that maps initialManagementTab to null is accepted, and only a
    // bundle lacking the key entirely is rejected.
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
   * Follows the same order and rules as fromBundle; a stored value that is not a String fails its
   * assignment with ClassCastException instead.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GoogleMeetIntegrationDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GoogleMeetIntegrationDetailsFragmentArgs __result = new GoogleMeetIntegrationDetailsFragmentArgs();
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
      // Stores whatever was found, null included, so getInitialManagementTab may return null.
      __result.arguments.put("initialManagementTab", initialManagementTab);
    } else {
      throw new IllegalArgumentException("Required argument \"initialManagementTab\" is missing and does not have an android:defaultValue");
    }
    return __result;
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

  /**
   * Unlike the other two getters this one returns null when the tab was passed as null, so callers
   * must handle that case.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public String getInitialManagementTab() {
    return (String) arguments.get("initialManagementTab");
  }

  /**
   * Writes all three keys; putString with a null tab still creates the key, so fromBundle's
   * presence check passes on the result.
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
   * Writes the same three keys as toBundle, with set, into a new handle.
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
   * A null tab on both sides counts as equal; a null on one side and a string on the other does
   * not.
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
    GoogleMeetIntegrationDetailsFragmentArgs that = (GoogleMeetIntegrationDetailsFragmentArgs) object;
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
   * Extends the two-value hash by one step: with id hash a, name hash b and tab hash c the result
   * is 31*(961+31a+b)+c, wrapping on overflow, and a null tab adds 0.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
    result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
    return result;
  }

  /**
   * A null tab prints as the word null through string concatenation.
   */
  @Override
  public String toString() {
    return "GoogleMeetIntegrationDetailsFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", integrationName=" + getIntegrationName()
        + ", initialManagementTab=" + getInitialManagementTab()
        + "}";
  }

  /**
   * Holds its own map; build copies it into the new instance, so the builder can be changed or
   * reused after build without touching earlier results.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies every key of an existing instance, a null tab included, so calling build with no
     * changes yields an equal instance.
     */
    public Builder(@NonNull GoogleMeetIntegrationDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Only the id and name are null-checked; the tab is stored unconditionally, so its key is
     * present even when the value is null.
     */
    public Builder(@NonNull String integrationId, @NonNull String integrationName,
        @Nullable String initialManagementTab) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public GoogleMeetIntegrationDetailsFragmentArgs build() {
      GoogleMeetIntegrationDetailsFragmentArgs result = new GoogleMeetIntegrationDetailsFragmentArgs(arguments);
      return result;
    }

    /**
     * Null-checked like the constructor, then returns this builder for chaining.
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
     * Accepts null without a check, which clears the tab value but keeps its key.
     */
    @NonNull
    public Builder setInitialManagementTab(@Nullable String initialManagementTab) {
      this.arguments.put("initialManagementTab", initialManagementTab);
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

    /**
     * Returns what the builder holds now, which may be null.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getInitialManagementTab() {
      return (String) arguments.get("initialManagementTab");
    }
  }
}
