/*
 * Holds the eight navigation arguments of the service selection screen in one map keyed by
 * argument name. Instances come from reading a Bundle or a SavedStateHandle, where each absent key
 * gets its default, or from the nested Builder, which stores only the keys it is given. toBundle
 * and toSavedStateHandle write every key back out and fill in defaults for keys the map lacks, so
 * a round trip through either form yields a full set of values. The typed getters, equals,
 * hashCode and toString all read from that same map.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.schedulingengine.enums.ByPassBookingType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Both constructors are private, so fromBundle, fromSavedStateHandle and Builder.build are the
 * only ways to get an instance.
 */
public class SelectServiceFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value (String, Boolean, Long or ByPassBookingType); every
   * getter casts back to one of these, so a value of another type under a key makes that getter
   * throw ClassCastException.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factories, which then put all eight keys themselves.
   */
  @SuppressWarnings("unchecked")
  private SelectServiceFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SelectServiceFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so setter calls made on the builder after build() don't change
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectServiceFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectServiceFragmentArgs __result = new SelectServiceFragmentArgs();
    // A Bundle must be given a class loader that can see the app's classes before it unparcels a
    // custom type such as byPassBooking, so this is set before any read.
    bundle.setClassLoader(SelectServiceFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("providerId")) {
      String providerId;
      providerId = bundle.getString("providerId");
      // getString also returns null when the key holds a non-String value, so an explicit null and
      // a wrongly typed entry both fail here.
      if (providerId == null) {
        throw new IllegalArgumentException("Argument \"providerId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("providerId", providerId);
    } else {
      // An absent providerId becomes a one-space string rather than an empty string or null, which
      // keeps getProviderId non-null for factory-built instances.
      __result.arguments.put("providerId", " ");
    }
    if (bundle.containsKey("isService")) {
      boolean isService;
      // Bundle.getBoolean returns false when the stored value is not a Boolean, so a wrongly typed
      // entry reads as false instead of failing.
      isService = bundle.getBoolean("isService");
      __result.arguments.put("isService", isService);
    } else {
      // isService is the only flag whose default is true; showAllServices and skipTimeSlot default
      // to false.
      __result.arguments.put("isService", true);
    }
    if (bundle.containsKey("showAllServices")) {
      boolean showAllServices;
      showAllServices = bundle.getBoolean("showAllServices");
      __result.arguments.put("showAllServices", showAllServices);
    } else {
      __result.arguments.put("showAllServices", false);
    }
    if (bundle.containsKey("preSelectedTime")) {
      long preSelectedTime;
      // A missing key gives 0L, and getLong also returns 0L for a non-Long entry, so a result of 0
      // cannot tell an absent time from an explicit zero.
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
    if (bundle.containsKey("skipTimeSlot")) {
      boolean skipTimeSlot;
      skipTimeSlot = bundle.getBoolean("skipTimeSlot");
      __result.arguments.put("skipTimeSlot", skipTimeSlot);
    } else {
      __result.arguments.put("skipTimeSlot", false);
    }
    if (bundle.containsKey("byPassBooking")) {
      ByPassBookingType byPassBooking;
      // The test is on the class, not the value, so it gives the same answer on every call; it
      // only guards that bundle.get can hold this type at all.
      if (Parcelable.class.isAssignableFrom(ByPassBookingType.class) || Serializable.class.isAssignableFrom(ByPassBookingType.class)) {
        // bundle.get returns Object; the cast throws ClassCastException if the entry holds another
        // type.
        byPassBooking = (ByPassBookingType) bundle.get("byPassBooking");
      } else {
        throw new UnsupportedOperationException(ByPassBookingType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (byPassBooking == null) {
        throw new IllegalArgumentException("Argument \"byPassBooking\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("byPassBooking", byPassBooking);
    } else {
      __result.arguments.put("byPassBooking", ByPassBookingType.NONE);
    }
    if (bundle.containsKey("customerKeyList")) {
      String customerKeyList;
      // customerKeyList is the one nullable argument: an explicit null, a wrongly typed entry and
      // an absent key all end as null, and nothing is thrown.
      customerKeyList = bundle.getString("customerKeyList");
      __result.arguments.put("customerKeyList", customerKeyList);
    } else {
      __result.arguments.put("customerKeyList", null);
    }
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @SuppressWarnings("unchecked")
  public static SelectServiceFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Applies the same defaults and null checks as fromBundle, but has no class loader step and no
    // Parcelable or Serializable test before reading byPassBooking.
    SelectServiceFragmentArgs __result = new SelectServiceFragmentArgs();
    if (savedStateHandle.contains("providerId")) {
      String providerId;
      providerId = savedStateHandle.get("providerId");
      if (providerId == null) {
        throw new IllegalArgumentException("Argument \"providerId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("providerId", providerId);
    } else {
      __result.arguments.put("providerId", " ");
    }
    if (savedStateHandle.contains("isService")) {
      boolean isService;
      // The generic get is cast to Boolean and unboxed, so a present isService must hold a
      // non-null Boolean or this line throws.
      isService = savedStateHandle.get("isService");
      __result.arguments.put("isService", isService);
    } else {
      __result.arguments.put("isService", true);
    }
    if (savedStateHandle.contains("showAllServices")) {
      boolean showAllServices;
      showAllServices = savedStateHandle.get("showAllServices");
      __result.arguments.put("showAllServices", showAllServices);
    } else {
      __result.arguments.put("showAllServices", false);
    }
    if (savedStateHandle.contains("preSelectedTime")) {
      long preSelectedTime;
      // The target type is Long, so an Integer stored under this key throws ClassCastException
      // rather than widening to long.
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
    if (savedStateHandle.contains("skipTimeSlot")) {
      boolean skipTimeSlot;
      skipTimeSlot = savedStateHandle.get("skipTimeSlot");
      __result.arguments.put("skipTimeSlot", skipTimeSlot);
    } else {
      __result.arguments.put("skipTimeSlot", false);
    }
    if (savedStateHandle.contains("byPassBooking")) {
      ByPassBookingType byPassBooking;
      byPassBooking = (ByPassBookingType) savedStateHandle.get("byPassBooking");
      if (byPassBooking == null) {
        throw new IllegalArgumentException("Argument \"byPassBooking\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("byPassBooking", byPassBooking);
    } else {
      __result.arguments.put("byPassBooking", ByPassBookingType.NONE);
    }
    if (savedStateHandle.contains("customerKeyList")) {
      String customerKeyList;
      customerKeyList = savedStateHandle.get("customerKeyList");
      __result.arguments.put("customerKeyList", customerKeyList);
    } else {
      __result.arguments.put("customerKeyList", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getProviderId() {
    return (String) arguments.get("providerId");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsService() {
    // Unboxes the stored Boolean; if the key was never set, which only a Builder-built instance
    // allows, get returns null and unboxing throws NullPointerException.
    return (boolean) arguments.get("isService");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowAllServices() {
    return (boolean) arguments.get("showAllServices");
  }

  @SuppressWarnings("unchecked")
  public long getPreSelectedTime() {
    // Same rule as the boolean getters: the key must hold a Long before this is called.
    return (long) arguments.get("preSelectedTime");
  }

  @SuppressWarnings("unchecked")
  public long getDuration() {
    return (long) arguments.get("duration");
  }

  @SuppressWarnings("unchecked")
  public boolean getSkipTimeSlot() {
    return (boolean) arguments.get("skipTimeSlot");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ByPassBookingType getByPassBooking() {
    // Factory-built instances always hold a non-null value here, since both factories reject null
    // and default to NONE.
    return (ByPassBookingType) arguments.get("byPassBooking");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getCustomerKeyList() {
    return (String) arguments.get("customerKeyList");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes every key, using the factories' defaults when the map lacks one, so
    // fromBundle(toBundle()) restores all eight values.
    Bundle __result = new Bundle();
    if (arguments.containsKey("providerId")) {
      String providerId = (String) arguments.get("providerId");
      __result.putString("providerId", providerId);
    } else {
      __result.putString("providerId", " ");
    }
    if (arguments.containsKey("isService")) {
      boolean isService = (boolean) arguments.get("isService");
      __result.putBoolean("isService", isService);
    } else {
      __result.putBoolean("isService", true);
    }
    if (arguments.containsKey("showAllServices")) {
      boolean showAllServices = (boolean) arguments.get("showAllServices");
      __result.putBoolean("showAllServices", showAllServices);
    } else {
      __result.putBoolean("showAllServices", false);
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
    if (arguments.containsKey("skipTimeSlot")) {
      boolean skipTimeSlot = (boolean) arguments.get("skipTimeSlot");
      __result.putBoolean("skipTimeSlot", skipTimeSlot);
    } else {
      __result.putBoolean("skipTimeSlot", false);
    }
    if (arguments.containsKey("byPassBooking")) {
      ByPassBookingType byPassBooking = (ByPassBookingType) arguments.get("byPassBooking");
      // The Parcelable branch is also taken for a null value, where Parcelable.class.cast(null)
      // returns null without throwing.
      if (Parcelable.class.isAssignableFrom(ByPassBookingType.class) || byPassBooking == null) {
        __result.putParcelable("byPassBooking", Parcelable.class.cast(byPassBooking));
      } else if (Serializable.class.isAssignableFrom(ByPassBookingType.class)) {
        // Reached when the type is not Parcelable but is Serializable; the class test gives the
        // same answer on every call.
        __result.putSerializable("byPassBooking", Serializable.class.cast(byPassBooking));
      } else {
        throw new UnsupportedOperationException(ByPassBookingType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The default is written with putSerializable, which compiles only because ByPassBookingType
      // is Serializable.
      __result.putSerializable("byPassBooking", ByPassBookingType.NONE);
    }
    if (arguments.containsKey("customerKeyList")) {
      String customerKeyList = (String) arguments.get("customerKeyList");
      __result.putString("customerKeyList", customerKeyList);
    } else {
      // putString with null still adds the key, so on the way back containsKey is true and
      // getString returns null.
      __result.putString("customerKeyList", null);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key for key; the handle starts empty and each set adds one entry.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("providerId")) {
      String providerId = (String) arguments.get("providerId");
      __result.set("providerId", providerId);
    } else {
      __result.set("providerId", " ");
    }
    if (arguments.containsKey("isService")) {
      boolean isService = (boolean) arguments.get("isService");
      __result.set("isService", isService);
    } else {
      __result.set("isService", true);
    }
    if (arguments.containsKey("showAllServices")) {
      boolean showAllServices = (boolean) arguments.get("showAllServices");
      __result.set("showAllServices", showAllServices);
    } else {
      __result.set("showAllServices", false);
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
    if (arguments.containsKey("skipTimeSlot")) {
      boolean skipTimeSlot = (boolean) arguments.get("skipTimeSlot");
      __result.set("skipTimeSlot", skipTimeSlot);
    } else {
      __result.set("skipTimeSlot", false);
    }
    if (arguments.containsKey("byPassBooking")) {
      ByPassBookingType byPassBooking = (ByPassBookingType) arguments.get("byPassBooking");
      if (Parcelable.class.isAssignableFrom(ByPassBookingType.class) || byPassBooking == null) {
        // Class.cast stores the value as the chosen interface type; for a non-null value it cannot
        // fail, because this branch runs only when the class implements Parcelable.
        __result.set("byPassBooking", Parcelable.class.cast(byPassBooking));
      } else if (Serializable.class.isAssignableFrom(ByPassBookingType.class)) {
        __result.set("byPassBooking", Serializable.class.cast(byPassBooking));
      } else {
        throw new UnsupportedOperationException(ByPassBookingType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("byPassBooking", ByPassBookingType.NONE);
    }
    if (arguments.containsKey("customerKeyList")) {
      String customerKeyList = (String) arguments.get("customerKeyList");
      __result.set("customerKeyList", customerKeyList);
    } else {
      __result.set("customerKeyList", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SelectServiceFragmentArgs that = (SelectServiceFragmentArgs) object;
    // Each argument is compared first by whether the key is present, then by value; factory-built
    // instances hold every key, so presence can differ only between Builder-built instances.
    if (arguments.containsKey("providerId") != that.arguments.containsKey("providerId")) {
      return false;
    }
    // Null-safe comparison, since getProviderId returns null when the key is absent.
    if (getProviderId() != null ? !getProviderId().equals(that.getProviderId()) : that.getProviderId() != null) {
      return false;
    }
    if (arguments.containsKey("isService") != that.arguments.containsKey("isService")) {
      return false;
    }
    // Both sides unbox here, so both instances must hold isService; the same holds for every
    // primitive comparison below.
    if (getIsService() != that.getIsService()) {
      return false;
    }
    if (arguments.containsKey("showAllServices") != that.arguments.containsKey("showAllServices")) {
      return false;
    }
    if (getShowAllServices() != that.getShowAllServices()) {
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
    if (arguments.containsKey("skipTimeSlot") != that.arguments.containsKey("skipTimeSlot")) {
      return false;
    }
    if (getSkipTimeSlot() != that.getSkipTimeSlot()) {
      return false;
    }
    if (arguments.containsKey("byPassBooking") != that.arguments.containsKey("byPassBooking")) {
      return false;
    }
    // A null here means the key is absent, because every path that stores byPassBooking rejects
    // null.
    if (getByPassBooking() != null ? !getByPassBooking().equals(that.getByPassBooking()) : that.getByPassBooking() != null) {
      return false;
    }
    if (arguments.containsKey("customerKeyList") != that.arguments.containsKey("customerKeyList")) {
      return false;
    }
    if (getCustomerKeyList() != null ? !getCustomerKeyList().equals(that.getCustomerKeyList()) : that.getCustomerKeyList() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same eight values that equals compares, in a fixed order with multiplier 31, so
    // equal instances give equal hashes.
    int result = 1;
    result = 31 * result + (getProviderId() != null ? getProviderId().hashCode() : 0);
    // Each boolean adds 1 for true and 0 for false before the next multiply.
    result = 31 * result + (getIsService() ? 1 : 0);
    result = 31 * result + (getShowAllServices() ? 1 : 0);
    // Folds the 64-bit value into 32 bits by XORing its high half into its low half; for
    // 4294967297, the shift gives 1, the XOR gives 4294967296, and the int cast gives 0.
    result = 31 * result + (int) (getPreSelectedTime() ^ (getPreSelectedTime() >>> 32));
    result = 31 * result + (int) (getDuration() ^ (getDuration() >>> 32));
    result = 31 * result + (getSkipTimeSlot() ? 1 : 0);
    result = 31 * result + (getByPassBooking() != null ? getByPassBooking().hashCode() : 0);
    result = 31 * result + (getCustomerKeyList() != null ? getCustomerKeyList().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    // Calls every getter, so the unboxing rule applies here as well.
    return "SelectServiceFragmentArgs{"
        + "providerId=" + getProviderId()
        + ", isService=" + getIsService()
        + ", showAllServices=" + getShowAllServices()
        + ", preSelectedTime=" + getPreSelectedTime()
        + ", duration=" + getDuration()
        + ", skipTimeSlot=" + getSkipTimeSlot()
        + ", byPassBooking=" + getByPassBooking()
        + ", customerKeyList=" + getCustomerKeyList()
        + "}";
  }

  /**
   * A mutable map that is filled by setters or copied from an existing instance; build copies it,
   * so one builder can produce several instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SelectServiceFragmentArgs original) {
      // putAll copies the original's entries into this builder's own map, so setters here don't
      // alter the original instance's map.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public SelectServiceFragmentArgs build() {
      SelectServiceFragmentArgs result = new SelectServiceFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProviderId(@NonNull String providerId) {
      // A runtime check behind the @NonNull annotation, because Java callers can still pass null;
      // it matches the rule fromBundle enforces.
      if (providerId == null) {
        throw new IllegalArgumentException("Argument \"providerId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("providerId", providerId);
      return this;
    }

    @NonNull
    public Builder setIsService(boolean isService) {
      this.arguments.put("isService", isService);
      return this;
    }

    @NonNull
    public Builder setShowAllServices(boolean showAllServices) {
      this.arguments.put("showAllServices", showAllServices);
      return this;
    }

    @NonNull
    public Builder setPreSelectedTime(long preSelectedTime) {
      this.arguments.put("preSelectedTime", preSelectedTime);
      return this;
    }

    @NonNull
    public Builder setDuration(long duration) {
      this.arguments.put("duration", duration);
      return this;
    }

    @NonNull
    public Builder setSkipTimeSlot(boolean skipTimeSlot) {
      this.arguments.put("skipTimeSlot", skipTimeSlot);
      return this;
    }

    @NonNull
    public Builder setByPassBooking(@NonNull ByPassBookingType byPassBooking) {
      // Same null rule as in the factories, so no path stores a null byPassBooking.
      if (byPassBooking == null) {
        throw new IllegalArgumentException("Argument \"byPassBooking\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("byPassBooking", byPassBooking);
      return this;
    }

    @NonNull
    public Builder setCustomerKeyList(@Nullable String customerKeyList) {
      // No null check here: null is a valid value and is stored with the key marked present, so
      // equals treats it differently from a key that was never set.
      this.arguments.put("customerKeyList", customerKeyList);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProviderId() {
      return (String) arguments.get("providerId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsService() {
      // The builder's getters read its own map, so each needs the matching setter to have run, or
      // the builder to have been copied from an instance, before it is called.
      return (boolean) arguments.get("isService");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowAllServices() {
      return (boolean) arguments.get("showAllServices");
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
    public boolean getSkipTimeSlot() {
      return (boolean) arguments.get("skipTimeSlot");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ByPassBookingType getByPassBooking() {
      return (ByPassBookingType) arguments.get("byPassBooking");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCustomerKeyList() {
      return (String) arguments.get("customerKeyList");
    }
  }
}
