/*
 * Builds the navigation requests that leave the new-contact screen for four destinations: state
 * selection, company, address lookup and the contact profile. Each static factory creates a nested
 * action object that keeps its arguments in a private map keyed by argument name. Setters replace
 * a value and return the same object, so calls can be chained before navigating. When a
 * NavController navigates with one of these objects, it reads getActionId to find the route and
 * getArguments for the Bundle of strings handed to the destination. equals, hashCode and toString
 * all read the same map, so two actions carrying equal values compare equal.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class NewContactFragmentDirections {
  /**
   * Private so the class can't be instantiated; it only groups the static factories and the action
   * types.
   */
  private NewContactFragmentDirections() {
  }

  /**
   * Both values are required; a null in either makes the constructor throw
   * IllegalArgumentException, and no action is returned.
   */
  @NonNull
  public static ActionNavNewContactToStateFragment actionNavNewContactToStateFragment(
      @NonNull String country, @NonNull String state) {
    return new ActionNavNewContactToStateFragment(country, state);
  }

  @NonNull
  public static ActionNavNewContactToCompanyFragment actionNavNewContactToCompanyFragment(
      @NonNull String companyID) {
    return new ActionNavNewContactToCompanyFragment(companyID);
  }

  @NonNull
  public static ActionNavNewContactToGooglePlacesFragment actionNavNewContactToGooglePlacesFragment(
      @NonNull String selectedAddress, @NonNull String isFrom) {
    return new ActionNavNewContactToGooglePlacesFragment(selectedAddress, isFrom);
  }

  @NonNull
  public static ActionNavAddNewCustomerToNavContactProfile actionNavAddNewCustomerToNavContactProfile(
      @NonNull String contactId, @NonNull String originFrom) {
    return new ActionNavAddNewCustomerToNavContactProfile(contactId, originFrom);
  }

  /**
   * Carries country and state to the state screen under the keys "country" and "state", which must
   * match the names the receiving screen reads.
   */
  public static class ActionNavNewContactToStateFragment implements NavDirections {
    /**
     * Raw map from argument name to value; containsKey separates a value that was never set from
     * one that was set, and both getArguments and equals check it.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Country is checked and stored before state is examined, so a null country throws without
     * state being looked at.
     */
    private ActionNavNewContactToStateFragment(@NonNull String country, @NonNull String state) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
    }

    /**
     * Repeats the null check because the annotation alone does not stop a Java caller passing
     * null; returns this so a call such as setState(...) can follow the factory directly.
     */
    @NonNull
    public ActionNavNewContactToStateFragment setCountry(@NonNull String country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
      return this;
    }

    @NonNull
    public ActionNavNewContactToStateFragment setState(@NonNull String state) {
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Copies only keys present in the map; the constructor stores both, so for this class the
      // Bundle always holds two strings.
      Bundle __result = new Bundle();
      if (arguments.containsKey("country")) {
        String country = (String) arguments.get("country");
        __result.putString("country", country);
      }
      if (arguments.containsKey("state")) {
        String state = (String) arguments.get("state");
        __result.putString("state", state);
      }
      return __result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      // Resource id of the action in the navigation graph; the destination is resolved through it,
      // not through this class.
      return R.id.action_nav_new_contact_to_stateFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getCountry() {
      // Only Strings are ever put under this key, so the cast cannot fail.
      return (String) arguments.get("country");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getState() {
      return (String) arguments.get("state");
    }

    @Override
    public boolean equals(Object object) {
      // Compares presence and then value for each key, and finally the action id; the getClass
      // check means an object of any other class is never equal.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavNewContactToStateFragment that = (ActionNavNewContactToStateFragment) object;
      if (arguments.containsKey("country") != that.arguments.containsKey("country")) {
        return false;
      }
      if (getCountry() != null ? !getCountry().equals(that.getCountry()) : that.getCountry() != null) {
        return false;
      }
      if (arguments.containsKey("state") != that.arguments.containsKey("state")) {
        return false;
      }
      if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Each step computes result = 31 * result + fieldHash, with null counted as 0; int overflow
      // wraps silently, and equal actions still get equal hashes because the same fields are used
      // as in equals.
      int result = 1;
      result = 31 * result + (getCountry() != null ? getCountry().hashCode() : 0);
      result = 31 * result + (getState() != null ? getState().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Text for logs and debugging, e.g.
      // "ActionNavNewContactToStateFragment(actionId=...){country=..., state=...}".
      return "ActionNavNewContactToStateFragment(actionId=" + getActionId() + "){"
          + "country=" + getCountry()
          + ", state=" + getState()
          + "}";
    }
  }

  /**
   * Carries selectedAddress and isFrom to the address lookup screen; it has the same structure and
   * rules as the state action.
   */
  public static class ActionNavNewContactToGooglePlacesFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * selectedAddress is validated and stored first, then isFrom; either being null throws
     * IllegalArgumentException.
     */
    private ActionNavNewContactToGooglePlacesFragment(@NonNull String selectedAddress,
        @NonNull String isFrom) {
      if (selectedAddress == null) {
        throw new IllegalArgumentException("Argument \"selectedAddress\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedAddress", selectedAddress);
      if (isFrom == null) {
        throw new IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("isFrom", isFrom);
    }

    /**
     * Replaces the address after construction; a null still throws, as it does in the constructor.
     */
    @NonNull
    public ActionNavNewContactToGooglePlacesFragment setSelectedAddress(
        @NonNull String selectedAddress) {
      if (selectedAddress == null) {
        throw new IllegalArgumentException("Argument \"selectedAddress\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedAddress", selectedAddress);
      return this;
    }

    @NonNull
    public ActionNavNewContactToGooglePlacesFragment setIsFrom(@NonNull String isFrom) {
      if (isFrom == null) {
        throw new IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("isFrom", isFrom);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The constructor stores both keys, so this Bundle always contains selectedAddress and
      // isFrom as strings.
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedAddress")) {
        String selectedAddress = (String) arguments.get("selectedAddress");
        __result.putString("selectedAddress", selectedAddress);
      }
      if (arguments.containsKey("isFrom")) {
        String isFrom = (String) arguments.get("isFrom");
        __result.putString("isFrom", isFrom);
      }
      return __result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      // The graph action that routes from the new-contact screen to the address lookup
      // destination.
      return R.id.action_nav_new_contact_to_googlePlacesFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getSelectedAddress() {
      return (String) arguments.get("selectedAddress");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getIsFrom() {
      return (String) arguments.get("isFrom");
    }

    /**
     * Same rule as the other actions: matching presence, matching values (null-aware), then
     * matching action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavNewContactToGooglePlacesFragment that = (ActionNavNewContactToGooglePlacesFragment) object;
      if (arguments.containsKey("selectedAddress") != that.arguments.containsKey("selectedAddress")) {
        return false;
      }
      if (getSelectedAddress() != null ? !getSelectedAddress().equals(that.getSelectedAddress()) : that.getSelectedAddress() != null) {
        return false;
      }
      if (arguments.containsKey("isFrom") != that.arguments.containsKey("isFrom")) {
        return false;
      }
      if (getIsFrom() != null ? !getIsFrom().equals(that.getIsFrom()) : that.getIsFrom() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines selectedAddress, isFrom and the action id in that order, so swapping the two
      // strings changes the hash.
      int result = 1;
      result = 31 * result + (getSelectedAddress() != null ? getSelectedAddress().hashCode() : 0);
      result = 31 * result + (getIsFrom() != null ? getIsFrom().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavNewContactToGooglePlacesFragment(actionId=" + getActionId() + "){"
          + "selectedAddress=" + getSelectedAddress()
          + ", isFrom=" + getIsFrom()
          + "}";
    }
  }

  /**
   * Carries a single required argument, companyID, to the company screen.
   */
  public static class ActionNavNewContactToCompanyFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * A null companyID throws IllegalArgumentException before anything is stored.
     */
    private ActionNavNewContactToCompanyFragment(@NonNull String companyID) {
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("companyID", companyID);
    }

    @NonNull
    public ActionNavNewContactToCompanyFragment setCompanyID(@NonNull String companyID) {
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("companyID", companyID);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Holds exactly one string under "companyID", because the constructor always stores it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("companyID")) {
        String companyID = (String) arguments.get("companyID");
        __result.putString("companyID", companyID);
      }
      return __result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      // The graph action that routes from the new-contact screen to the company destination.
      return R.id.action_nav_new_contact_to_companyFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getCompanyID() {
      return (String) arguments.get("companyID");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavNewContactToCompanyFragment that = (ActionNavNewContactToCompanyFragment) object;
      if (arguments.containsKey("companyID") != that.arguments.containsKey("companyID")) {
        return false;
      }
      if (getCompanyID() != null ? !getCompanyID().equals(that.getCompanyID()) : that.getCompanyID() != null) {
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
      // With one field the hash is 31 * (31 * 1 + companyID.hashCode()) + actionId, all in
      // wrapping int arithmetic.
      result = 31 * result + (getCompanyID() != null ? getCompanyID().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavNewContactToCompanyFragment(actionId=" + getActionId() + "){"
          + "companyID=" + getCompanyID()
          + "}";
    }
  }

  /**
   * Carries contactId and originFrom to the contact profile screen under those two keys.
   */
  public static class ActionNavAddNewCustomerToNavContactProfile implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * contactId is stored first; originFrom is then checked, and a null originFrom throws
     * IllegalArgumentException so the action is never returned.
     */
    private ActionNavAddNewCustomerToNavContactProfile(@NonNull String contactId,
        @NonNull String originFrom) {
      this.arguments.put("contactId", contactId);
      if (originFrom == null) {
        throw new IllegalArgumentException("Argument \"originFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("originFrom", originFrom);
    }

    /**
     * Overwrites contactId in the map and returns this for chaining.
     */
    @NonNull
    public ActionNavAddNewCustomerToNavContactProfile setContactId(@NonNull String contactId) {
      this.arguments.put("contactId", contactId);
      return this;
    }

    /**
     * Rejects null before overwriting originFrom.
     */
    @NonNull
    public ActionNavAddNewCustomerToNavContactProfile setOriginFrom(@NonNull String originFrom) {
      if (originFrom == null) {
        throw new IllegalArgumentException("Argument \"originFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The constructor stores both keys, so both are always copied into the Bundle as strings.
      Bundle __result = new Bundle();
      if (arguments.containsKey("contactId")) {
        String contactId = (String) arguments.get("contactId");
        __result.putString("contactId", contactId);
      }
      if (arguments.containsKey("originFrom")) {
        String originFrom = (String) arguments.get("originFrom");
        __result.putString("originFrom", originFrom);
      }
      return __result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      // The graph action that routes from the add-customer flow to the contact profile
      // destination.
      return R.id.action_nav_add_new_customer_to_nav_contact_profile;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getOriginFrom() {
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
      ActionNavAddNewCustomerToNavContactProfile that = (ActionNavAddNewCustomerToNavContactProfile) object;
      // Compares contactId and then originFrom, first by presence and then by value, and finally
      // the action id.
      if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
        return false;
      }
      if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
        return false;
      }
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
      // contactId contributes first and originFrom second, each as 0 when null, followed by the
      // action id.
      result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
      result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavAddNewCustomerToNavContactProfile(actionId=" + getActionId() + "){"
          + "contactId=" + getContactId()
          + ", originFrom=" + getOriginFrom()
          + "}";
    }
  }
}
