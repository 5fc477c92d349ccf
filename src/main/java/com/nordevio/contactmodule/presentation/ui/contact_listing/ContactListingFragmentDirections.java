/*
 * Builds the navigation actions that lead from the contact listing screen to its three
 * destinations. A static factory per destination returns an action object, and optional arguments
 * are added by chained setters. When the action is passed to navigation, the framework reads
 * getActionId and getArguments. Each action keeps only explicitly set values in its own map.
 * getArguments copies them into a fresh Bundle on every call and writes a fixed default for any
 * optional key never set. Equality, hash and text form use the action id and the stored values,
 * never those defaults.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class ContactListingFragmentDirections {
  /**
   * No instances: the class only groups the static factory methods.
   */
  private ContactListingFragmentDirections() {
  }

  /**
   * Takes no arguments because searchType is optional and gets its default only when the Bundle is
   * built.
   */
  public static ActionNavContactListingToNavSearchContact actionNavContactListingToNavSearchContact(
      ) {
    return new ActionNavContactListingToNavSearchContact();
  }

  /**
   * contactInput is stored even when null, so it is always present in the map and always written
   * to the Bundle.
   */
  public static ActionNavContactListingToNavNewContact actionNavContactListingToNavNewContact(
      String contactInput) {
    return new ActionNavContactListingToNavNewContact(contactInput);
  }

  /**
   * contactId is required: the constructor rejects null with IllegalArgumentException before any
   * action exists.
   */
  public static ActionNavContactListingToNavContactProfile actionNavContactListingToNavContactProfile(
      String contactId) {
    return new ActionNavContactListingToNavContactProfile(contactId);
  }

  public static class ActionNavContactListingToNavSearchContact implements NavDirections {
    /**
     * Keys are the argument names, reused as Bundle keys; only values set through the constructor
     * or setters live here, so defaults never appear.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavContactListingToNavSearchContact() {
    }

    public ActionNavContactListingToNavSearchContact setSearchType(@NonNull String searchType) {
      // @NonNull is not enforced by Java at runtime, so this check makes a null fail here, at the
      // call site, rather than on the receiving screen.
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_contact_listing_to_nav_search_contact;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // When never set, the Bundle gets "customer", so getArguments().getString("searchType") is
      // "customer" while getSearchType() still returns null.
      if (arguments.containsKey("searchType")) {
        String searchType = (String) arguments.get("searchType");
        __result.putString("searchType", searchType);
      } else {
        __result.putString("searchType", "customer");
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getSearchType() {
      return (String) arguments.get("searchType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionNavContactListingToNavSearchContact that = (ActionNavContactListingToNavSearchContact) object;
      // Presence is compared before value, so an action whose searchType was never set is not
      // equal to one explicitly set to "customer", though both build the same Bundle.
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
      // Uses the usual 31-multiplier mix of the stored value and action id, counting null as 0;
      // equal actions hold equal values, so their hashes match.
      result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints stored values only, so an unset searchType shows as null, not as its default.
      return "ActionNavContactListingToNavSearchContact(actionId=" + getActionId() + "){"
          + "searchType=" + getSearchType()
          + "}";
    }
  }

  public static class ActionNavContactListingToNavNewContact implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNavContactListingToNavNewContact(String contactInput) {
      // No null check here, unlike the profile action; the key is put unconditionally.
      this.arguments.put("contactInput", contactInput);
    }

    /**
     * Every setter returns this for chaining; a second call for the same key replaces the earlier
     * value.
     */
    public ActionNavContactListingToNavNewContact setContactInput(String contactInput) {
      this.arguments.put("contactInput", contactInput);
      return this;
    }

    /**
     * null is accepted and stored; the key is then present, so the Bundle carries null instead of
     * the default.
     */
    public ActionNavContactListingToNavNewContact setOriginFrom(String originFrom) {
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    public ActionNavContactListingToNavNewContact setEventClickedFrom(String eventClickedFrom) {
      this.arguments.put("eventClickedFrom", eventClickedFrom);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_contact_listing_to_nav_new_contact;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true for this class, because the constructor always puts contactInput.
      if (arguments.containsKey("contactInput")) {
        String contactInput = (String) arguments.get("contactInput");
        __result.putString("contactInput", contactInput);
      }
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      } else {
        // The default originFrom is a single space; eventClickedFrom below defaults to an empty
        // string instead.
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

    @SuppressWarnings("unchecked")
    public String getContactInput() {
      return (String) arguments.get("contactInput");
    }

    @SuppressWarnings("unchecked")
    public String getOriginFrom() {
      return (String) arguments.get("originFrom");
    }

    @SuppressWarnings("unchecked")
    public String getEventClickedFrom() {
      return (String) arguments.get("eventClickedFrom");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionNavContactListingToNavNewContact that = (ActionNavContactListingToNavNewContact) object;
      // Each argument is checked for presence, then value, in the same order as hashCode, and the
      // action id is checked last.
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
      int result = 1;
      result = 31 * result + (getContactInput() != null ? getContactInput().hashCode() : 0);
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + (getEventClickedFrom() != null ? getEventClickedFrom().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavContactListingToNavNewContact(actionId=" + getActionId() + "){"
          + "contactInput=" + getContactInput()
          + ", originFrom=" + getOriginFrom()
          + ", eventClickedFrom=" + getEventClickedFrom()
          + "}";
    }
  }

  public static class ActionNavContactListingToNavContactProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Together with setContactId, this guarantees contactId is always present and non-null.
     */
    private ActionNavContactListingToNavContactProfile(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
    }

    /**
     * Unlike the new-contact action, null originFrom is rejected here.
     */
    public ActionNavContactListingToNavContactProfile setOriginFrom(@NonNull String originFrom) {
      if (originFrom == null) {
        throw new IllegalArgumentException("Argument \"originFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    public ActionNavContactListingToNavContactProfile setContactId(@NonNull String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_contact_listing_to_nav_contact_profile;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      } else {
        // A profile opened without setOriginFrom receives "Any".
        __result.putString("originFrom", "Any");
      }
      // Always true, since contactId can only ever be stored non-null, so the Bundle always
      // carries it.
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getOriginFrom() {
      return (String) arguments.get("originFrom");
    }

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
      ActionNavContactListingToNavContactProfile that = (ActionNavContactListingToNavContactProfile) object;
      // Presence matters, so an unset originFrom differs from one explicitly set to "Any".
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
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavContactListingToNavContactProfile(actionId=" + getActionId() + "){"
          + "originFrom=" + getOriginFrom()
          + ", contactId=" + getContactId()
          + "}";
    }
  }
}
