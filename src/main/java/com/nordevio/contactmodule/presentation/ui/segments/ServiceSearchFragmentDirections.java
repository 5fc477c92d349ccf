/*
 * Builds the navigation request that takes the service search screen to the service contacts
 * screen, carrying the chosen service's id and title. The static factory validates both strings,
 * and the chained setters replace them under the same null check. The navigation controller reads
 * getActionId and getArguments to route the request and deliver the Bundle. The key names match
 * the ones ServiceContactsFragmentArgs.fromBundle requires, so the receiving side accepts what
 * getArguments produces.
 */
package com.nordevio.contactmodule.presentation.ui.segments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

/**
 * Holds only the static factory; the private constructor prevents instances.
 */
public class ServiceSearchFragmentDirections {
  private ServiceSearchFragmentDirections() {
  }

  @NonNull
  public static ActionServiceSearchFragmentToServiceContactsFragment actionServiceSearchFragmentToServiceContactsFragment(
      @NonNull String serviceId, @NonNull String serviceTitle) {
    return new ActionServiceSearchFragmentToServiceContactsFragment(serviceId, serviceTitle);
  }

  /**
   * Has the same argument shape as the route from the custom segment screen but a different action
   * id, so requests from the two routes are never equal.
   */
  public static class ActionServiceSearchFragmentToServiceContactsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so requests come only from the outer factory. A null serviceId is reported before
     * serviceTitle is examined.
     */
    private ActionServiceSearchFragmentToServiceContactsFragment(@NonNull String serviceId,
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
     * Returns this, so a caller can adjust the id after the factory call without building a new
     * request.
     */
    @NonNull
    public ActionServiceSearchFragmentToServiceContactsFragment setServiceId(
        @NonNull String serviceId) {
      if (serviceId == null) {
        throw new IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceId", serviceId);
      return this;
    }

    @NonNull
    public ActionServiceSearchFragmentToServiceContactsFragment setServiceTitle(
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
      // Both keys are set at construction and cannot be removed, so the Bundle always carries
      // serviceId and serviceTitle as strings.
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
      // This resource id selects one action in the navigation graph, and the graph decides the
      // destination.
      return R.id.action_serviceSearchFragment_to_serviceContactsFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // The cast is safe because the getClass check above rejects every other type, including
      // other NavDirections.
      ActionServiceSearchFragmentToServiceContactsFragment that = (ActionServiceSearchFragmentToServiceContactsFragment) object;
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
      // Starts at 1 and folds in id, title and action id with 31, the same fields equals checks,
      // so equal requests hash alike.
      int result = 1;
      result = 31 * result + (getServiceId() != null ? getServiceId().hashCode() : 0);
      result = 31 * result + (getServiceTitle() != null ? getServiceTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // For id "3" and title "Water" this prints the action id followed by {serviceId=3,
      // serviceTitle=Water}.
      return "ActionServiceSearchFragmentToServiceContactsFragment(actionId=" + getActionId() + "){"
          + "serviceId=" + getServiceId()
          + ", serviceTitle=" + getServiceTitle()
          + "}";
    }
  }
}
