/*
 * Builds the navigation requests that leave the contact list screen: one opens a contact profile,
 * one the new-contact form, one contact search. Each static factory returns a mutable
 * NavDirections object that keeps its arguments in a private map; chained setters replace entries,
 * and getArguments copies them into a Bundle, filling defaults for optional keys never set.
 * getActionId ties each object to its navigation action resource, and equals and hashCode combine
 * the arguments with that id, so two requests match only for the same action with the same keys
 * set to the same values.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class ContactListFragmentDirections {
  /**
   * Private constructor: the class is used only through its static factories.
   */
  private ContactListFragmentDirections() {
  }

  /**
   * The contact id is required; the returned object checks it for null, and its originFrom falls
   * back to "Any" in the Bundle unless setOriginFrom changes it.
   */
  @NonNull
  public static ActionNavContactListToNavContactProfile actionNavContactListToNavContactProfile(
      @NonNull String contactId) {
    return new ActionNavContactListToNavContactProfile(contactId);
  }

  /**
   * contactInput becomes the one required entry; originFrom and eventClickedFrom stay unset until
   * their setters run.
   */
  @NonNull
  public static ActionNavContactListToNavNewContact actionNavContactListToNavNewContact(
      @NonNull String contactInput) {
    return new ActionNavContactListToNavNewContact(contactInput);
  }

  /**
   * Takes no arguments; searchType falls back to "customer" in the Bundle when setSearchType is
   * never called.
   */
  @NonNull
  public static ActionNavContactListToNavSearchContact actionNavContactListToNavSearchContact() {
    return new ActionNavContactListToNavSearchContact();
  }

  /**
   * Request for the new-contact action with a required contactInput and two optional strings.
   */
  public static class ActionNavContactListToNavNewContact implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Stores contactInput as given, with no runtime null check.
     */
    @SuppressWarnings("unchecked")
    private ActionNavContactListToNavNewContact(@NonNull String contactInput) {
      this.arguments.put("contactInput", contactInput);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactListToNavNewContact setContactInput(@NonNull String contactInput) {
      this.arguments.put("contactInput", contactInput);
      return this;
    }

    /**
     * Each setter returns this, so calls chain, e.g.
     * actionNavContactListToNavNewContact(input).setOriginFrom(x).setEventClickedFrom(y).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactListToNavNewContact setOriginFrom(@NonNull String originFrom) {
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactListToNavNewContact setEventClickedFrom(
        @NonNull String eventClickedFrom) {
      this.arguments.put("eventClickedFrom", eventClickedFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so later setter calls do not affect a Bundle
      // already returned.
      Bundle __result = new Bundle();
      if (arguments.containsKey("contactInput")) {
        String contactInput = (String) arguments.get("contactInput");
        __result.putString("contactInput", contactInput);
      }
      // Optional keys that were never set still go into the Bundle with their defaults, so the
      // Bundle always holds both originFrom and eventClickedFrom.
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      } else {
        __result.putString("originFrom", " ");
      }
      if (arguments.containsKey("eventClickedFrom")) {
        String eventClickedFrom = (String) arguments.get("eventClickedFrom");
        __result.putString("eventClickedFrom", eventClickedFrom);
      } else {
        __result.putString("eventClickedFrom", "");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action; equals and hashCode include it.
      return R.id.action_nav_contact_list_to_nav_new_contact;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactInput() {
      return (String) arguments.get("contactInput");
    }

    /**
     * Reads the map directly and does not apply the default that getArguments supplies.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getOriginFrom() {
      return (String) arguments.get("originFrom");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEventClickedFrom() {
      return (String) arguments.get("eventClickedFrom");
    }

    /**
     * Compares each key's presence, then its value with null-safe equals, then the action id. An
     * unset originFrom therefore differs from one set explicitly to the default, though both give
     * the same Bundle.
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
      ActionNavContactListToNavNewContact that = (ActionNavContactListToNavNewContact) object;
      if (arguments.containsKey("contactInput") != that.arguments.containsKey("contactInput")) {
        return false;
      }
      if (getContactInput() != null ? !getContactInput().equals(that.getContactInput()) : that.getContactInput() != null) {
        return false;
      }
      if (arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
        return false;
      }
      if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
        return false;
      }
      if (arguments.containsKey("eventClickedFrom") != that.arguments.containsKey("eventClickedFrom")) {
        return false;
      }
      if (getEventClickedFrom() != null ? !getEventClickedFrom().equals(that.getEventClickedFrom()) : that.getEventClickedFrom() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Unset or null strings add 0 at their step. Example with only contactInput set, its hash
      // being h: 31 * 31 * 31 * (31 + h) + actionId, wrapping on int overflow.
      int result = 1;
      result = 31 * result + (getContactInput() != null ? getContactInput().hashCode() : 0);
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + (getEventClickedFrom() != null ? getEventClickedFrom().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavContactListToNavNewContact(actionId=" + getActionId() + "){"
          + "contactInput=" + getContactInput()
          + ", originFrom=" + getOriginFrom()
          + ", eventClickedFrom=" + getEventClickedFrom()
          + "}";
    }
  }

  /**
   * Request for the profile action; contactId is required and originFrom optional.
   */
  public static class ActionNavContactListToNavContactProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavContactListToNavContactProfile(@NonNull String contactId) {
      // @NonNull is only a hint, so the value is checked at run time and a null throws
      // IllegalArgumentException before it can be stored.
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactListToNavContactProfile setOriginFrom(@NonNull String originFrom) {
      // Same runtime null check as the constructor; setting replaces any earlier originFrom.
      if (originFrom == null) {
        throw new IllegalArgumentException("Argument \"originFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactListToNavContactProfile setContactId(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Without setOriginFrom the Bundle carries "Any" as originFrom.
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      } else {
        __result.putString("originFrom", "Any");
      }
      // Always true here: the constructor stores contactId, and no method removes it.
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_contact_list_to_nav_contact_profile;
    }

    /**
     * Reads the map directly; the "Any" default is applied only in getArguments.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getOriginFrom() {
      return (String) arguments.get("originFrom");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Same scheme as the new-contact request: key presence, null-safe value, then action id.
      ActionNavContactListToNavContactProfile that = (ActionNavContactListToNavContactProfile) object;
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
      // Example with originFrom unset and a contactId hash of c: (31 * 31 + c) * 31 + actionId,
      // which is 29791 + 31c + actionId before int wrap-around.
      int result = 1;
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavContactListToNavContactProfile(actionId=" + getActionId() + "){"
          + "originFrom=" + getOriginFrom()
          + ", contactId=" + getContactId()
          + "}";
    }
  }

  /**
   * Search request with no required argument; searchType is optional.
   */
  public static class ActionNavContactListToNavSearchContact implements NavDirections {
    /**
     * The map starts empty, so getSearchType returns null until setSearchType runs.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavContactListToNavSearchContact() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavContactListToNavSearchContact setSearchType(@NonNull String searchType) {
      // Rejects null at run time with IllegalArgumentException.
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("searchType")) {
        String searchType = (String) arguments.get("searchType");
        __result.putString("searchType", searchType);
      } else {
        // An unset searchType is sent as "customer".
        __result.putString("searchType", "customer");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_contact_list_to_nav_search_contact;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSearchType() {
      return (String) arguments.get("searchType");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavContactListToNavSearchContact that = (ActionNavContactListToNavSearchContact) object;
      // Key presence is compared first, so an unset searchType differs from one set explicitly to
      // "customer".
      if (arguments.containsKey("searchType") != that.arguments.containsKey("searchType")) {
        return false;
      }
      if (getSearchType() != null ? !getSearchType().equals(that.getSearchType()) : that.getSearchType() != null) {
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
      // Example: an unset searchType gives (31 * 1 + 0) * 31 + actionId = 961 + actionId.
      result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavContactListToNavSearchContact(actionId=" + getActionId() + "){"
          + "searchType=" + getSearchType()
          + "}";
    }
  }
}
