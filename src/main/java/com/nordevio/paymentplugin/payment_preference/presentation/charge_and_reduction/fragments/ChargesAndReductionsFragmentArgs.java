/*
 * Holds three navigation arguments (isEditClicked, index and segment) in one untyped HashMap keyed
 * by argument name. fromBundle and fromSavedStateHandle read each key and put a default when it is
 * missing: false, -1 and CHARGE. toBundle and toSavedStateHandle write the map back out and use
 * the same defaults for absent keys. Typed getters cast the stored values back. The nested Builder
 * fills its own map through setters and hands it to the private constructor, which copies it; a
 * Builder can also start from an existing instance.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment;

import java.io.Serializable;
import java.util.HashMap;

public class ChargesAndReductionsFragmentArgs implements NavArgs {
  /**
   * Single store for all values, keyed by the same strings used in the Bundle and the
   * SavedStateHandle. Because the map is raw, each getter casts. A key can be absent only when the
   * instance came from a Builder whose setters were not all called.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two from* factories, which then put every key themselves.
   */
  private ChargesAndReductionsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ChargesAndReductionsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads each argument from the bundle and substitutes the default for any missing key. For
   * example, a bundle holding only index=3 yields isEditClicked=false, index=3 and segment=CHARGE.
   * A segment key that is present but holds null throws IllegalArgumentException.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ChargesAndReductionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChargesAndReductionsFragmentArgs __result = new ChargesAndReductionsFragmentArgs();
    // Set before any read so that values of this app's own classes, such as the segment, can be
    // unmarshalled from the bundle.
    bundle.setClassLoader(ChargesAndReductionsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isEditClicked")) {
      boolean isEditClicked;
      isEditClicked = bundle.getBoolean("isEditClicked");
      __result.arguments.put("isEditClicked", isEditClicked);
    } else {
      __result.arguments.put("isEditClicked", false);
    }
    if (bundle.containsKey("index")) {
      int index;
      index = bundle.getInt("index");
      __result.arguments.put("index", index);
    } else {
      __result.arguments.put("index", -1);
    }
    if (bundle.containsKey("segment")) {
      // Runtime guard that the segment type can travel in a Bundle at all; it throws before the
      // cast below is attempted.
      if (!Parcelable.class.isAssignableFrom(ChargeOrReductionSegment.class) && !Serializable.class.isAssignableFrom(ChargeOrReductionSegment.class)) {
        throw new UnsupportedOperationException(ChargeOrReductionSegment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ChargeOrReductionSegment segment;
      // Bundle.get returns Object, so the value is cast; a stored value of another type fails here
      // with ClassCastException.
      segment = (ChargeOrReductionSegment) bundle.get("segment");
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segment", segment);
    } else {
      __result.arguments.put("segment", com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment.CHARGE);
    }
    return __result;
  }

  /**
   * Uses the same defaults and null rule as fromBundle, but takes typed values straight from the
   * handle with no class-loader step. The boolean and int values are unboxed on assignment, so a
   * key that is present but holds null fails there instead of falling back to the default.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ChargesAndReductionsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ChargesAndReductionsFragmentArgs __result = new ChargesAndReductionsFragmentArgs();
    if (savedStateHandle.contains("isEditClicked")) {
      boolean isEditClicked;
      isEditClicked = savedStateHandle.get("isEditClicked");
      __result.arguments.put("isEditClicked", isEditClicked);
    } else {
      __result.arguments.put("isEditClicked", false);
    }
    if (savedStateHandle.contains("index")) {
      int index;
      index = savedStateHandle.get("index");
      __result.arguments.put("index", index);
    } else {
      __result.arguments.put("index", -1);
    }
    if (savedStateHandle.contains("segment")) {
      ChargeOrReductionSegment segment;
      segment = savedStateHandle.get("segment");
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segment", segment);
    } else {
      __result.arguments.put("segment", com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment.CHARGE);
    }
    return __result;
  }

  /**
   * Unboxes the stored Boolean. If the key is missing, as after a Builder that never called
   * setIsEditClicked, the unboxing throws NullPointerException; getIndex behaves the same way.
   */
  @SuppressWarnings("unchecked")
  public boolean getIsEditClicked() {
    return (boolean) arguments.get("isEditClicked");
  }

  @SuppressWarnings("unchecked")
  public int getIndex() {
    return (int) arguments.get("index");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ChargeOrReductionSegment getSegment() {
    return (ChargeOrReductionSegment) arguments.get("segment");
  }

  /**
   * Writes every argument and uses the from* defaults for any key absent from the map, so
   * fromBundle on the result reads back the same three values.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isEditClicked")) {
      boolean isEditClicked = (boolean) arguments.get("isEditClicked");
      __result.putBoolean("isEditClicked", isEditClicked);
    } else {
      __result.putBoolean("isEditClicked", false);
    }
    if (arguments.containsKey("index")) {
      int index = (int) arguments.get("index");
      __result.putInt("index", index);
    } else {
      __result.putInt("index", -1);
    }
    if (arguments.containsKey("segment")) {
      ChargeOrReductionSegment segment = (ChargeOrReductionSegment) arguments.get("segment");
      // Picks the Bundle method by the segment type's interfaces, checked at runtime. Parcelable
      // is tried first, then Serializable; if the type is neither, the method throws.
      if (Parcelable.class.isAssignableFrom(ChargeOrReductionSegment.class) || segment == null) {
        __result.putParcelable("segment", Parcelable.class.cast(segment));
      } else if (Serializable.class.isAssignableFrom(ChargeOrReductionSegment.class)) {
        __result.putSerializable("segment", Serializable.class.cast(segment));
      } else {
        throw new UnsupportedOperationException(ChargeOrReductionSegment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("segment", com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment.CHARGE);
    }
    return __result;
  }

  /**
   * Mirrors toBundle but stores values with set(). The same defaults are written for absent keys,
   * so fromSavedStateHandle on the result reads back the same values.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isEditClicked")) {
      boolean isEditClicked = (boolean) arguments.get("isEditClicked");
      __result.set("isEditClicked", isEditClicked);
    } else {
      __result.set("isEditClicked", false);
    }
    if (arguments.containsKey("index")) {
      int index = (int) arguments.get("index");
      __result.set("index", index);
    } else {
      __result.set("index", -1);
    }
    if (arguments.containsKey("segment")) {
      ChargeOrReductionSegment segment = (ChargeOrReductionSegment) arguments.get("segment");
      if (Parcelable.class.isAssignableFrom(ChargeOrReductionSegment.class) || segment == null) {
        __result.set("segment", Parcelable.class.cast(segment));
      } else if (Serializable.class.isAssignableFrom(ChargeOrReductionSegment.class)) {
        __result.set("segment", Serializable.class.cast(segment));
      } else {
        throw new UnsupportedOperationException(ChargeOrReductionSegment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("segment", com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment.CHARGE);
    }
    return __result;
  }

  /**
   * Two instances are equal when each key is present in both or in neither and the values match.
   * isEditClicked and index are compared as primitives, and segment is compared with equals.
   */
  @Override
  @SuppressWarnings({"unchecked", "deprecation", "Assert"})
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ChargesAndReductionsFragmentArgs that = (ChargesAndReductionsFragmentArgs) object;
    if (arguments.containsKey("isEditClicked") != that.arguments.containsKey("isEditClicked")) {
      return false;
    }
    if (getIsEditClicked() != that.getIsEditClicked()) {
      return false;
    }
    if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
      return false;
    }
    if (getIndex() != that.getIndex()) {
      return false;
    }
    if (arguments.containsKey("segment") != that.arguments.containsKey("segment")) {
      return false;
    }
    if (getSegment() != null ? !getSegment().equals(that.getSegment()) : that.getSegment() != null) {
      return false;
    }
    return true;
  }

  /**
   * Combines the same three values that equals compares, using the 31-multiplier scheme. For
   * example, isEditClicked=true and index=2 give 31*1+1=32, then 31*32+2=994, then 31*994 plus the
   * segment's hash.
   */
  @Override
  @SuppressWarnings({"unchecked", "deprecation", "Assert"})
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIsEditClicked() ? 1 : 0);
    result = 31 * result + getIndex();
    result = 31 * result + (getSegment() != null ? getSegment().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation", "Assert"})
  public String toString() {
    return "ChargesAndReductionsFragmentArgs{"
        + "isEditClicked=" + getIsEditClicked()
        + ", index=" + getIndex()
        + ", segment=" + getSegment()
        + "}";
  }

  /**
   * Mutable counterpart for assembling arguments. It starts either empty or with a copy of an
   * existing instance's entries, and build() copies its map again.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Copies the original's entries, so later setter calls leave the original untouched.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull ChargesAndReductionsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ChargesAndReductionsFragmentArgs build() {
      ChargesAndReductionsFragmentArgs result = new ChargesAndReductionsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsEditClicked(boolean isEditClicked) {
      this.arguments.put("isEditClicked", isEditClicked);
      return this;
    }

    @NonNull
    public Builder setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    /**
     * Rejects null as soon as it is set, so no null segment enters the map through the Builder; it
     * returns this for chaining.
     */
    @NonNull
    public Builder setSegment(@NonNull ChargeOrReductionSegment segment) {
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segment", segment);
      return this;
    }

    /**
     * Like the outer getters, these unbox or cast the map value. Reading a boolean or int whose
     * setter was never called throws NullPointerException, while getSegment returns null in that
     * case.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsEditClicked() {
      return (boolean) arguments.get("isEditClicked");
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
      return (int) arguments.get("index");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ChargeOrReductionSegment getSegment() {
      return (ChargeOrReductionSegment) arguments.get("segment");
    }
  }
}
