/*
 * Describes the single route from the service contacts screen to the contact profile. It carries a
 * required contactId and an optional originFrom string. The factory validates contactId, the
 * setters replace either value and return the same object for chaining, and getArguments turns the
 * map into the Bundle the navigation controller delivers. When originFrom was never set,
 * getArguments supplies "Any", so the destination always finds that key.
 */
package com.nordevio.contactmodule.presentation.ui.segments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class ServiceContactsFragmentDirections {
  private ServiceContactsFragmentDirections() {
  }

  @NonNull
  public static ActionServiceContactsFragmentToNavContactProfile actionServiceContactsFragmentToNavContactProfile(
      @NonNull String contactId) {
    return new ActionServiceContactsFragmentToNavContactProfile(contactId);
  }

  /**
   * The constructor puts contactId into the map; originFrom is present only after setOriginFrom
   * has been called.
   */
  public static class ActionServiceContactsFragmentToNavContactProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionServiceContactsFragmentToNavContactProfile(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
    }

    @NonNull
    public ActionServiceContactsFragmentToNavContactProfile setContactId(
        @NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @NonNull
    public ActionServiceContactsFragmentToNavContactProfile setOriginFrom(
        @NonNull String originFrom) {
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // contactId is always present after construction, so this branch always runs.
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      // Without a setOriginFrom call the Bundle holds contactId plus originFrom="Any". After
      // setOriginFrom("Search") it holds "Search" instead.
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      } else {
        __result.putString("originFrom", "Any");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_serviceContactsFragment_to_nav_contact_profile;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOriginFrom() {
      // Reads the map directly, so before setOriginFrom is called this returns null rather than
      // the "Any" that getArguments substitutes.
      return (String) arguments.get("originFrom");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionServiceContactsFragmentToNavContactProfile that = (ActionServiceContactsFragmentToNavContactProfile) object;
      if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
        return false;
      }
      if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
        return false;
      }
      // Compares whether originFrom is present, so a request with originFrom set explicitly to
      // "Any" differs from one relying on the default, even though both produce the same Bundle.
      if (arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
        return false;
      }
      if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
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
      // Hashes the same three fields that equals compares. An unset originFrom contributes 0.
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows originFrom=null when it was never set, because the default exists only inside
      // getArguments.
      return "ActionServiceContactsFragmentToNavContactProfile(actionId=" + getActionId() + "){"
          + "contactId=" + getContactId()
          + ", originFrom=" + getOriginFrom()
          + "}";
    }
  }
}
