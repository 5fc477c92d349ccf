/*
 * Describes the three navigation actions available from the Zoom details screen. Each is a
 * NavDirections object pairing an R.id action id with a Bundle of arguments. Static factories
 * create each action, and setters on the returned object change single arguments and return it for
 * chaining. The navigation library then reads getActionId and getArguments. Each action keeps its
 * values in its own map, checks non-null arguments on entry, and converts them to Bundle entries
 * only in getArguments.
 */
package com.nordevio.integration_module.presentation.details.video.zoom;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.nordevio.integration_module.R;
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories; the private constructor prevents instances.
 */
public class ZoomIntegrationDetailsFragmentDirections {
  private ZoomIntegrationDetailsFragmentDirections() {
  }

  /**
   * platformId and logoUrl may be null and are stored as such; a null integrationName makes the
   * constructor throw IllegalArgumentException.
   */
  @NonNull
  public static OpenZoomManagement openZoomManagement(@NonNull String integrationName,
      @Nullable String platformId, @Nullable String logoUrl) {
    return new OpenZoomManagement(integrationName, platformId, logoUrl);
  }

  /**
   * Unlike the other two actions, the tab here is a VideoIntegrationManagementDestination object
   * rather than a String, and it is required.
   */
  @NonNull
  public static OpenZoomManagementTabs openZoomManagementTabs(@NonNull String integrationName,
      @Nullable String platformId,
      @NonNull VideoIntegrationManagementDestination initialManagementTab) {
    return new OpenZoomManagementTabs(integrationName, platformId, initialManagementTab);
  }

  /**
   * Builds an action carrying the same three keys, with the same null rules, that
   * ZoomIntegrationDetailsFragmentArgs reads.
   */
  @NonNull
  public static OpenGoogleMeetFragment openGoogleMeetFragment(@NonNull String integrationId,
      @NonNull String integrationName, @NonNull String initialManagementTab) {
    return new OpenGoogleMeetFragment(integrationId, integrationName, initialManagementTab);
  }

  /**
   * Action identified by R.id.openZoomManagement, with one required string and two optional ones.
   */
  public static class OpenZoomManagement implements NavDirections {
    /**
     * Map from argument name to value; each of the three keys is put once in the constructor and
     * only replaced afterwards, never removed.
     */
    private final HashMap arguments = new HashMap();

    private OpenZoomManagement(@NonNull String integrationName, @Nullable String platformId,
        @Nullable String logoUrl) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      // Stored even when null, so getArguments still writes these keys and a reader of the Bundle
      // finds them present with a null value.
      this.arguments.put("platformId", platformId);
      this.arguments.put("logoUrl", logoUrl);
    }

    @NonNull
    public OpenZoomManagement setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public OpenZoomManagement setPlatformId(@Nullable String platformId) {
      this.arguments.put("platformId", platformId);
      return this;
    }

    @NonNull
    public OpenZoomManagement setLogoUrl(@Nullable String logoUrl) {
      this.arguments.put("logoUrl", logoUrl);
      return this;
    }

