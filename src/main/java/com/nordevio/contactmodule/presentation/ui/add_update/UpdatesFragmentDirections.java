/*
 * Builds the navigation request from the updates screen to the contact profile. The factory
 * requires contactId, while originFrom is optional: if it is never set, getArguments writes
 * "Updates" under that key, so the destination always receives both strings. The action keeps its
 * values in a private map, with setters that return this for chaining, and equals, hashCode and
 * toString read that same map.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class UpdatesFragmentDirections {
  private UpdatesFragmentDirections() {
  }

  @NonNull
  public static ActionUpdatesFragmentToNavContactProfile actionUpdatesFragmentToNavContactProfile(
      @NonNull String contactId) {
    return new ActionUpdatesFragmentToNavContactProfile(contactId);
  }

  /**
   * Carries contactId and an optional originFrom to the contact profile screen.
   */
  public static class ActionUpdatesFragmentToNavContactProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Stores only contactId; originFrom stays absent until setOriginFrom is called, which is what
     * lets getArguments apply its default.
     */
    private ActionUpdatesFragmentToNavContactProfile(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
    }

    /**
     * A null still throws; to get the default, don't call this method, because null can't be used
     * to reset the value.
     */
    @NonNull
    public ActionUpdatesFragmentToNavContactProfile setOriginFrom(@NonNull String originFrom) {
      if (originFrom == null) {
        throw new IllegalArgumentException("Argument \"originFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @NonNull
    public ActionUpdatesFragmentToNavContactProfile setContactId(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // When originFrom was never set, "Updates" is written instead, so the destination always
      // finds a value under this key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      } else {
        __result.putString("originFrom", "Updates");
      }
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      return __result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      return R.id.action_updatesFragment_to_nav_contact_profile;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getOriginFrom() {
      // Reads the map only; the "Updates" default is applied in getArguments, so this returns null
      // until setOriginFrom has been called.
      return (String) arguments.get("originFrom");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUpdatesFragmentToNavContactProfile that = (ActionUpdatesFragmentToNavContactProfile) object;
      // Presence counts: an action whose originFrom was set explicitly to "Updates" is not equal
      // to one left unset, even though both produce the same Bundle.
      if (arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
        return false;
      }
      if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
        return false;
      }
      if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
        return false;
      }
      if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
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
      // An unset originFrom contributes 0, which keeps the hash consistent with equals treating
      // set and unset as different.
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows originFrom=null when it was never set, even though the Bundle would carry "Updates".
      return "ActionUpdatesFragmentToNavContactProfile(actionId=" + getActionId() + "){"
          + "originFrom=" + getOriginFrom()
          + ", contactId=" + getContactId()
          + "}";
    }
  }
}
