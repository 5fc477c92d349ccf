/*
 * Builds the navigation requests that leave the custom segment screen. One request carries no
 * arguments; the other packs a service id and title into a Bundle for the service contacts screen.
 * Callers get each request from a static factory, may replace values through chained setters, and
 * pass the result to the navigation controller, which reads getActionId and getArguments. Both
 * strings are checked for null on every write, so once construction succeeds the map holds both
 * keys.
 */
package com.nordevio.contactmodule.presentation.ui.segments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

/**
 * Holds only static factories; the private constructor stops anyone from creating an instance.
 */
public class CustomSegmentFragmentDirections {
  private CustomSegmentFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCustomSegmentFragmentToServiceSearchFragment() {
    // ActionOnlyNavDirections supplies an empty argument Bundle, so on this route the destination
    // receives neither serviceId nor serviceTitle.
    return new ActionOnlyNavDirections(R.id.action_customSegmentFragment_to_serviceSearchFragment);
  }

  @NonNull
  public static ActionCustomSegmentFragmentToServiceContactsFragment actionCustomSegmentFragmentToServiceContactsFragment(
      @NonNull String serviceId, @NonNull String serviceTitle) {
    return new ActionCustomSegmentFragmentToServiceContactsFragment(serviceId, serviceTitle);
  }

  /**
   * Keeps its arguments in a raw HashMap. The keys are the literal strings the destination reads
   * back from its Bundle, so renaming a key here without changing the reader breaks the hand-off.
   */
  public static class ActionCustomSegmentFragmentToServiceContactsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Reachable only through the outer factory. serviceId is validated before serviceTitle, so a
     * call with both null reports serviceId.
     */
    private ActionCustomSegmentFragmentToServiceContactsFragment(@NonNull String serviceId,
        @NonNull String serviceTitle) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceTitle", serviceTitle);
    }

    /**
     * Replaces the stored id and returns this, so calls chain, for example factory("7",
     * "Gas").setServiceId("8").
     */
    @NonNull
    public ActionCustomSegmentFragmentToServiceContactsFragment setServiceId(
        @NonNull String serviceId) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
      return this;
    }

    @NonNull
    public ActionCustomSegmentFragmentToServiceContactsFragment setServiceTitle(
        @NonNull String serviceTitle) {
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceTitle", serviceTitle);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Copies each present key into the Bundle as a String. The constructor sets both keys, so
      // the Bundle always ends up with two entries.
      Bundle __result = new Bundle();
      if (arguments.containsKey("serviceId")) {
        String serviceId = (String) arguments.get("serviceId");
        __result.putString("serviceId", serviceId);
      }
      if (arguments.containsKey("serviceTitle")) {
        String serviceTitle = (String) arguments.get("serviceTitle");
        __result.putString("serviceTitle", serviceTitle);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_customSegmentFragment_to_serviceContactsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceId() {
      return (String) arguments.get("serviceId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceTitle() {
      return (String) arguments.get("serviceTitle");
    }

    /**
     * Compares key presence, then values, then the action id. Two requests built separately with
     * the same id and title are therefore equal.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCustomSegmentFragmentToServiceContactsFragment that = (ActionCustomSegmentFragmentToServiceContactsFragment) object;
      if (arguments.containsKey("serviceId") != that.arguments.containsKey("serviceId")) {
        return false;
      }
      if (getServiceId() != null ? !getServiceId().equals(that.getServiceId()) : that.getServiceId() != null) {
        return false;
      }
      if (arguments.containsKey("serviceTitle") != that.arguments.containsKey("serviceTitle")) {
        return false;
      }
      if (getServiceTitle() != null ? !getServiceTitle().equals(that.getServiceTitle()) : that.getServiceTitle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the id, title and action id with the multiplier 31. These are the same fields equals
      // compares, so equal requests hash alike.
      int result = 1;
      result = 31 * result + (getServiceId() != null ? getServiceId().hashCode() : 0);
      result = 31 * result + (getServiceTitle() != null ? getServiceTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // For id "7" and title "Gas" this prints the action id followed by {serviceId=7,
      // serviceTitle=Gas}.
      return "ActionCustomSegmentFragmentToServiceContactsFragment(actionId=" + getActionId() + "){"
          + "serviceId=" + getServiceId()
          + ", serviceTitle=" + getServiceTitle()
          + "}";
    }
  }
}
