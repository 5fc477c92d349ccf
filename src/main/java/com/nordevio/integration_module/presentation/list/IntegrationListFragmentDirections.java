/*
 * Builds the navigation actions that lead out of the integration list, one nested class per detail
 * screen, each created by the matching static factory at the top. Every nested class implements
 * androidx NavDirections, so navigation code reads getActionId for the action resource and
 * getArguments for the Bundle of string arguments. Each instance keeps its values in a private raw
 * HashMap keyed by argument name. Constructors and setters write that map; getters, getArguments,
 * equals, hashCode and toString all read it. The Zoom and Google Meet actions carry a third,
 * nullable initialManagementTab beside the id and name that all six carry.
 */
package com.nordevio.integration_module.presentation.list;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.nordevio.integration_module.R;

import java.util.HashMap;

/**
 * Static-only holder: callers get a nested directions object from one of the six factory methods
 * and never an instance of this class.
 */
public class IntegrationListFragmentDirections {
  /**
   * Private, so the class cannot be instantiated and is reached only through its static factories.
   */
  private IntegrationListFragmentDirections() {
  }

  @NonNull
  public static OpenDefaultIntegrationDetailFragment openDefaultIntegrationDetailFragment(
      @NonNull String integrationId, @NonNull String integrationName) {
    return new OpenDefaultIntegrationDetailFragment(integrationId, integrationName);
  }

  /**
   * Same contract as the other two-argument factories: the constructor validates both strings and
   * stores them under the keys integrationId and integrationName.
   */
  @NonNull
  public static OpenInstagramIntegrationDetailFragment openInstagramIntegrationDetailFragment(
      @NonNull String integrationId, @NonNull String integrationName) {
    return new OpenInstagramIntegrationDetailFragment(integrationId, integrationName);
  }

  @NonNull
  public static OpenGoogleReviewsIntegrationDetailFragment openGoogleReviewsIntegrationDetailFragment(
      @NonNull String integrationId, @NonNull String integrationName) {
    return new OpenGoogleReviewsIntegrationDetailFragment(integrationId, integrationName);
  }

  @NonNull
  public static OpenSetmoreReviewsIntegrationDetailFragment openSetmoreReviewsIntegrationDetailFragment(
      @NonNull String integrationId, @NonNull String integrationName) {
    return new OpenSetmoreReviewsIntegrationDetailFragment(integrationId, integrationName);
  }

  /**
   * A null initialManagementTab is allowed and is still stored under its key, so the resulting
   * Bundle always contains that key, possibly with a null value.
   */
  @NonNull
  public static OpenZoomIntegrationDetailFragment openZoomIntegrationDetailFragment(
      @NonNull String integrationId, @NonNull String integrationName,
      @Nullable String initialManagementTab) {
    return new OpenZoomIntegrationDetailFragment(integrationId, integrationName, initialManagementTab);
  }

  /**
   * Mirrors the Zoom factory: three strings, the last nullable, and the first two checked for null
   * by the constructor.
   */
  @NonNull
  public static OpenGoogleMeetIntegrationDetailFragment openGoogleMeetIntegrationDetailFragment(
      @NonNull String integrationId, @NonNull String integrationName,
      @Nullable String initialManagementTab) {
    return new OpenGoogleMeetIntegrationDetailFragment(integrationId, integrationName, initialManagementTab);
  }

