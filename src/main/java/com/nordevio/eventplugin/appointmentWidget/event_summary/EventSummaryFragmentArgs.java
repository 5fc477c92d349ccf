/*
 * Carries the five navigation arguments of the event summary screen in one untyped map and
 * converts them to and from a Bundle and a SavedStateHandle. Both readers fill every key. Where a
 * key is absent they store a single-space string, zero or ByPassBookingType.NONE, and they reject
 * a present key whose string or booking value is null. The getters cast stored objects back to
 * their types, so every writer must store a String, a boxed Long or a ByPassBookingType under the
 * same key names. The Builder keeps its own map and copies it into a new instance on build.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.schedulingengine.enums.ByPassBookingType;

import java.io.Serializable;
import java.util.HashMap;

public class EventSummaryFragmentArgs implements NavArgs {
  /**
   * Shared by every reader, writer and getter, with argument names as keys and boxed values.
   * Because the map is raw, each read is cast where it is used.
   */
  private final HashMap arguments = new HashMap();

  private EventSummaryFragmentArgs() {
  }

  /**
   * Used only by Builder.build. putAll copies the entries into this instance's own map, so later
   * setter calls on the same builder leave an already built instance unchanged.
   */
  private EventSummaryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads each argument if its key is present and otherwise stores the default. Example: a bundle
   * holding only duration 1800000 yields selectedProvider " ", preSelectedTime 0, duration
   * 1800000, customerKeyList " " and byPassBooking NONE. A present string or booking key whose
   * value is null throws IllegalArgumentException.
   */
  @SuppressWarnings("unchecked")
  public static EventSummaryFragmentArgs fromBundle(Bundle bundle) {
    EventSummaryFragmentArgs __result = new EventSummaryFragmentArgs();
    // The class loader is set before any read so that bundle.get can rebuild a ByPassBookingType
    // stored as Parcelable or Serializable.
    bundle.setClassLoader(EventSummaryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedProvider")) {
      String selectedProvider;
      selectedProvider = bundle.getString("selectedProvider");
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedProvider", selectedProvider);
    } else {
      __result.arguments.put("selectedProvider", " ");
    }
    // The long arguments carry no null check because getLong returns a primitive.
    if (bundle.containsKey("preSelectedTime")) {
      long preSelectedTime;
      preSelectedTime = bundle.getLong("preSelectedTime");
      __result.arguments.put("preSelectedTime", preSelectedTime);
    } else {
      __result.arguments.put("preSelectedTime", 0L);
    }
    if (bundle.containsKey("duration")) {
      long duration;
      duration = bundle.getLong("duration");
      __result.arguments.put("duration", duration);
    } else {
      __result.arguments.put("duration", 0L);
    }
    if (bundle.containsKey("customerKeyList")) {
      String customerKeyList;
      customerKeyList = bundle.getString("customerKeyList");
      if (customerKeyList == null) {
        throw new IllegalArgumentException("Argument \"customerKeyList\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("customerKeyList", customerKeyList);
    } else {
      __result.arguments.put("customerKeyList", " ");
    }
    if (bundle.containsKey("byPassBooking")) {
      // Only a Parcelable or Serializable type can travel in a Bundle, so this test runs at run
      // time. If ByPassBookingType were neither, a present key would throw
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ByPassBookingType.class) || Serializable.class.isAssignableFrom(ByPassBookingType.class)) {
        ByPassBookingType byPassBooking = (ByPassBookingType) bundle.get("byPassBooking");
        if (byPassBooking == null) {
          throw new IllegalArgumentException("Argument \"byPassBooking\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("byPassBooking", byPassBooking);
      } else {
        throw new UnsupportedOperationException(ByPassBookingType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("byPassBooking", ByPassBookingType.NONE);
    }
    return __result;
  }

  /**
   * Applies the same defaults and null checks as fromBundle, but reads through
   * SavedStateHandle.get without setting a class loader or testing the booking type.
   */
  @SuppressWarnings("unchecked")
  public static EventSummaryFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    EventSummaryFragmentArgs __result = new EventSummaryFragmentArgs();
    if (savedStateHandle.contains("selectedProvider")) {
      String selectedProvider;
      selectedProvider = savedStateHandle.get("selectedProvider");
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedProvider", selectedProvider);
    } else {
      __result.arguments.put("selectedProvider", " ");
    }
    if (savedStateHandle.contains("preSelectedTime")) {
      long preSelectedTime;
      preSelectedTime = savedStateHandle.get("preSelectedTime");
      __result.arguments.put("preSelectedTime", preSelectedTime);
    } else {
      __result.arguments.put("preSelectedTime", 0L);
    }
    if (savedStateHandle.contains("duration")) {
      long duration;
      duration = savedStateHandle.get("duration");
      __result.arguments.put("duration", duration);
    } else {
      __result.arguments.put("duration", 0L);
    }
    if (savedStateHandle.contains("customerKeyList")) {
      String customerKeyList;
      customerKeyList = savedStateHandle.get("customerKeyList");
      if (customerKeyList == null) {
        throw new IllegalArgumentException("Argument \"customerKeyList\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("customerKeyList", customerKeyList);
    } else {
      __result.arguments.put("customerKeyList", " ");
    }
    if (savedStateHandle.contains("byPassBooking")) {
      ByPassBookingType byPassBooking;
      byPassBooking = savedStateHandle.get("byPassBooking");
      if (byPassBooking == null) {
        throw new IllegalArgumentException("Argument \"byPassBooking\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("byPassBooking", byPassBooking);
    } else {
      __result.arguments.put("byPassBooking", ByPassBookingType.NONE);
    }
    return __result;
  }

  /**
   * After fromBundle or fromSavedStateHandle every key is filled, so these getters find an entry
   * for each argument.
   */
  @SuppressWarnings("unchecked")
  public String getSelectedProvider() {
    return (String) arguments.get("selectedProvider");
  }

  /**
   * The cast unboxes a stored Long. An Integer stored under this key would fail with
   * ClassCastException, which is why every writer puts a long.
   */
  @SuppressWarnings("unchecked")
  public long getPreSelectedTime() {
    return (long) arguments.get("preSelectedTime");
  }

  @SuppressWarnings("unchecked")
  public long getDuration() {
    return (long) arguments.get("duration");
  }

  @SuppressWarnings("unchecked")
  public String getCustomerKeyList() {
    return (String) arguments.get("customerKeyList");
  }

  @SuppressWarnings("unchecked")
  public ByPassBookingType getByPassBooking() {
    return (ByPassBookingType) arguments.get("byPassBooking");
  }

  /**
   * Writes all five arguments into a new Bundle with the same defaults for missing keys, so
   * reading the result back with fromBundle restores the same values.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedProvider")) {
      String selectedProvider = (String) arguments.get("selectedProvider");
      __result.putString("selectedProvider", selectedProvider);
    } else {
      __result.putString("selectedProvider", " ");
    }
    if (arguments.containsKey("preSelectedTime")) {
      long preSelectedTime = (long) arguments.get("preSelectedTime");
      __result.putLong("preSelectedTime", preSelectedTime);
    } else {
      __result.putLong("preSelectedTime", 0L);
    }
    if (arguments.containsKey("duration")) {
      long duration = (long) arguments.get("duration");
      __result.putLong("duration", duration);
    } else {
      __result.putLong("duration", 0L);
    }
    if (arguments.containsKey("customerKeyList")) {
      String customerKeyList = (String) arguments.get("customerKeyList");
      __result.putString("customerKeyList", customerKeyList);
    } else {
      __result.putString("customerKeyList", " ");
    }
    if (arguments.containsKey("byPassBooking")) {
      ByPassBookingType byPassBooking = (ByPassBookingType) arguments.get("byPassBooking");
      // Parcelable is tested first, so a type that implements both interfaces is stored with
      // putParcelable. Otherwise the value goes through putSerializable.
      if (Parcelable.class.isAssignableFrom(ByPassBookingType.class) || byPassBooking == null) {
        __result.putParcelable("byPassBooking", Parcelable.class.cast(byPassBooking));
      } else if (Serializable.class.isAssignableFrom(ByPassBookingType.class)) {
        __result.putSerializable("byPassBooking", Serializable.class.cast(byPassBooking));
      } else {
        throw new UnsupportedOperationException(ByPassBookingType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The absent-key default goes through putSerializable, which compiles only because
      // ByPassBookingType is Serializable.
      __result.putSerializable("byPassBooking", ByPassBookingType.NONE);
    }
    return __result;
  }

  /**
   * Mirrors toBundle but stores into a new SavedStateHandle through set, with the same defaults
   * and the same Parcelable-first choice for the booking type.
   */
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("selectedProvider")) {
      String selectedProvider = (String) arguments.get("selectedProvider");
      __result.set("selectedProvider", selectedProvider);
    } else {
      __result.set("selectedProvider", " ");
    }
    if (arguments.containsKey("preSelectedTime")) {
      long preSelectedTime = (long) arguments.get("preSelectedTime");
      __result.set("preSelectedTime", preSelectedTime);
    } else {
      __result.set("preSelectedTime", 0L);
    }
    if (arguments.containsKey("duration")) {
      long duration = (long) arguments.get("duration");
      __result.set("duration", duration);
    } else {
      __result.set("duration", 0L);
    }
    if (arguments.containsKey("customerKeyList")) {
      String customerKeyList = (String) arguments.get("customerKeyList");
      __result.set("customerKeyList", customerKeyList);
    } else {
      __result.set("customerKeyList", " ");
    }
    if (arguments.containsKey("byPassBooking")) {
      ByPassBookingType byPassBooking = (ByPassBookingType) arguments.get("byPassBooking");
      if (Parcelable.class.isAssignableFrom(ByPassBookingType.class) || byPassBooking == null) {
        __result.set("byPassBooking", Parcelable.class.cast(byPassBooking));
      } else if (Serializable.class.isAssignableFrom(ByPassBookingType.class)) {
        __result.set("byPassBooking", Serializable.class.cast(byPassBooking));
      } else {
        throw new UnsupportedOperationException(ByPassBookingType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("byPassBooking", ByPassBookingType.NONE);
    }
    return __result;
  }

  /**
   * Two instances are equal when each key is present in both or absent in both and the values
   * match. Strings and the booking type are compared with equals, and longs with !=. Each presence
   * check comes before its value check, so a key held by only one side decides the result before
   * that value is read.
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
    EventSummaryFragmentArgs that = (EventSummaryFragmentArgs) object;
    if (arguments.containsKey("selectedProvider") != that.arguments.containsKey("selectedProvider")) {
      return false;
    }
    if (getSelectedProvider() != null ? !getSelectedProvider().equals(that.getSelectedProvider()) : that.getSelectedProvider() != null) {
      return false;
    }
    if (arguments.containsKey("preSelectedTime") != that.arguments.containsKey("preSelectedTime")) {
      return false;
    }
    if (getPreSelectedTime() != that.getPreSelectedTime()) {
      return false;
    }
    if (arguments.containsKey("duration") != that.arguments.containsKey("duration")) {
      return false;
    }
    if (getDuration() != that.getDuration()) {
      return false;
    }
    if (arguments.containsKey("customerKeyList") != that.arguments.containsKey("customerKeyList")) {
      return false;
    }
    if (getCustomerKeyList() != null ? !getCustomerKeyList().equals(that.getCustomerKeyList()) : that.getCustomerKeyList() != null) {
      return false;
    }
    if (arguments.containsKey("byPassBooking") != that.arguments.containsKey("byPassBooking")) {
      return false;
    }
    if (getByPassBooking() != null ? !getByPassBooking().equals(that.getByPassBooking()) : that.getByPassBooking() != null) {
      return false;
    }
    return true;
  }

  /**
   * Combines the five values in a fixed order with the multiplier 31, counting a null string or
   * booking type as 0, so equal instances give equal hashes.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSelectedProvider() != null ? getSelectedProvider().hashCode() : 0);
    // Each long is folded into an int by xoring its high and low halves. For example, 4294967298
    // has high half 1 and low half 2, so it contributes 3.
    result = 31 * result + (int)(getPreSelectedTime() ^ (getPreSelectedTime() >>> 32));
    result = 31 * result + (int)(getDuration() ^ (getDuration() >>> 32));
    result = 31 * result + (getCustomerKeyList() != null ? getCustomerKeyList().hashCode() : 0);
    result = 31 * result + (getByPassBooking() != null ? getByPassBooking().hashCode() : 0);
    return result;
  }

  /**
   * Lists the five values through the getters, in the same order that hashCode combines them.
   */
  @Override
  public String toString() {
    return "EventSummaryFragmentArgs{"
        + "selectedProvider=" + getSelectedProvider()
        + ", preSelectedTime=" + getPreSelectedTime()
        + ", duration=" + getDuration()
        + ", customerKeyList=" + getCustomerKeyList()
        + ", byPassBooking=" + getByPassBooking()
        + "}";
  }

  /**
   * Assembles arguments one setter at a time, and each setter returns the builder so calls can be
   * chained. The no-argument constructor starts with an empty map and applies no defaults, so only
   * keys that were set reach the built instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(EventSummaryFragmentArgs original) {
      // Copies the entries of an existing instance, so any key not set again keeps the original's
      // value. Later setters change only this builder's map, never the original's.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each call builds a separate instance from a copy of the current map, so one builder can
     * produce several instances.
     */
    @SuppressWarnings("unchecked")
    public EventSummaryFragmentArgs build() {
      EventSummaryFragmentArgs result = new EventSummaryFragmentArgs(arguments);
      return result;
    }

    /**
     * This setter, setCustomerKeyList and setByPassBooking reject null with
     * IllegalArgumentException, matching the checks in the two readers.
     */
    public Builder setSelectedProvider(String selectedProvider) {
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedProvider", selectedProvider);
      return this;
    }

    /**
     * The long setters accept any value, including zero and negatives, and check no range.
     */
    public Builder setPreSelectedTime(long preSelectedTime) {
      this.arguments.put("preSelectedTime", preSelectedTime);
      return this;
    }

    public Builder setDuration(long duration) {
      this.arguments.put("duration", duration);
      return this;
    }

    public Builder setCustomerKeyList(String customerKeyList) {
      if (customerKeyList == null) {
        throw new IllegalArgumentException("Argument \"customerKeyList\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerKeyList", customerKeyList);
      return this;
    }

    public Builder setByPassBooking(ByPassBookingType byPassBooking) {
      if (byPassBooking == null) {
        throw new IllegalArgumentException("Argument \"byPassBooking\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("byPassBooking", byPassBooking);
      return this;
    }

    /**
     * These getters read the builder's map directly. Call them only after a setter or the copy
     * constructor has filled the key; an unset long key would fail when its null is unboxed.
     */
    @SuppressWarnings("unchecked")
    public String getSelectedProvider() {
      return (String) arguments.get("selectedProvider");
    }

    @SuppressWarnings("unchecked")
    public long getPreSelectedTime() {
      return (long) arguments.get("preSelectedTime");
    }

    @SuppressWarnings("unchecked")
    public long getDuration() {
      return (long) arguments.get("duration");
    }

    @SuppressWarnings("unchecked")
    public String getCustomerKeyList() {
      return (String) arguments.get("customerKeyList");
    }

    @SuppressWarnings("unchecked")
    public ByPassBookingType getByPassBooking() {
      return (ByPassBookingType) arguments.get("byPassBooking");
    }
  }
}
