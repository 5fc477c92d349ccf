/*
 * Supplies one factory per outgoing navigation action from the edit-profile screen, each returning
 * a NavDirections that pairs a fixed action resource id with the arguments that destination needs.
 * Three actions carry string arguments held in a private name-to-value map inside a nested class;
 * the fourth carries none and uses ActionOnlyNavDirections. Callers obtain an object from a static
 * factory, may replace arguments through chained setters, and hand it to a navigation controller,
 * which reads getActionId and getArguments. Every string argument is required non-null, checked
 * both in the constructor and in its setter.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class EditProfileFragmentDirections {
  /**
   * Private so the class serves only as a holder of the static factories.
   */
  private EditProfileFragmentDirections() {
  }

  @NonNull
  public static ActionNavEditContactProfileToIndustryFragment actionNavEditContactProfileToIndustryFragment(
      @NonNull String industry) {
    return new ActionNavEditContactProfileToIndustryFragment(industry);
  }

  @NonNull
  public static ActionNavEditContactProfileToStateFragment actionNavEditContactProfileToStateFragment(
      @NonNull String country, @NonNull String state) {
    return new ActionNavEditContactProfileToStateFragment(country, state);
  }

  @NonNull
  public static ActionNavEditContactProfileToCompanyFragment actionNavEditContactProfileToCompanyFragment(
      @NonNull String companyID) {
    return new ActionNavEditContactProfileToCompanyFragment(companyID);
  }

  /**
   * This action passes no arguments, so its directions object carries only the action id and
   * yields an empty argument bundle.
   */
  @NonNull
  public static NavDirections actionNavEditContactProfileToAccountManagement() {
    return new ActionOnlyNavDirections(R.id.action_nav_edit_contact_profile_to_account_management);
  }

  /**
   * Constructed only through actionNavEditContactProfileToIndustryFragment, since the constructor
   * is private; setIndustry returns this so calls can be chained before navigating.
   */
  public static class ActionNavEditContactProfileToIndustryFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects a null industry at once, so the map holds a non-null string under that key from here
     * on.
     */
    private ActionNavEditContactProfileToIndustryFragment(@NonNull String industry) {
      if (industry == null) {
        throw new IllegalArgumentException("Argument \"industry\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("industry", industry);
    }

    @NonNull
    public ActionNavEditContactProfileToIndustryFragment setIndustry(@NonNull String industry) {
      if (industry == null) {
        throw new IllegalArgumentException("Argument \"industry\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("industry", industry);
      return this;
    }

    /**
     * Builds a fresh Bundle on each call from the current map, so a setIndustry made after an
     * earlier call is reflected in the next one.
     */
    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("industry")) {
        String industry = (String) arguments.get("industry");
        __result.putString("industry", industry);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_edit_contact_profile_to_industryFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIndustry() {
      return (String) arguments.get("industry");
    }

    /**
     * Two objects are equal when they hold the same industry string; the action id check that
     * follows compares the same constant for both once the class check has passed.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionNavEditContactProfileToIndustryFragment that = (ActionNavEditContactProfileToIndustryFragment) object;
      if (arguments.containsKey("industry") != that.arguments.containsKey("industry")) {
        return false;
      }
      if (getIndustry() != null ? !getIndustry().equals(that.getIndustry()) : that.getIndustry() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * For industry "a" (hash 97) the result is 31*1+97 = 128, then 31*128 plus the action resource
     * id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIndustry() != null ? getIndustry().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavEditContactProfileToIndustryFragment(actionId=" + getActionId() + "){"
          + "industry=" + getIndustry()
          + "}";
    }
  }

  /**
   * Carries two required strings, country and state; the factory takes both and each has its own
   * checked setter.
   */
  public static class ActionNavEditContactProfileToStateFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Country is validated and stored before state is checked, but a null state still aborts
     * construction, so no half-filled object reaches the caller.
     */
    private ActionNavEditContactProfileToStateFragment(@NonNull String country,
        @NonNull String state) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
    }

    @NonNull
    public ActionNavEditContactProfileToStateFragment setCountry(@NonNull String country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
      return this;
    }

    @NonNull
    public ActionNavEditContactProfileToStateFragment setState(@NonNull String state) {
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
      return this;
    }

    /**
     * Writes country then state under their argument names; both are present because the
     * constructor stores them.
     */
    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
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
    public int getActionId() {
      return R.id.action_nav_edit_contact_profile_to_stateFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountry() {
      return (String) arguments.get("country");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getState() {
      return (String) arguments.get("state");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionNavEditContactProfileToStateFragment that = (ActionNavEditContactProfileToStateFragment) object;
      // Checks key presence and value for country, then for state, then the action id; any
      // mismatch returns false at once.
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

    /**
     * With country "a" and state "b" (hashes 97 and 98): 31*1+97 = 128, 31*128+98 = 4066, then
     * 31*4066 plus the action id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getCountry() != null ? getCountry().hashCode() : 0);
      result = 31 * result + (getState() != null ? getState().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavEditContactProfileToStateFragment(actionId=" + getActionId() + "){"
          + "country=" + getCountry()
          + ", state=" + getState()
          + "}";
    }
  }

  /**
   * Same pattern as the industry action, carrying a single required companyID string.
   */
  public static class ActionNavEditContactProfileToCompanyFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNavEditContactProfileToCompanyFragment(@NonNull String companyID) {
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("companyID", companyID);
    }

    @NonNull
    public ActionNavEditContactProfileToCompanyFragment setCompanyID(@NonNull String companyID) {
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("companyID", companyID);
      return this;
    }

    /**
     * Returns a new bundle holding companyID whenever the key exists, which the constructor
     * ensures.
     */
    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("companyID")) {
        String companyID = (String) arguments.get("companyID");
        __result.putString("companyID", companyID);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_edit_contact_profile_to_companyFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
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
      ActionNavEditContactProfileToCompanyFragment that = (ActionNavEditContactProfileToCompanyFragment) object;
      if (arguments.containsKey("companyID") != that.arguments.containsKey("companyID")) {
        return false;
      }
      // Null-safe comparison shared by every equals method in these classes: if this value is
      // null, equality requires the other to be null too.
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
      // For companyID "a" (hash 97): 31*1+97 = 128, then 31*128 plus the action id.
      result = 31 * result + (getCompanyID() != null ? getCompanyID().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavEditContactProfileToCompanyFragment(actionId=" + getActionId() + "){"
          + "companyID=" + getCompanyID()
          + "}";
    }
  }
}