  /**
   * Action towards the Zoom detail screen, carrying an id, a name and an optional management tab;
   * setters return this, so calls can be chained after the factory.
   */
  public static class OpenZoomIntegrationDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenZoomIntegrationDetailFragment(@NonNull String integrationId,
        @NonNull String integrationName, @Nullable String initialManagementTab) {
      // Id is stored before the name is checked, so a null name throws while the map already holds
      // the id; the object is never returned in that case.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      // Put even when null, so after construction containsKey is true for all three keys and
      // getArguments copies all three.
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenZoomIntegrationDetailFragment setIntegrationId(@NonNull String integrationId) {
      // On null it throws before writing, so the earlier id stays in place and the object keeps
      // its non-null invariant.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenZoomIntegrationDetailFragment setIntegrationName(@NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenZoomIntegrationDetailFragment setInitialManagementTab(
        @Nullable String initialManagementTab) {
      // Null is accepted and overwrites the earlier tab with null; the key is never removed.
      this.arguments.put("initialManagementTab", initialManagementTab);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so editing the returned Bundle does not affect this
      // object or later calls.
      Bundle __result = new Bundle();
      if (arguments.containsKey("integrationId")) {
        String integrationId = (String) arguments.get("integrationId");
        __result.putString("integrationId", integrationId);
      }
      if (arguments.containsKey("integrationName")) {
        String integrationName = (String) arguments.get("integrationName");
        __result.putString("integrationName", integrationName);
      }
      // Always true for this class, because the constructor puts the tab key; a null tab is
      // written into the Bundle as a null string.
      if (arguments.containsKey("initialManagementTab")) {
        String initialManagementTab = (String) arguments.get("initialManagementTab");
        __result.putString("initialManagementTab", initialManagementTab);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Fixed resource id for this action; equals and hashCode both include it alongside the
      // argument values.
      return R.id.openZoomIntegrationDetailFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationId() {
      // The @NonNull promise holds because both the constructor and setIntegrationId reject null
      // before storing.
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
      // Can return null, which here only means a null tab was stored, since the key is always
      // present.
      return (String) arguments.get("initialManagementTab");
    }

    @Override
    public boolean equals(Object object) {
      // Equality needs the same runtime class, then, for each key, matching presence and null-safe
      // equal values, and finally the same action id. Example: two instances with id "7", name
      // "Zoom" and tab null are equal; calling setInitialManagementTab("x") on one makes them
      // unequal.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenZoomIntegrationDetailFragment that = (OpenZoomIntegrationDetailFragment) object;
      if (arguments.containsKey("integrationId") != that.arguments.containsKey("integrationId")) {
        return false;
      }
      // Null-safe check: when this side is null the two match only if the other side is null too;
      // otherwise String.equals decides.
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
      // Both objects are of this class, so their action ids are the same constant and this check
      // never fails here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts at 1 and folds each value as 31 * result + hash, with null adding 0. Example: if
      // the id were "a" (hash 97), result becomes 31 * 1 + 97 = 128 before the name is folded in.
      // Overflow wraps silently.
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
      // The action id is folded in last, matching the final check in equals, so equal objects
      // always produce equal hashes.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // String concatenation prints a null tab as the text null, so toString never throws on the
      // nullable argument.
      return "OpenZoomIntegrationDetailFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + ", initialManagementTab=" + getInitialManagementTab()
          + "}";
    }
  }

  /**
   * Two-argument action towards the Setmore reviews detail screen; it has no tab key, so its
   * Bundle holds exactly integrationId and integrationName.
   */
  public static class OpenSetmoreReviewsIntegrationDetailFragment implements NavDirections {
    /**
     * Holds only the two keys the constructor puts; no method here removes a key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenSetmoreReviewsIntegrationDetailFragment(@NonNull String integrationId,
        @NonNull String integrationName) {
      // Same ordering as the Zoom constructor: the id is validated and stored first, then the
      // name.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenSetmoreReviewsIntegrationDetailFragment setIntegrationId(
        @NonNull String integrationId) {
      // Rejects null before writing, so a failed call leaves the stored id unchanged.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenSetmoreReviewsIntegrationDetailFragment setIntegrationName(
        @NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Both keys are always present after construction, so both conditions hold and the Bundle
      // gets two string entries.
      Bundle __result = new Bundle();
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

    @Override
    @IdRes
    public int getActionId() {
      // This resource id is what sets this action apart from the other five.
      return R.id.openSetmoreReviewsIntegrationDetailFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenSetmoreReviewsIntegrationDetailFragment that = (OpenSetmoreReviewsIntegrationDetailFragment) object;
      // A presence mismatch on a key means unequal even before the values are compared.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same 31-based fold as the three-argument classes, minus the tab term, so the hash covers
      // the id, the name and the action id.
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the action id first so log lines can tell apart actions with the same id and
      // name.
      return "OpenSetmoreReviewsIntegrationDetailFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + "}";
    }
  }

  /**
   * Action towards the Instagram detail screen with the same two non-null string arguments and the
   * same map-based storage as the Setmore action.
   */
  public static class OpenInstagramIntegrationDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenInstagramIntegrationDetailFragment(@NonNull String integrationId,
        @NonNull String integrationName) {
      // Throws IllegalArgumentException naming the argument, so a null surfaces at creation rather
      // than at the destination.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenInstagramIntegrationDetailFragment setIntegrationId(
        @NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenInstagramIntegrationDetailFragment setIntegrationName(
        @NonNull String integrationName) {
      // Non-null name required; on success the old name is replaced and the same object is
      // returned for chaining.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Copies the map's values into a new Bundle under the same key names that the getters read.
      Bundle __result = new Bundle();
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

    @Override
    @IdRes
    public int getActionId() {
      // Distinct action resource, so equals and hashCode differ between classes even for identical
      // arguments.
      return R.id.openInstagramIntegrationDetailFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Safe cast: the getClass comparison above guarantees the object is this exact class.
      OpenInstagramIntegrationDetailFragment that = (OpenInstagramIntegrationDetailFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Null guards stay in place although both values are always non-null in this class.
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenInstagramIntegrationDetailFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + "}";
    }
  }

  /**
   * Action towards the Google Reviews detail screen; identical in structure to the Instagram and
   * Setmore actions, differing only in its action id.
   */
  public static class OpenGoogleReviewsIntegrationDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenGoogleReviewsIntegrationDetailFragment(@NonNull String integrationId,
        @NonNull String integrationName) {
      // The id is checked first, so a call with both arguments null reports the id.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenGoogleReviewsIntegrationDetailFragment setIntegrationId(
        @NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenGoogleReviewsIntegrationDetailFragment setIntegrationName(
        @NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Produces a two-entry Bundle; nothing beyond the id and the name is passed.
      Bundle __result = new Bundle();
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

    @Override
    @IdRes
    public int getActionId() {
      return R.id.openGoogleReviewsIntegrationDetailFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Cast follows the class check, so only two Google Reviews actions can be compared field by
      // field.
      OpenGoogleReviewsIntegrationDetailFragment that = (OpenGoogleReviewsIntegrationDetailFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: with id "a" (hash 97), the running value is 128 before the name's hash is folded
      // as 31 * 128 + hash.
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenGoogleReviewsIntegrationDetailFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + "}";
    }
  }

  /**
   * Action towards the Google Meet detail screen; it keeps the nullable tab, just as the Zoom
   * action does.
   */
  public static class OpenGoogleMeetIntegrationDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenGoogleMeetIntegrationDetailFragment(@NonNull String integrationId,
        @NonNull String integrationName, @Nullable String initialManagementTab) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      // Stored unconditionally, so a null tab still produces a key that getArguments writes into
      // the Bundle.
      this.arguments.put("initialManagementTab", initialManagementTab);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenGoogleMeetIntegrationDetailFragment setIntegrationId(@NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenGoogleMeetIntegrationDetailFragment setIntegrationName(
        @NonNull String integrationName) {
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenGoogleMeetIntegrationDetailFragment setInitialManagementTab(
        @Nullable String initialManagementTab) {
      // Passing null clears the tab value while keeping the key present.
      this.arguments.put("initialManagementTab", initialManagementTab);
      return this;
    }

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
      // Always present here; a null value goes into the Bundle as a null string entry rather than
      // being left out.
      if (arguments.containsKey("initialManagementTab")) {
        String initialManagementTab = (String) arguments.get("initialManagementTab");
        __result.putString("initialManagementTab", initialManagementTab);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.openGoogleMeetIntegrationDetailFragment;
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
    @Nullable
    public String getInitialManagementTab() {
      // Null when no tab was requested.
      return (String) arguments.get("initialManagementTab");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenGoogleMeetIntegrationDetailFragment that = (OpenGoogleMeetIntegrationDetailFragment) object;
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
      // Never differs between two instances of this class, because both constructors put the tab
      // key.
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
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      // Null tab contributes 0, consistent with equals treating two null tabs as equal.
      result = 31 * result + (getInitialManagementTab() != null ? getInitialManagementTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenGoogleMeetIntegrationDetailFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + ", initialManagementTab=" + getInitialManagementTab()
          + "}";
    }
  }

  /**
   * Action towards the default integration detail screen; it carries the same two non-null
   * arguments as the other two-argument actions.
   */
  public static class OpenDefaultIntegrationDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenDefaultIntegrationDetailFragment(@NonNull String integrationId,
        @NonNull String integrationName) {
      // Validation mirrors the other constructors, so every factory rejects a null id or name the
      // same way.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenDefaultIntegrationDetailFragment setIntegrationId(@NonNull String integrationId) {
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenDefaultIntegrationDetailFragment setIntegrationName(
        @NonNull String integrationName) {
      // A null name throws here without touching the map.
      if (integrationName == null) {
        throw new IllegalArgumentException("Argument \"integrationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationName", integrationName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Fresh Bundle per call holding the two strings under their argument names.
      Bundle __result = new Bundle();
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

    @Override
    @IdRes
    public int getActionId() {
      // Action resource that the navigation code reads to choose the destination.
      return R.id.openDefaultIntegrationDetailFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Compares presence and value for the id and the name, then the action id, as in the other
      // two-argument classes.
      OpenDefaultIntegrationDetailFragment that = (OpenDefaultIntegrationDetailFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // 31-based fold over the id, the name and the action id; equal objects always hash alike.
      result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
      result = 31 * result + (getIntegrationName() != null ? getIntegrationName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Readable dump of the action id and both arguments; a value of this class is never null
      // here, since it is checked on entry.
      return "OpenDefaultIntegrationDetailFragment(actionId=" + getActionId() + "){"
          + "integrationId=" + getIntegrationId()
          + ", integrationName=" + getIntegrationName()
          + "}";
    }
  }
}