    /**
     * Builds a fresh Bundle on every call, so setter calls made after a Bundle was returned are
     * not reflected in that Bundle.
     */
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
      if (arguments.containsKey("logoUrl")) {
        String logoUrl = (String) arguments.get("logoUrl");
        __result.putString("logoUrl", logoUrl);
      }
      return __result;
    }

    /**
     * The identifier the navigation controller uses to choose where to go; the Bundle only
     * supplies that destination's inputs.
     */
    @Override
    @IdRes
    public int getActionId() {
      return R.id.openZoomManagement;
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

    /**
     * Two actions are equal when each key has the same presence and equal values in both (null
     * equals null) and the action ids match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenZoomManagement that = (OpenZoomManagement) object;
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

    /**
     * Hashes the same fields as equals, with the action id as the last term. For example, name "a"
     * with both optionals null: 31+97=128, 128*31=3968, 3968*31=123008, then 123008*31+actionId =
     * 3813248+actionId, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + (getPlatformId() != null ? getPlatformId().hashCode() : 0);
      result = 31 * result + (getLogoUrl() != null ? getLogoUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenZoomManagement(actionId=" + getActionId() + "){"
          + "integrationName=" + getIntegrationName()
          + ", platformId=" + getPlatformId()
          + ", logoUrl=" + getLogoUrl()
          + "}";
    }
  }

  /**
   * Action identified by R.id.openZoomManagementTabs that also carries the management tab to open.
   */
  public static class OpenZoomManagementTabs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private OpenZoomManagementTabs(@NonNull String integrationName, @Nullable String platformId,
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      this.arguments.put("platformId", platformId);
      // The name is stored before this check, but the exception discards the half-built object, so
      // no partial instance escapes.
      if (initialManagementTab == null) {
        throw new IllegalArgumentException("Argument \"initialManagementTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    public OpenZoomManagementTabs setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public OpenZoomManagementTabs setPlatformId(@Nullable String platformId) {
      this.arguments.put("platformId", platformId);
      return this;
    }

    /**
     * Rejects null just as the constructor does, so the stored tab is never null once the object
     * exists.
     */
    @NonNull
    public OpenZoomManagementTabs setInitialManagementTab(
        @NonNull VideoIntegrationManagementDestination initialManagementTab) {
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
      // The tab is an object type, so the Bundle call is chosen at run time. It uses putParcelable
      // when the class is Parcelable or the value is null, and putSerializable when the class is
      // Serializable, which holds for any enum. Otherwise it throws UnsupportedOperationException
      // each time the Bundle is built.
      if (arguments.containsKey("initialManagementTab")) {
        VideoIntegrationManagementDestination initialManagementTab = (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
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

    @Override
    @IdRes
    public int getActionId() {
      return R.id.openZoomManagementTabs;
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

    /**
     * Returns the stored object itself, the same reference the factory or setter received.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public VideoIntegrationManagementDestination getInitialManagementTab() {
      return (VideoIntegrationManagementDestination) arguments.get("initialManagementTab");
    }

    /**
     * The tab comparison uses VideoIntegrationManagementDestination's own equals, so equality of
     * actions depends on how that type defines it.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenZoomManagementTabs that = (OpenZoomManagementTabs) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Hashes the same fields as equals, with the tab's own hashCode in third place and the action
     * id last.
     */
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
      return "OpenZoomManagementTabs(actionId=" + getActionId() + "){"
          + "integrationName=" + getIntegrationName()
          + ", platformId=" + getPlatformId()
          + ", initialManagementTab=" + getInitialManagementTab()
          + "}";
    }
  }

  /**
   * Action identified by R.id.openGoogleMeetFragment. As in ZoomIntegrationDetailsFragmentArgs,
   * the id and name must be non-null while the tab string may be null.
   */
  public static class OpenGoogleMeetFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private OpenGoogleMeetFragment(@NonNull String integrationId, @NonNull String integrationName,
        @NonNull String initialManagementTab) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      // No null check for the tab, so a null value is stored and later written to the Bundle under
      // its key.
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @NonNull
    public OpenGoogleMeetFragment setIntegrationId(@NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @NonNull
    public OpenGoogleMeetFragment setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @NonNull
    public OpenGoogleMeetFragment setInitialManagementTab(@NonNull String initialManagementTab) {
      this.arguments.put("initialManagementTab", initialManagementTab);
      return this;
    }

    /**
     * All three values are Strings, so each goes in with putString and no run-time type dispatch
     * is needed.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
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
    @IdRes
    public int getActionId() {
      return R.id.openGoogleMeetFragment;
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

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInitialManagementTab() {
      return (String) arguments.get("initialManagementTab");
    }

    /**
     * Same rules as the other actions: key presence, null-aware value equality for all three keys,
     * then the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenGoogleMeetFragment that = (OpenGoogleMeetFragment) object;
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

    /**
     * Folds id, name and tab in order with the 31 multiplier, null counting as 0, and adds the
     * action id last.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id before the arguments, which tells actions apart in logs when their
     * argument values match.
     */
    @Override
    public String toString() {
      return "OpenGoogleMeetFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + ", initialManagementTab=" + getInitialManagementTab()
          + "}";
    }
  }
}
