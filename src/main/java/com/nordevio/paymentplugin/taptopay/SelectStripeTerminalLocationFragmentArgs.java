/*
 * Holds three navigation arguments (paymentSource, totalAmount and currencySymbol) in one untyped
 * HashMap keyed by argument name. fromBundle and fromSavedStateHandle read each key, reject a
 * present key whose value is null, and substitute NONE, "0" or "$" when a key is missing. toBundle
 * and toSavedStateHandle write the map back with those same defaults. The amount and the symbol
 * stay plain Strings and are never parsed here. The nested Builder fills its own map through
 * null-checking setters and hands it to the private constructor, which copies it.
 */
package com.nordevio.paymentplugin.taptopay;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource;

import java.io.Serializable;
import java.util.HashMap;

public class SelectStripeTerminalLocationFragmentArgs implements NavArgs {
  /**
   * Backing store for all three values. An instance made by a from* method has every key; one made
   * by a Builder has only the keys whose setters ran.
   */
  private final HashMap arguments = new HashMap();

  private SelectStripeTerminalLocationFragmentArgs() {
  }

  /**
   * Copies the map, so a Builder reused after build() does not change this instance.
   */
  @SuppressWarnings("unchecked")
  private SelectStripeTerminalLocationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads each argument from the bundle and substitutes the default for any missing key. For
   * example, a bundle holding only totalAmount="12.50" gives paymentSource=NONE,
   * totalAmount="12.50" and currencySymbol="$". Any of the three keys that is present must hold a
   * non-null value, or IllegalArgumentException is thrown.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectStripeTerminalLocationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectStripeTerminalLocationFragmentArgs __result = new SelectStripeTerminalLocationFragmentArgs();
    // Set before any read so that the payment source, a class of this app, can be unmarshalled
    // from the bundle.
    bundle.setClassLoader(SelectStripeTerminalLocationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("paymentSource")) {
      // Runtime guard that PaymentSource can travel in a Bundle at all; it throws before the cast
      // below is attempted.
      if (!Parcelable.class.isAssignableFrom(PaymentSource.class) && !Serializable.class.isAssignableFrom(PaymentSource.class)) {
        throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      PaymentSource paymentSource;
      // Bundle.get returns Object, so the value is cast; a stored value of another type fails here
      // with ClassCastException.
      paymentSource = (PaymentSource) bundle.get("paymentSource");
      if (paymentSource == null) {
        throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paymentSource", paymentSource);
    } else {
      __result.arguments.put("paymentSource", com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource.NONE);
    }
    if (bundle.containsKey("totalAmount")) {
      String totalAmount;
      // getString returns null both for a stored null and for a value that is not a String, and
      // the check below rejects either case.
      totalAmount = bundle.getString("totalAmount");
      if (totalAmount == null) {
        throw new IllegalArgumentException("Argument \"totalAmount\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("totalAmount", totalAmount);
    } else {
      __result.arguments.put("totalAmount", "0");
    }
    if (bundle.containsKey("currencySymbol")) {
      String currencySymbol;
      currencySymbol = bundle.getString("currencySymbol");
      if (currencySymbol == null) {
        throw new IllegalArgumentException("Argument \"currencySymbol\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currencySymbol", currencySymbol);
    } else {
      __result.arguments.put("currencySymbol", "$");
    }
    return __result;
  }

  /**
   * Uses the same defaults and null checks as fromBundle, but reads typed values from the handle
   * directly with no class-loader step. The generic get() is cast on assignment, so a stored value
   * of the wrong type throws ClassCastException.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectStripeTerminalLocationFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectStripeTerminalLocationFragmentArgs __result = new SelectStripeTerminalLocationFragmentArgs();
    if (savedStateHandle.contains("paymentSource")) {
      PaymentSource paymentSource;
      paymentSource = savedStateHandle.get("paymentSource");
      if (paymentSource == null) {
        throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paymentSource", paymentSource);
    } else {
      __result.arguments.put("paymentSource", com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource.NONE);
    }
    if (savedStateHandle.contains("totalAmount")) {
      String totalAmount;
      totalAmount = savedStateHandle.get("totalAmount");
      if (totalAmount == null) {
        throw new IllegalArgumentException("Argument \"totalAmount\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("totalAmount", totalAmount);
    } else {
      __result.arguments.put("totalAmount", "0");
    }
    if (savedStateHandle.contains("currencySymbol")) {
      String currencySymbol;
      currencySymbol = savedStateHandle.get("currencySymbol");
      if (currencySymbol == null) {
        throw new IllegalArgumentException("Argument \"currencySymbol\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currencySymbol", currencySymbol);
    } else {
      __result.arguments.put("currencySymbol", "$");
    }
    return __result;
  }

  /**
   * Plain casts of the map values; when a key was never stored, as after a Builder that skipped
   * its setter, the result is null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public PaymentSource getPaymentSource() {
    return (PaymentSource) arguments.get("paymentSource");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTotalAmount() {
    return (String) arguments.get("totalAmount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCurrencySymbol() {
    return (String) arguments.get("currencySymbol");
  }

  /**
   * Writes all three keys and takes the from* defaults for any absent one. For example, an
   * instance built from an empty Builder yields paymentSource=NONE, totalAmount="0" and
   * currencySymbol="$".
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("paymentSource")) {
      PaymentSource paymentSource = (PaymentSource) arguments.get("paymentSource");
      // Chooses putParcelable or putSerializable by PaymentSource's interfaces at runtime.
      // Parcelable wins when both apply, and the method throws if neither does.
      if (Parcelable.class.isAssignableFrom(PaymentSource.class) || paymentSource == null) {
        __result.putParcelable("paymentSource", Parcelable.class.cast(paymentSource));
      } else if (Serializable.class.isAssignableFrom(PaymentSource.class)) {
        __result.putSerializable("paymentSource", Serializable.class.cast(paymentSource));
      } else {
        throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("paymentSource", com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource.NONE);
    }
    if (arguments.containsKey("totalAmount")) {
      String totalAmount = (String) arguments.get("totalAmount");
      // The strings go in as they are; the amount is neither formatted nor validated here.
      __result.putString("totalAmount", totalAmount);
    } else {
      __result.putString("totalAmount", "0");
    }
    if (arguments.containsKey("currencySymbol")) {
      String currencySymbol = (String) arguments.get("currencySymbol");
      __result.putString("currencySymbol", currencySymbol);
    } else {
      __result.putString("currencySymbol", "$");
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
    if (arguments.containsKey("paymentSource")) {
      PaymentSource paymentSource = (PaymentSource) arguments.get("paymentSource");
      if (Parcelable.class.isAssignableFrom(PaymentSource.class) || paymentSource == null) {
        __result.set("paymentSource", Parcelable.class.cast(paymentSource));
      } else if (Serializable.class.isAssignableFrom(PaymentSource.class)) {
        __result.set("paymentSource", Serializable.class.cast(paymentSource));
      } else {
        throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("paymentSource", com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource.NONE);
    }
    if (arguments.containsKey("totalAmount")) {
      String totalAmount = (String) arguments.get("totalAmount");
      __result.set("totalAmount", totalAmount);
    } else {
      __result.set("totalAmount", "0");
    }
    if (arguments.containsKey("currencySymbol")) {
      String currencySymbol = (String) arguments.get("currencySymbol");
      __result.set("currencySymbol", currencySymbol);
    } else {
      __result.set("currencySymbol", "$");
    }
    return __result;
  }

  /**
   * For each argument in turn, compares key presence and then the value with null-safe equals; the
   * first mismatch returns false. Amounts are compared as text, so "5" and "5.0" are not equal.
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
    SelectStripeTerminalLocationFragmentArgs that = (SelectStripeTerminalLocationFragmentArgs) object;
    if (arguments.containsKey("paymentSource") != that.arguments.containsKey("paymentSource")) {
      return false;
    }
    if (getPaymentSource() != null ? !getPaymentSource().equals(that.getPaymentSource()) : that.getPaymentSource() != null) {
      return false;
    }
    if (arguments.containsKey("totalAmount") != that.arguments.containsKey("totalAmount")) {
      return false;
    }
    if (getTotalAmount() != null ? !getTotalAmount().equals(that.getTotalAmount()) : that.getTotalAmount() != null) {
      return false;
    }
    if (arguments.containsKey("currencySymbol") != that.arguments.containsKey("currencySymbol")) {
      return false;
    }
    if (getCurrencySymbol() != null ? !getCurrencySymbol().equals(that.getCurrencySymbol()) : that.getCurrencySymbol() != null) {
      return false;
    }
    return true;
  }

  /**
   * Combines the same three values that equals compares with the 31-multiplier scheme, counting
   * null as 0. For example, with all three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
   */
  @Override
  @SuppressWarnings({"unchecked", "deprecation", "Assert"})
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPaymentSource() != null ? getPaymentSource().hashCode() : 0);
    result = 31 * result + (getTotalAmount() != null ? getTotalAmount().hashCode() : 0);
    result = 31 * result + (getCurrencySymbol() != null ? getCurrencySymbol().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation", "Assert"})
  public String toString() {
    // Reads values through the getters, so a key that was never stored prints as null.
    return "SelectStripeTerminalLocationFragmentArgs{"
        + "paymentSource=" + getPaymentSource()
        + ", totalAmount=" + getTotalAmount()
        + ", currencySymbol=" + getCurrencySymbol()
        + "}";
  }

  /**
   * Mutable counterpart for assembling arguments. The copy constructor takes over an existing
   * instance's entries, and build() copies the map again, so the Builder can keep changing without
   * touching what it built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelectStripeTerminalLocationFragmentArgs original) {
      // Copies the original's entries, so later setter calls leave the original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SelectStripeTerminalLocationFragmentArgs build() {
      SelectStripeTerminalLocationFragmentArgs result = new SelectStripeTerminalLocationFragmentArgs(arguments);
      return result;
    }

    /**
     * Each setter rejects null at once with IllegalArgumentException, matching the checks in the
     * from* methods, and returns this for chaining.
     */
    @NonNull
    public Builder setPaymentSource(@NonNull PaymentSource paymentSource) {
      if (paymentSource == null) {
        throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentSource", paymentSource);
      return this;
    }

    @NonNull
    public Builder setTotalAmount(@NonNull String totalAmount) {
      if (totalAmount == null) {
        throw new IllegalArgumentException("Argument \"totalAmount\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("totalAmount", totalAmount);
      return this;
    }

    @NonNull
    public Builder setCurrencySymbol(@NonNull String currencySymbol) {
      if (currencySymbol == null) {
        throw new IllegalArgumentException("Argument \"currencySymbol\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currencySymbol", currencySymbol);
      return this;
    }

    /**
     * Plain casts of the Builder's map; a value whose setter was never called reads as null.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public PaymentSource getPaymentSource() {
      return (PaymentSource) arguments.get("paymentSource");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTotalAmount() {
      return (String) arguments.get("totalAmount");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCurrencySymbol() {
      return (String) arguments.get("currencySymbol");
    }
  }
}
