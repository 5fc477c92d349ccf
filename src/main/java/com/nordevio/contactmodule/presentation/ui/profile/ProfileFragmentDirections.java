/*
 * Builds navigation requests from the contact profile screen to three destinations: updates,
 * contact editing and adding a team member. The static factory methods are the only way to create
 * each request, because every nested class has a private constructor. Each request keeps its
 * arguments in a raw HashMap and offers chainable setters. It turns that map into a Bundle in
 * getArguments and reports a fixed action resource id, so the navigation library can use the
 * object as a NavDirections. Equality, hashing and text output are all derived from the same map
 * plus the action id.
 */
package com.nordevio.contactmodule.presentation.ui.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class ProfileFragmentDirections {
  /**
   * Private so the outer class is never instantiated and acts only as a namespace for the static
   * factories.
   */
  private ProfileFragmentDirections() {
  }

  /**
   * Passes both values straight to the private constructor, which throws IllegalArgumentException
   * on a null contactId; isStaff is primitive, so it always has a value.
   */
  @NonNull
  public static ActionNavContactProfileToUpdatesFragment actionNavContactProfileToUpdatesFragment(
      @NonNull String contactId, boolean isStaff) {
    return new ActionNavContactProfileToUpdatesFragment(contactId, isStaff);
  }

  @NonNull
  public static ActionNavContactProfileToNavEditContactProfile actionNavContactProfileToNavEditContactProfile(
      @NonNull String contactId, boolean isUnsaved) {
    return new ActionNavContactProfileToNavEditContactProfile(contactId, isUnsaved);
  }

  /**
   * Unlike the other two factories, none of the seven strings is checked here, so any of them may
   * be null and will travel as null through getArguments.
   */
  @NonNull
  public static ActionNavContactProfileToNavAddTeamMember actionNavContactProfileToNavAddTeamMember(
      String updateStaff, String userId, String email, String fullName, String currentPermission,
      String requestPermission, String invitationStatus) {
    return new ActionNavContactProfileToNavAddTeamMember(updateStaff, userId, email, fullName,
        currentPermission, requestPermission, invitationStatus);
  }

  /**
   * Navigation request to the updates destination, carrying a required contactId and an isStaff
   * flag.
   */
  public static class ActionNavContactProfileToUpdatesFragment implements NavDirections {
    /**
     * Raw map from argument name to boxed value, and the single source for getters, getArguments,
     * equals, hashCode and toString; its key strings must match the ones written into the Bundle.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavContactProfileToUpdatesFragment(@NonNull String contactId, boolean isStaff) {
      // The runtime check backs the @NonNull annotation, because callers built without nullness
      // checking can still pass null.
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      // Autoboxed to Boolean; the constructor always stores both keys, so later unboxing in
      // getIsStaff never meets a missing value.
      this.arguments.put("isStaff", isStaff);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToUpdatesFragment setContactId(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToUpdatesFragment setIsStaff(boolean isStaff) {
      this.arguments.put("isStaff", isStaff);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Creates a new Bundle on each call and copies only keys present in the map; after
      // construction both keys are always present, so the result always holds contactId and
      // isStaff.
      Bundle __result = new Bundle();
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      if (arguments.containsKey("isStaff")) {
        // The cast unboxes the stored Boolean; a missing key would throw NullPointerException
        // here, which the containsKey guard rules out.
        boolean isStaff = (boolean) arguments.get("isStaff");
        __result.putBoolean("isStaff", isStaff);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed resource id of this navigation action; the navigation library pairs it with
      // getArguments, and equals and hashCode both include it.
      return R.id.action_nav_contact_profile_to_updatesFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsStaff() {
      // Unboxes without a null check, relying on the constructor having set this key.
      return (boolean) arguments.get("isStaff");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Exact class comparison rather than instanceof, so an instance can only equal another
      // instance of this same action type.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavContactProfileToUpdatesFragment that = (ActionNavContactProfileToUpdatesFragment) object;
      // Key presence is compared before the values, so an absent key and a key mapped to null are
      // told apart.
      if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
        return false;
      }
      // Null-aware comparison: two null contactIds match, while a null and a non-null value do
      // not.
      if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
        return false;
      }
      if (arguments.containsKey("isStaff") != that.arguments.containsKey("isStaff")) {
        return false;
      }
      if (getIsStaff() != that.getIsStaff()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Chains each field with multiplier 31; for contactId hash h, isStaff true and action id a,
      // the result is 31*(31*(31+h)+1)+a, which is 29822+961h+a, wrapping on int overflow.
      int result = 1;
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + (getIsStaff() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // String concatenation renders a null value as the text null instead of throwing.
      return "ActionNavContactProfileToUpdatesFragment(actionId=" + getActionId() + "){"
          + "contactId=" + getContactId()
          + ", isStaff=" + getIsStaff()
          + "}";
    }
  }

  /**
   * Navigation request to the contact edit destination, built the same way as the updates action
   * but with an isUnsaved flag in place of isStaff.
   */
  public static class ActionNavContactProfileToNavEditContactProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavContactProfileToNavEditContactProfile(@NonNull String contactId,
        boolean isUnsaved) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      // As with isStaff, the constructor always stores this key, so getIsUnsaved can unbox it
      // without a null check.
      this.arguments.put("isUnsaved", isUnsaved);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavEditContactProfile setContactId(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavEditContactProfile setIsUnsaved(boolean isUnsaved) {
      this.arguments.put("isUnsaved", isUnsaved);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Same conversion as the updates action: contactId is written as a string and isUnsaved as a
      // boolean, each only when its key is present.
      Bundle __result = new Bundle();
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      if (arguments.containsKey("isUnsaved")) {
        boolean isUnsaved = (boolean) arguments.get("isUnsaved");
        __result.putBoolean("isUnsaved", isUnsaved);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Distinct action id for the edit route; the navigation graph resolves the destination from
      // it.
      return R.id.action_nav_contact_profile_to_nav_edit_contact_profile;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsUnsaved() {
      return (boolean) arguments.get("isUnsaved");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavContactProfileToNavEditContactProfile that = (ActionNavContactProfileToNavEditContactProfile) object;
      if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
        return false;
      }
      // Same null-aware string comparison as in the updates action.
      if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
        return false;
      }
      if (arguments.containsKey("isUnsaved") != that.arguments.containsKey("isUnsaved")) {
        return false;
      }
      if (getIsUnsaved() != that.getIsUnsaved()) {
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
      // Same 31-based chaining as the updates action, with isUnsaved mapped to 1 or 0.
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + (getIsUnsaved() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavContactProfileToNavEditContactProfile(actionId=" + getActionId() + "){"
          + "contactId=" + getContactId()
          + ", isUnsaved=" + getIsUnsaved()
          + "}";
    }
  }

  /**
   * Navigation request to the add-team-member destination, carrying seven string arguments that
   * are all optional and unchecked.
   */
  public static class ActionNavContactProfileToNavAddTeamMember implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavContactProfileToNavAddTeamMember(String updateStaff, String userId,
        String email, String fullName, String currentPermission, String requestPermission,
        String invitationStatus) {
      // Every key is stored even when its value is null, so getArguments copies all seven and the
      // receiver sees explicit null entries rather than missing keys.
      this.arguments.put("updateStaff", updateStaff);
      this.arguments.put("userId", userId);
      this.arguments.put("email", email);
      this.arguments.put("fullName", fullName);
      this.arguments.put("currentPermission", currentPermission);
      this.arguments.put("requestPermission", requestPermission);
      this.arguments.put("invitationStatus", invitationStatus);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setUpdateStaff(String updateStaff) {
      // Setters accept null and, as in the constructor, keep the key with a null value instead of
      // removing it.
      this.arguments.put("updateStaff", updateStaff);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setUserId(String userId) {
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setEmail(String email) {
      this.arguments.put("email", email);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setFullName(String fullName) {
      this.arguments.put("fullName", fullName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setCurrentPermission(String currentPermission) {
      this.arguments.put("currentPermission", currentPermission);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setRequestPermission(String requestPermission) {
      this.arguments.put("requestPermission", requestPermission);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactProfileToNavAddTeamMember setInvitationStatus(String invitationStatus) {
      this.arguments.put("invitationStatus", invitationStatus);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Uses putString for each present key; Bundle accepts null string values, so null arguments
      // pass through unchanged.
      Bundle __result = new Bundle();
      if (arguments.containsKey("updateStaff")) {
        String updateStaff = (String) arguments.get("updateStaff");
        __result.putString("updateStaff", updateStaff);
      }
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email", email);
      }
      if (arguments.containsKey("fullName")) {
        String fullName = (String) arguments.get("fullName");
        __result.putString("fullName", fullName);
      }
      if (arguments.containsKey("currentPermission")) {
        String currentPermission = (String) arguments.get("currentPermission");
        __result.putString("currentPermission", currentPermission);
      }
      if (arguments.containsKey("requestPermission")) {
        String requestPermission = (String) arguments.get("requestPermission");
        __result.putString("requestPermission", requestPermission);
      }
      if (arguments.containsKey("invitationStatus")) {
        String invitationStatus = (String) arguments.get("invitationStatus");
        __result.putString("invitationStatus", invitationStatus);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_contact_profile_to_nav_add_team_member;
    }

    @SuppressWarnings("unchecked")
    public String getUpdateStaff() {
      // Returns null when null was supplied; no default value is substituted.
      return (String) arguments.get("updateStaff");
    }

    @SuppressWarnings("unchecked")
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @SuppressWarnings("unchecked")
    public String getFullName() {
      return (String) arguments.get("fullName");
    }

    @SuppressWarnings("unchecked")
    public String getCurrentPermission() {
      return (String) arguments.get("currentPermission");
    }

    @SuppressWarnings("unchecked")
    public String getRequestPermission() {
      return (String) arguments.get("requestPermission");
    }

    @SuppressWarnings("unchecked")
    public String getInvitationStatus() {
      return (String) arguments.get("invitationStatus");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavContactProfileToNavAddTeamMember that = (ActionNavContactProfileToNavAddTeamMember) object;
      // Seven key-presence and value checks follow, in the same field order as hashCode and
      // toString; a new argument needs a matching step in each of them and in getArguments.
      if (arguments.containsKey("updateStaff") != that.arguments.containsKey("updateStaff")) {
        return false;
      }
      if (getUpdateStaff() != null ? !getUpdateStaff().equals(that.getUpdateStaff()) : that.getUpdateStaff() != null) {
        return false;
      }
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
        return false;
      }
      if (arguments.containsKey("fullName") != that.arguments.containsKey("fullName")) {
        return false;
      }
      if (getFullName() != null ? !getFullName().equals(that.getFullName()) : that.getFullName() != null) {
        return false;
      }
      if (arguments.containsKey("currentPermission") != that.arguments.containsKey("currentPermission")) {
        return false;
      }
      if (getCurrentPermission() != null ? !getCurrentPermission().equals(that.getCurrentPermission()) : that.getCurrentPermission() != null) {
        return false;
      }
      if (arguments.containsKey("requestPermission") != that.arguments.containsKey("requestPermission")) {
        return false;
      }
      if (getRequestPermission() != null ? !getRequestPermission().equals(that.getRequestPermission()) : that.getRequestPermission() != null) {
        return false;
      }
      if (arguments.containsKey("invitationStatus") != that.arguments.containsKey("invitationStatus")) {
        return false;
      }
      if (getInvitationStatus() != null ? !getInvitationStatus().equals(that.getInvitationStatus()) : that.getInvitationStatus() != null) {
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
      // Each null string contributes 0, so a request with all seven values null hashes to 31^7 +
      // actionId after int wrap-around.
      result = 31 * result + (getUpdateStaff() != null ? getUpdateStaff().hashCode() : 0);
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
      result = 31 * result + (getCurrentPermission() != null ? getCurrentPermission().hashCode() : 0);
      result = 31 * result + (getRequestPermission() != null ? getRequestPermission().hashCode() : 0);
      result = 31 * result + (getInvitationStatus() != null ? getInvitationStatus().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Null arguments appear as the text null, so a missing value and the literal string null
      // look the same in this output.
      return "ActionNavContactProfileToNavAddTeamMember(actionId=" + getActionId() + "){"
          + "updateStaff=" + getUpdateStaff()
          + ", userId=" + getUserId()
          + ", email=" + getEmail()
          + ", fullName=" + getFullName()
          + ", currentPermission=" + getCurrentPermission()
          + ", requestPermission=" + getRequestPermission()
          + ", invitationStatus=" + getInvitationStatus()
          + "}";
    }
  }
}
