/*
 * Builds the navigation actions that lead away from the Google Meet integration details screen,
 * with one NavDirections class for each destination. A caller picks a static factory method and
 * may adjust arguments through chained setters. It then hands the object to a NavController, which
 * reads getActionId for the action resource and getArguments for the Bundle the destination
 * receives. Each class keeps its arguments in a private map keyed by argument name, and those
 * names become the Bundle keys, so renaming a key here changes what the destination sees. Non-null
 * arguments are checked both at construction and in setters, while nullable ones are stored even
 * when null.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.nordevio.integration_module.R;
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination;

import java.io.Serializable;
import java.util.HashMap;

public class GoogleMeetIntegrationDetailsFragmentDirections {
  /**
   * Private, so the class is only a holder for the static factory methods and the nested direction
   * types.
   */
  private GoogleMeetIntegrationDetailsFragmentDirections() {
  }

  /**
   * Throws IllegalArgumentException if integrationId or integrationName is null.
   * initialManagementTab may be null; it is then sent as a null string in the Bundle.
   */
  @NonNull
  public static OpenZoomIntegrationDetailsFragment openZoomIntegrationDetailsFragment(
      @NonNull String integrationId, @NonNull String integrationName,
      @Nullable String initialManagementTab) {
    return new OpenZoomIntegrationDetailsFragment(integrationId, integrationName, initialManagementTab);
  }

  /**
   * Only integrationName is required. A null platformId or logoUrl is kept and written to the
   * Bundle as null.
   */
  @NonNull
  public static OpenGoogleMeetManagementFragment openGoogleMeetManagementFragment(
      @NonNull String integrationName, @Nullable String platformId, @Nullable String logoUrl) {
    return new OpenGoogleMeetManagementFragment(integrationName, platformId, logoUrl);
  }

  /**
   * Unlike openZoomIntegrationDetailsFragment, the initial tab here is a
   * VideoIntegrationManagementDestination value rather than a String, and it must be non-null.
   */
  @NonNull
  public static OpenGoogleMeetManagementTabsFragment openGoogleMeetManagementTabsFragment(
      @NonNull String integrationName, @Nullable String platformId,
      @NonNull VideoIntegrationManagementDestination initialManagementTab) {
    return new OpenGoogleMeetManagementTabsFragment(integrationName, platformId, initialManagementTab);
  }

  /**
   * Direction for R.id.openZoomIntegrationDetailsFragment, carrying integrationId, integrationName
   * and an optional initialManagementTab string.
   */
  public static class OpenZoomIntegrationDetailsFragment implements NavDirections {
    /**
     * Raw map from argument name to value. The constructor puts all three keys and nothing removes
     * them, so afterward containsKey is true for each key, and a stored null means the argument
     * was passed as null.
     */
    private final HashMap arguments = new HashMap();

    private OpenZoomIntegrationDetailsFragment(@NonNull String integrationId,
        @NonNull String integrationName, @Nullable String initialManagementTab) {
      // Each argument is validated in turn, so a null integrationName fails after integrationId
      // has been stored, but the half-filled object is never returned.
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

    /**
     * Setters mutate this instance and return it for chaining. Because equals and hashCode read
     * the map, changing an argument after the object is placed in a hashed collection changes its
     * hash.
     */
    @NonNull
    public OpenZoomIntegrationDetailsFragment setIntegrationId(@NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @NonNull
    public OpenZoomIntegrationDetailsFragment setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public OpenZoomIntegrationDetailsFragment setInitialManagementTab(
        @Nullable String initialManagementTab) {
      this.arguments.put("initialManagementTab", initialManagementTab);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each argument is copied with putString, nulls included. For example, a null
      // initialManagementTab yields a Bundle entry whose value is null rather than no entry.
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

    @Override
    public int getActionId() {
      // A fixed action resource that NavController uses to find the navigation action; it does not
      // depend on the arguments.
      return R.id.openZoomIntegrationDetailsFragment;
    }

    /**
     * The non-null result is guaranteed by the constructor and setter checks, since nothing else
     * writes this key.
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
    @Nullable
    public String getInitialManagementTab() {
      return (String) arguments.get("initialManagementTab");
    }

    /**
     * Two objects are equal when they share the same class and each argument matches by key
     * presence and by null-aware equals, with the action id compared last.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenZoomIntegrationDetailsFragment that = (OpenZoomIntegrationDetailsFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the three arguments and the action id with multiplier 31, in the same order equals
      // checks them. For example, with integrationId hash a, integrationName hash b and a null
      // tab, the result is 923521 + 29791a + 961b + actionId, wrapping on int overflow.
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Readable form for logging; null arguments print as the text null.
      return "OpenZoomIntegrationDetailsFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + ", initialManagementTab=" + getInitialManagementTab()
          + "}";
    }
  }

  /**
   * Direction for R.id.openGoogleMeetManagementFragment, with a required integrationName and an
   * optional platformId and logoUrl.
   */
  public static class OpenGoogleMeetManagementFragment implements NavDirections {
    /**
     * As in the other direction classes, all three keys are put at construction and never removed.
     */
    private final HashMap arguments = new HashMap();

    private OpenGoogleMeetManagementFragment(@NonNull String integrationName,
        @Nullable String platformId, @Nullable String logoUrl) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("platformId", platformId);
      this.arguments.put("logoUrl", logoUrl);
    }

    @NonNull
    public OpenGoogleMeetManagementFragment setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public OpenGoogleMeetManagementFragment setPlatformId(@Nullable String platformId) {
      this.arguments.put("platformId", platformId);
      return this;
    }

    @NonNull
    public OpenGoogleMeetManagementFragment setLogoUrl(@Nullable String logoUrl) {
      this.arguments.put("logoUrl", logoUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Every value is a string, so each one goes through putString. A missing key would be
      // skipped, but construction always stores all three.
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

    @Override
    public int getActionId() {
      return R.id.openGoogleMeetManagementFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenGoogleMeetManagementFragment that = (OpenGoogleMeetManagementFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With platformId and logoUrl null, each contributes 0, so the result reduces to 923521 +
      // 29791 times the integrationName hash + actionId.
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
      result = 31 * result + (getLogoUrl() != null ? getLogoUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenGoogleMeetManagementFragment(actionId=" + getActionId() + "){"
          + "integrationName=" + getIntegrationName()
          + ", platformId=" + getPlatformId()
          + ", logoUrl=" + getLogoUrl()
          + "}";
    }
  }

  /**
   * Direction for R.id.openGoogleMeetManagementTabsFragment. Its initialManagementTab is an object
   * rather than a string, so getArguments must choose how to store it in the Bundle.
   */
  public static class OpenGoogleMeetManagementTabsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private OpenGoogleMeetManagementTabsFragment(@NonNull String integrationName,
        @Nullable String platformId,
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("platformId", platformId);
      // If both required arguments are null, the integrationName check fires first, so the
      // exception message names integrationName.
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    public OpenGoogleMeetManagementTabsFragment setIntegrationName(
        @NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public OpenGoogleMeetManagementTabsFragment setPlatformId(@Nullable String platformId) {
      this.arguments.put("platformId", platformId);
      return this;
    }

    @NonNull
    public OpenGoogleMeetManagementTabsFragment setInitialManagementTab(
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
      // Rejects null as the constructor does, which keeps the non-null contract of
      // getInitialManagementTab.
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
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
        // The branch is chosen from the declared class, not from the value. A Parcelable type
        // always takes putParcelable, and so does a null value, because Class.cast(null) returns
        // null. An enum or any other Serializable type takes putSerializable, since Java enums are
        // Serializable.
        if (Parcelable.class.isAssignableFrom(VideoIntegrationManagementDestination.class) || initialManagementTab == null) {
          __result.putParcelable("initialManagementTab", Parcelable.class.cast(initialManagementTab));
        } else if (Serializable.class.isAssignableFrom(VideoIntegrationManagementDestination.class)) {
          __result.putSerializable("initialManagementTab", Serializable.class.cast(initialManagementTab));
        } else {
          // Reached only if the type is neither Parcelable nor Serializable. The failure surfaces
          // when the arguments are read, not when the direction is built.
          throw new UnsupportedOperationException(VideoIntegrationManagementDestination.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.openGoogleMeetManagementTabsFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenGoogleMeetManagementTabsFragment that = (OpenGoogleMeetManagementTabsFragment) object;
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
      // Compared with VideoIntegrationManagementDestination.equals, so the equality rules of the
      // tab type decide whether two directions match.
      if (getInitialManagementTab() != null ? !getInitialManagementTab().equals(that.getInitialManagementTab()) : that.getInitialManagementTab() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
      result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The tab prints through its own toString, while the other arguments print as plain strings.
      return "OpenGoogleMeetManagementTabsFragment(actionId=" + getActionId() + "){"
          + "integrationName=" + getIntegrationName()
          + ", platformId=" + getPlatformId()
          + ", initialManagementTab=" + getInitialManagementTab()
          + "}";
    }
  }
}
