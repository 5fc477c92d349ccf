/*
 * Carries the arguments for a navigation destination: five required strings and one boolean flag
 * that defaults to false. Values live in a single map keyed by argument name. fromBundle and
 * fromSavedStateHandle fill it after checking each required string, the getters read it, and
 * toBundle and toSavedStateHandle write it back under the same keys, so a round trip through
 * either container restores equal arguments. The nested Builder assembles the same kind of map
 * from constructor and setter calls and copies it into a new instance on build. A missing or null
 * required string fails with IllegalArgumentException instead of producing a partial instance.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.views;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentHistoryFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name: the five string arguments map to Strings and isFromAppointment maps to
   * a Boolean. equals and the to* methods test whether a key is present, not just its value, so
   * code that adds entries must use these exact key strings.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map themselves after validation.
   */
  private AppointmentHistoryFragmentArgs() {
  }

  /**
   * Copying the entries decouples the new instance from the caller's map, so Builder setter calls
   * made after build do not alter an already built instance.
   */
  private AppointmentHistoryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentHistoryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentHistoryFragmentArgs __result = new AppointmentHistoryFragmentArgs();
    // The class loader is set before the first read so that unparcelling the bundle's contents
    // resolves classes through this app's loader.
    bundle.setClassLoader(AppointmentHistoryFragmentArgs.class.getClassLoader());
    // Each required string follows the same pattern: an absent key and a present but null value
    // both throw IllegalArgumentException, with different messages. The method stops at the first
    // failure in the order appointmentKey, serviceCost, customerKey, serviceTitle, serviceColor.
    if (bundle.containsKey("appointmentKey")) {
      String appointmentKey;
      appointmentKey = bundle.getString("appointmentKey");
      if (appointmentKey == null) {
        throw new IllegalArgumentException("Argument \"appointmentKey\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appointmentKey", appointmentKey);
    } else {
      throw new IllegalArgumentException("Required argument \"appointmentKey\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("serviceCost")) {
      String serviceCost;
      serviceCost = bundle.getString("serviceCost");
      if (serviceCost == null) {
        throw new IllegalArgumentException("Argument \"serviceCost\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceCost", serviceCost);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceCost\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("customerKey")) {
      String customerKey;
      customerKey = bundle.getString("customerKey");
      if (customerKey == null) {
        throw new IllegalArgumentException("Argument \"customerKey\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("customerKey", customerKey);
    } else {
      throw new IllegalArgumentException("Required argument \"customerKey\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("serviceTitle")) {
      String serviceTitle;
      serviceTitle = bundle.getString("serviceTitle");
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceTitle", serviceTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceTitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("serviceColor")) {
      String serviceColor;
      serviceColor = bundle.getString("serviceColor");
      if (serviceColor == null) {
        throw new IllegalArgumentException("Argument \"serviceColor\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceColor", serviceColor);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceColor\" is missing and does not have an android:defaultValue");
    }
    // The flag is the only optional argument. When its key is absent it is stored as false, so an
    // instance from this factory always holds all six keys.
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AppointmentHistoryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AppointmentHistoryFragmentArgs __result = new AppointmentHistoryFragmentArgs();
    // Mirrors fromBundle key for key, with the same failure messages, but reads values from the
    // handle.
    if (savedStateHandle.contains("appointmentKey")) {
      String appointmentKey;
      appointmentKey = savedStateHandle.get("appointmentKey");
      if (appointmentKey == null) {
        throw new IllegalArgumentException("Argument \"appointmentKey\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appointmentKey", appointmentKey);
    } else {
      throw new IllegalArgumentException("Required argument \"appointmentKey\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("serviceCost")) {
      String serviceCost;
      serviceCost = savedStateHandle.get("serviceCost");
      if (serviceCost == null) {
        throw new IllegalArgumentException("Argument \"serviceCost\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceCost", serviceCost);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceCost\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("customerKey")) {
      String customerKey;
      customerKey = savedStateHandle.get("customerKey");
      if (customerKey == null) {
        throw new IllegalArgumentException("Argument \"customerKey\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("customerKey", customerKey);
    } else {
      throw new IllegalArgumentException("Required argument \"customerKey\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("serviceTitle")) {
      String serviceTitle;
      serviceTitle = savedStateHandle.get("serviceTitle");
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceTitle", serviceTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceTitle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("serviceColor")) {
      String serviceColor;
      serviceColor = savedStateHandle.get("serviceColor");
      if (serviceColor == null) {
        throw new IllegalArgumentException("Argument \"serviceColor\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serviceColor", serviceColor);
    } else {
      throw new IllegalArgumentException("Required argument \"serviceColor\" is missing and does not have an android:defaultValue");
    }
    // An absent flag defaults to false here as well, so both factories yield the same six-key map
    // for equivalent input.
    if (savedStateHandle.contains("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = savedStateHandle.get("isFromAppointment");
      __result.arguments.put("isFromAppointment", isFromAppointment);
    } else {
      __result.arguments.put("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAppointmentKey() {
    // The cast relies on a String having been stored under this key. @NonNull holds for instances
    // from the factories and the Builder, because each of them rejects null.
    return (String) arguments.get("appointmentKey");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceCost() {
    return (String) arguments.get("serviceCost");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCustomerKey() {
    return (String) arguments.get("customerKey");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceTitle() {
    return (String) arguments.get("serviceTitle");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServiceColor() {
    return (String) arguments.get("serviceColor");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromAppointment() {
    // Comparing against Boolean.TRUE instead of unboxing returns false, with no
    // NullPointerException, when the flag key is absent. That happens for instances built by a
    // Builder whose setIsFromAppointment was never called.
    return Boolean.TRUE.equals(arguments.get("isFromAppointment"));
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // String arguments are written only when present, while the flag is always written and
    // defaults to false. As a result, fromBundle on the result never fails on the flag but fails
    // if any string key was absent.
    if (arguments.containsKey("appointmentKey")) {
      String appointmentKey = (String) arguments.get("appointmentKey");
      __result.putString("appointmentKey", appointmentKey);
    }
    if (arguments.containsKey("serviceCost")) {
      String serviceCost = (String) arguments.get("serviceCost");
      __result.putString("serviceCost", serviceCost);
    }
    if (arguments.containsKey("customerKey")) {
      String customerKey = (String) arguments.get("customerKey");
      __result.putString("customerKey", customerKey);
    }
    if (arguments.containsKey("serviceTitle")) {
      String serviceTitle = (String) arguments.get("serviceTitle");
      __result.putString("serviceTitle", serviceTitle);
    }
    if (arguments.containsKey("serviceColor")) {
      String serviceColor = (String) arguments.get("serviceColor");
      __result.putString("serviceColor", serviceColor);
    }
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.putBoolean("isFromAppointment", isFromAppointment);
    } else {
      __result.putBoolean("isFromAppointment", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Sets the same keys and values as toBundle into a new handle, so fromSavedStateHandle can
    // read them back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("appointmentKey")) {
      String appointmentKey = (String) arguments.get("appointmentKey");
      __result.set("appointmentKey", appointmentKey);
    }
    if (arguments.containsKey("serviceCost")) {
      String serviceCost = (String) arguments.get("serviceCost");
      __result.set("serviceCost", serviceCost);
    }
    if (arguments.containsKey("customerKey")) {
      String customerKey = (String) arguments.get("customerKey");
      __result.set("customerKey", customerKey);
    }
    if (arguments.containsKey("serviceTitle")) {
      String serviceTitle = (String) arguments.get("serviceTitle");
      __result.set("serviceTitle", serviceTitle);
    }
    if (arguments.containsKey("serviceColor")) {
      String serviceColor = (String) arguments.get("serviceColor");
      __result.set("serviceColor", serviceColor);
    }
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.set("isFromAppointment", isFromAppointment);
    } else {
      __result.set("isFromAppointment", false);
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
    AppointmentHistoryFragmentArgs that = (AppointmentHistoryFragmentArgs) object;
    // Key presence is compared before the value for every argument. An instance lacking the flag
    // key therefore differs from one holding false, even though both getters return false.
    if (arguments.containsKey("appointmentKey") != that.arguments.containsKey("appointmentKey")) {
      return false;
    }
    // Null-safe comparison: two absent strings compare equal, and a present string never equals an
    // absent one.
    if (getAppointmentKey() != null ? !getAppointmentKey().equals(that.getAppointmentKey()) : that.getAppointmentKey() != null) {
      return false;
    }
    if (arguments.containsKey("serviceCost") != that.arguments.containsKey("serviceCost")) {
      return false;
    }
    if (getServiceCost() != null ? !getServiceCost().equals(that.getServiceCost()) : that.getServiceCost() != null) {
      return false;
    }
    if (arguments.containsKey("customerKey") != that.arguments.containsKey("customerKey")) {
      return false;
    }
    if (getCustomerKey() != null ? !getCustomerKey().equals(that.getCustomerKey()) : that.getCustomerKey() != null) {
      return false;
    }
    if (arguments.containsKey("serviceTitle") != that.arguments.containsKey("serviceTitle")) {
      return false;
    }
    if (getServiceTitle() != null ? !getServiceTitle().equals(that.getServiceTitle()) : that.getServiceTitle() != null) {
      return false;
    }
    if (arguments.containsKey("serviceColor") != that.arguments.containsKey("serviceColor")) {
      return false;
    }
    if (getServiceColor() != null ? !getServiceColor().equals(that.getServiceColor()) : that.getServiceColor() != null) {
      return false;
    }
    if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
      return false;
    }
    // The flag is compared through its getter, so an absent key counts as false at this step.
    if (getIsFromAppointment() != that.getIsFromAppointment()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the six getters with a 31 multiplier: an absent string adds 0 and the flag adds 1 or
    // 0. For example, with all five strings "a" (hash 97) and the flag false, the running result
    // goes 128, 4065, 126112, 3909569, 121196736. The last step, 31 × 121196736 = 3757098816,
    // wraps in int arithmetic to -537868480. Key presence is not hashed, which is allowed because
    // instances that are equal still hash alike.
    int result = 1;
    result = 31 * result + (getAppointmentKey() != null ? getAppointmentKey().hashCode() : 0);
    result = 31 * result + (getServiceCost() != null ? getServiceCost().hashCode() : 0);
    result = 31 * result + (getCustomerKey() != null ? getCustomerKey().hashCode() : 0);
    result = 31 * result + (getServiceTitle() != null ? getServiceTitle().hashCode() : 0);
    result = 31 * result + (getServiceColor() != null ? getServiceColor().hashCode() : 0);
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so an absent flag prints as false and an absent string prints as
    // null.
    return "AppointmentHistoryFragmentArgs{"
        + "appointmentKey=" + getAppointmentKey()
        + ", serviceCost=" + getServiceCost()
        + ", customerKey=" + getCustomerKey()
        + ", serviceTitle=" + getServiceTitle()
        + ", serviceColor=" + getServiceColor()
        + ", isFromAppointment=" + getIsFromAppointment()
        + "}";
  }

  /**
   * Accumulates arguments in its own map and copies that map on each build, so one Builder can
   * produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(AppointmentHistoryFragmentArgs original) {
      // Copies the original's entries, so setter calls on this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each argument is checked just before it is stored, so the first null in parameter order
     * decides the message. The flag is not stored here and stays absent until setIsFromAppointment
     * is called.
     */
    public Builder(@NonNull String appointmentKey, @NonNull String serviceCost,
        @NonNull String customerKey, @NonNull String serviceTitle,
        @NonNull String serviceColor) {
      if (appointmentKey == null) {
        throw new IllegalArgumentException("Argument \"appointmentKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appointmentKey", appointmentKey);
      if (serviceCost == null) {
        throw new IllegalArgumentException("Argument \"serviceCost\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceCost", serviceCost);
      if (customerKey == null) {
        throw new IllegalArgumentException("Argument \"customerKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerKey", customerKey);
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceTitle", serviceTitle);
      if (serviceColor == null) {
        throw new IllegalArgumentException("Argument \"serviceColor\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceColor", serviceColor);
    }

    @NonNull
    public AppointmentHistoryFragmentArgs build() {
      // The private constructor copies the map, so this Builder stays reusable and its later
      // setter calls do not reach the returned instance.
      AppointmentHistoryFragmentArgs result = new AppointmentHistoryFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAppointmentKey(@NonNull String appointmentKey) {
      // Each setter replaces any existing value under its key and returns this for chaining; null
      // is rejected just as in the constructor.
      if (appointmentKey == null) {
        throw new IllegalArgumentException("Argument \"appointmentKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appointmentKey", appointmentKey);
      return this;
    }

    @NonNull
    public Builder setServiceCost(@NonNull String serviceCost) {
      if (serviceCost == null) {
        throw new IllegalArgumentException("Argument \"serviceCost\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceCost", serviceCost);
      return this;
    }

    @NonNull
    public Builder setCustomerKey(@NonNull String customerKey) {
      if (customerKey == null) {
        throw new IllegalArgumentException("Argument \"customerKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerKey", customerKey);
      return this;
    }

    @NonNull
    public Builder setServiceTitle(@NonNull String serviceTitle) {
      if (serviceTitle == null) {
        throw new IllegalArgumentException("Argument \"serviceTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceTitle", serviceTitle);
      return this;
    }

    @NonNull
    public Builder setServiceColor(@NonNull String serviceColor) {
      if (serviceColor == null) {
        throw new IllegalArgumentException("Argument \"serviceColor\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serviceColor", serviceColor);
      return this;
    }

    @NonNull
    public Builder setIsFromAppointment(boolean isFromAppointment) {
      // Storing the flag explicitly gives the built instance all six keys, matching what the
      // static factories produce, which matters for equals.
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAppointmentKey() {
      // The Builder getters read the in-progress map; both constructors store only checked or
      // copied values, so the strings are present.
      return (String) arguments.get("appointmentKey");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceCost() {
      return (String) arguments.get("serviceCost");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCustomerKey() {
      return (String) arguments.get("customerKey");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceTitle() {
      return (String) arguments.get("serviceTitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServiceColor() {
      return (String) arguments.get("serviceColor");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      // Handles an absent key the same way as the outer getter: returns false until a value is
      // set.
      return Boolean.TRUE.equals(arguments.get("isFromAppointment"));
    }
  }
}
