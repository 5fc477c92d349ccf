/*
 * Carries the two navigation arguments for the gateway listing screen, isFromAppointment and
 * deepLink, in a map keyed by argument name. Values enter through fromBundle, fromSavedStateHandle
 * or the Builder, and leave through toBundle or toSavedStateHandle. Each reader and writer applies
 * the same defaults, false and the string "null", so a round trip through a Bundle or
 * SavedStateHandle keeps the values. equals, hashCode and toString all read through the getters.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GatewayListingFragmentArgs implements NavArgs {
  /**
   * After fromBundle or fromSavedStateHandle this map always holds both keys, but an instance from
   * Builder holds only the keys that were set.
   */
  private final HashMap arguments = new HashMap();

  private GatewayListingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private GatewayListingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static GatewayListingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GatewayListingFragmentArgs __result = new GatewayListingFragmentArgs();
    // Set before any read so that unparcelling the bundle resolves classes through this module's
    // class loader.
    bundle.setClassLoader(GatewayListingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    if (bundle.containsKey("deepLink")) {
      String deepLink;
      deepLink = bundle.getString("deepLink");
      __result.arguments.put("deepLink", deepLink);
    } else {
      // A missing deepLink is stored as the literal text "null", not a null reference, so
      // getDeepLink then returns that string; a key present with a null value is stored as null.
      __result.arguments.put("deepLink", "null");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static GatewayListingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GatewayListingFragmentArgs __result = new GatewayListingFragmentArgs();
    if (savedStateHandle.contains("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = savedStateHandle.get("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    if (savedStateHandle.contains("deepLink")) {
      String deepLink;
      deepLink = savedStateHandle.get("deepLink");
      __result.arguments.put("deepLink", deepLink);
    } else {
      __result.arguments.put("deepLink", "null");
    }
    return __result;
  }

  /**
   * The cast unboxes the stored Boolean; an instance built by Builder without setIsFromAppointment
   * has no entry, and the unboxing then throws NullPointerException, which also reaches equals,
   * hashCode and toString.
   */
  @SuppressWarnings("unchecked")
  public boolean getIsFromAppointment() {
    return (boolean) arguments.get("isFromAppointment");
  }

  @SuppressWarnings("unchecked")
  public String getDeepLink() {
    return (String) arguments.get("deepLink");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys, which occur only in Builder instances, are written with the same defaults
    // fromBundle uses.
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.putBoolean("isFromAppointment", isFromAppointment);
    } else {
      __result.putBoolean("isFromAppointment", false);
    }
    if (arguments.containsKey("deepLink")) {
      String deepLink = (String) arguments.get("deepLink");
      __result.putString("deepLink", deepLink);
    } else {
      __result.putString("deepLink", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.set("isFromAppointment", isFromAppointment);
    } else {
      __result.set("isFromAppointment", false);
    }
    if (arguments.containsKey("deepLink")) {
      String deepLink = (String) arguments.get("deepLink");
      __result.set("deepLink", deepLink);
    } else {
      __result.set("deepLink", "null");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    GatewayListingFragmentArgs that = (GatewayListingFragmentArgs) object;
    if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
      return false;
    }
    if (getIsFromAppointment() != that.getIsFromAppointment()) {
      return false;
    }
    // A deepLink set explicitly to null and a missing deepLink both read as null, but key presence
    // is compared first, so the two are not equal.
    if (arguments.containsKey("deepLink") != that.arguments.containsKey("deepLink")) {
      return false;
    }
    if (getDeepLink() != null ? !getDeepLink().equals(that.getDeepLink()) : that.getDeepLink() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: isFromAppointment true and deepLink "null" gives 31*1+1 = 32, then 31*32 +
    // "null".hashCode(); key presence is left out, which still keeps equal objects at equal
    // hashes.
    int result = 1;
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    result = 31 * result + (getDeepLink() != null ? getDeepLink().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GatewayListingFragmentArgs{"
        + "isFromAppointment=" + getIsFromAppointment()
        + ", deepLink=" + getDeepLink()
        + "}";
  }

  /**
   * build copies this map into a new instance, so later setter calls on the Builder do not change
   * an instance already built.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from all entries of an existing instance, so setters override single values while the
     * rest carry over.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull GatewayListingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GatewayListingFragmentArgs build() {
      GatewayListingFragmentArgs result = new GatewayListingFragmentArgs(arguments);
      return result;
    }

    public Builder setIsFromAppointment(boolean isFromAppointment) {
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    public Builder setDeepLink(String deepLink) {
      this.arguments.put("deepLink", deepLink);
      return this;
    }

    /**
     * Same unboxing rule as the outer getter: reading before setIsFromAppointment throws
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      return (boolean) arguments.get("isFromAppointment");
    }

    @SuppressWarnings("unchecked")
    public String getDeepLink() {
      return (String) arguments.get("deepLink");
    }
  }
}
