/*
 * Builds the navigation actions that leave the gateway listing screen, each tied to a navigation
 * resource id. The install POS action carries no arguments. The activation and payments history
 * actions are mutable objects whose setters fill a private map, and getArguments turns that map
 * into a Bundle, adding a default for any argument never set. Callers get an action from a static
 * method, set what they need, then pass it to navigation. In both argument-carrying actions,
 * equality and hashing cover the arguments and the action id.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.paymentplugin.R;

import java.util.HashMap;

public class GatewayListingFragmentDirections {
  private GatewayListingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGatewayListingFragmentToInstallPOSFragment() {
    // ActionOnlyNavDirections pairs the action id with an empty argument Bundle, so the install
    // POS destination receives nothing from here.
    return new ActionOnlyNavDirections(R.id.action_gatewayListingFragment_to_installPOSFragment);
  }

  @NonNull
  @CheckResult
  public static GatewayListingFragmentDirections.ActionGatewayListingFragmentToActivationFragment3 actionGatewayListingFragmentToActivationFragment3() {
    return new GatewayListingFragmentDirections.ActionGatewayListingFragmentToActivationFragment3();
  }

  @NonNull
  @CheckResult
  public static GatewayListingFragmentDirections.ActionGatewayListingFragmentToPaymentsHistoryFragment actionGatewayListingFragmentToPaymentsHistoryFragment(
      ) {
    return new GatewayListingFragmentDirections.ActionGatewayListingFragmentToPaymentsHistoryFragment();
  }

  public static class ActionGatewayListingFragmentToActivationFragment3 implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGatewayListingFragmentToActivationFragment3() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GatewayListingFragmentDirections.ActionGatewayListingFragmentToActivationFragment3 setPaymentType(
        @NonNull String paymentType) {
      // The annotation does not stop Java callers from passing null, so this check enforces the
      // rule at runtime and fails before the map is touched.
      if (paymentType == null) {
        throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentType", paymentType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentType")) {
        String paymentType = (String) arguments.get("paymentType");
        __result.putString("paymentType", paymentType);
      } else {
        // With no paymentType set, the destination receives "Square".
        __result.putString("paymentType", "Square");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_gatewayListingFragment_to_activationFragment3;
    }

    /**
     * Returns null when setPaymentType was never called, while getArguments still sends "Square"
     * in that case.
     */
    @SuppressWarnings("unchecked")
    public String getPaymentType() {
      return (String) arguments.get("paymentType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      GatewayListingFragmentDirections.ActionGatewayListingFragmentToActivationFragment3 that = (GatewayListingFragmentDirections.ActionGatewayListingFragmentToActivationFragment3) object;
      // Presence is compared before value, so an action with no paymentType never equals one that
      // set "Square", even though both send "Square".
      if (arguments.containsKey("paymentType") != that.arguments.containsKey("paymentType")) {
        return false;
      }
      if (getPaymentType() != null ? !getPaymentType().equals(that.getPaymentType()) : that.getPaymentType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: paymentType unset gives 31*1+0 = 31, then 31*31 + actionId = 961 + actionId.
      int result = 1;
      result = 31 * result + (getPaymentType() != null ? getPaymentType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGatewayListingFragmentToActivationFragment3(actionId=" + getActionId() + "){"
          + "paymentType=" + getPaymentType()
          + "}";
    }
  }

  public static class ActionGatewayListingFragmentToPaymentsHistoryFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGatewayListingFragmentToPaymentsHistoryFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GatewayListingFragmentDirections.ActionGatewayListingFragmentToPaymentsHistoryFragment setIsFromAppointment(
        boolean isFromAppointment) {
      // Calling this with false still adds the key, which matters for equals.
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromAppointment")) {
        boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
        __result.putBoolean("isFromAppointment", isFromAppointment);
      } else {
        __result.putBoolean("isFromAppointment", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_gatewayListingFragment_to_paymentsHistoryFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      // If setIsFromAppointment was never called this returns false, as getArguments would send.
      return arguments.containsKey("isFromAppointment") && (boolean) arguments.get("isFromAppointment");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      GatewayListingFragmentDirections.ActionGatewayListingFragmentToPaymentsHistoryFragment that = (GatewayListingFragmentDirections.ActionGatewayListingFragmentToPaymentsHistoryFragment) object;
      // An action that set false and one that never set the flag send the same Bundle but are not
      // equal, because key presence is compared first; their hash codes match, since hashCode
      // ignores presence.
      if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
        return false;
      }
      if (getIsFromAppointment() != that.getIsFromAppointment()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: flag true gives 31*1+1 = 32, then 31*32 + actionId = 992 + actionId.
      int result = 1;
      result = 31 * result + (getIsFromAppointment() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGatewayListingFragmentToPaymentsHistoryFragment(actionId=" + getActionId() + "){"
          + "isFromAppointment=" + getIsFromAppointment()
          + "}";
    }
  }
}
