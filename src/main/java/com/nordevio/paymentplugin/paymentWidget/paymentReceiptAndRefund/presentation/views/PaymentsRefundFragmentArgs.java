/*
 * Holds the navigation arguments of the refund screen in one untyped map keyed by argument name,
 * and converts them to and from a Bundle or SavedStateHandle. Only "currencyCode" is required:
 * both from* factories throw IllegalArgumentException when it is absent or null. When absent,
 * "isFromAppointment" falls back to false and "paymentSource" to PaymentSource.NONE. Builder
 * starts from a currency code or copies an existing instance, and its build copies the map into a
 * new instance. toBundle and toSavedStateHandle write the entries back under the same keys that
 * fromBundle and fromSavedStateHandle read.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings({"unchecked","deprecation"})
public class PaymentsRefundFragmentArgs implements NavArgs {
  // Maps argument name to boxed value. Nothing in this class modifies it after a factory,
  // constructor or build returns the instance.
  private final HashMap arguments = new HashMap();

  private PaymentsRefundFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PaymentsRefundFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so the new instance does not share the builder's map.
    this.arguments.putAll(argumentsMap);
  }

  // Reads isFromAppointment, then paymentSource, then currencyCode, throwing at the first problem.
  // A bundle holding only currencyCode "EUR" yields isFromAppointment false and paymentSource
  // NONE. An empty bundle gets through both optional keys and then throws for currencyCode.
  @NonNull
  @SuppressWarnings("unchecked")
  public static PaymentsRefundFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PaymentsRefundFragmentArgs __result = new PaymentsRefundFragmentArgs();
    // Lets bundle.get find this module's classes when it rebuilds a parcelled or serialized
    // PaymentSource.
    bundle.setClassLoader(PaymentsRefundFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = bundle.getBoolean("isFromAppointment");
      if (__result.arguments.get("isFromAppointment") == null)
        __result.arguments.put("isFromAppointment", isFromAppointment);
    }
    else {
      if (__result.arguments.get("isFromAppointment") == null)
        __result.arguments.put("isFromAppointment", false);
    }
    if (bundle.containsKey("paymentSource")) {
      // Checks the PaymentSource type rather than the value. If the type is neither Parcelable nor
      // Serializable, any bundle with this key throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(PaymentSource.class) || Serializable.class.isAssignableFrom(PaymentSource.class)) {
        PaymentSource paymentSource = (PaymentSource) bundle.get("paymentSource");
        // A present key holding null is rejected, so the @NonNull getter never returns null on an
        // instance made here.
        if (paymentSource == null) {
          throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
        }
        if (__result.arguments.get("paymentSource") == null)
          __result.arguments.put("paymentSource", paymentSource);
      }
      else {
        throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      if (__result.arguments.get("paymentSource") == null)
        __result.arguments.put("paymentSource", PaymentSource.NONE);
    }
    if (bundle.containsKey("currencyCode")) {
      String currencyCode;
      currencyCode = bundle.getString("currencyCode");
      // A null currency code fails the same way as a missing one; only the message differs.
      if (currencyCode == null) {
        throw new IllegalArgumentException("Argument \"currencyCode\" is marked as non-null but was passed a null value.");
      }
      if (__result.arguments.get("currencyCode") == null)
        __result.arguments.put("currencyCode", currencyCode);
    }
    else {
      throw new IllegalArgumentException("Required argument \"currencyCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  // Same rules and order as fromBundle. Values come from the handle's get as they were stored,
  // without unparcelling.
  @SuppressWarnings("unchecked")
  public static PaymentsRefundFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PaymentsRefundFragmentArgs __result = new PaymentsRefundFragmentArgs();
    if (savedStateHandle.contains("isFromAppointment")) {
      boolean isFromAppointment;
      isFromAppointment = savedStateHandle.get("isFromAppointment");
      if (__result.arguments.get("isFromAppointment") == null)
        __result.arguments.put("isFromAppointment", isFromAppointment);
    }
    else {
      if (__result.arguments.get("isFromAppointment") == null)
        __result.arguments.put("isFromAppointment", false);
    }
    if (savedStateHandle.contains("paymentSource")) {
      PaymentSource paymentSource ;
      paymentSource = savedStateHandle.get("paymentSource");
      // The result map starts empty, so the containsKey test passes and a stored null throws.
      if (paymentSource == null && !__result.arguments.containsKey("paymentSource")) {
        throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
      }
      if (__result.arguments.get("paymentSource") == null)
        __result.arguments.put("paymentSource", paymentSource);
    }
    else {
      if (__result.arguments.get("paymentSource") == null)
        __result.arguments.put("paymentSource", PaymentSource.NONE);
    }
    if (savedStateHandle.contains("currencyCode")) {
      String currencyCode;
      currencyCode = savedStateHandle.get("currencyCode");
      if (currencyCode == null) {
        throw new IllegalArgumentException("Argument \"currencyCode\" is marked as non-null but was passed a null value.");
      }
      if (__result.arguments.get("currencyCode") == null)
        __result.arguments.put("currencyCode", currencyCode);
    }
    else {
      throw new IllegalArgumentException("Required argument \"currencyCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  // Casts the stored Boolean to a primitive. The value is absent only on instances from a Builder
  // that never set it, and then this throws NullPointerException.
  @SuppressWarnings("unchecked")
  public boolean getIsFromAppointment() {
    return (boolean) arguments.get("isFromAppointment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PaymentSource getPaymentSource() {
    return (PaymentSource) arguments.get("paymentSource");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCurrencyCode() {
    return (String) arguments.get("currencyCode");
  }

  // Writes currencyCode only when present but always writes the two optional keys, falling back to
  // false and PaymentSource.NONE. So the result satisfies fromBundle whenever currencyCode is set.
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.putBoolean("isFromAppointment", isFromAppointment);
    }
    else {
      __result.putBoolean("isFromAppointment", false);
    }
    if (arguments.containsKey("paymentSource")) {
      PaymentSource paymentSource = (PaymentSource) arguments.get("paymentSource");
      // Chooses putParcelable when PaymentSource implements Parcelable, or when the value is null,
      // because the cast lets null through. Otherwise it uses putSerializable for a Serializable
      // type and throws UnsupportedOperationException for anything else.
      if (Parcelable.class.isAssignableFrom(PaymentSource.class) || paymentSource == null) {
        __result.putParcelable("paymentSource", Parcelable.class.cast(paymentSource));
      }
      else if (Serializable.class.isAssignableFrom(PaymentSource.class)) {
        __result.putSerializable("paymentSource", Serializable.class.cast(paymentSource));
      }
      else {
        throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      __result.putSerializable("paymentSource", PaymentSource.NONE);
    }
    if (arguments.containsKey("currencyCode")) {
      String currencyCode = (String) arguments.get("currencyCode");
      __result.putString("currencyCode", currencyCode);
    }
    return __result;
  }

  // Same keys, defaults and type branching as toBundle, written into a new SavedStateHandle.
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isFromAppointment")) {
      boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
      __result.set("isFromAppointment", isFromAppointment);
    }
    else {
      __result.set("isFromAppointment", false);
    }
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
      __result.set("paymentSource", PaymentSource.NONE);
    }
    if (arguments.containsKey("currencyCode")) {
      String currencyCode = (String) arguments.get("currencyCode");
      __result.set("currencyCode", currencyCode);
    }
    return __result;
  }

  // For each key, checks presence on both sides before comparing values, so an instance missing
  // isFromAppointment never equals one holding false.
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PaymentsRefundFragmentArgs that = (PaymentsRefundFragmentArgs) object;
    if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
      return false;
    }
    if (getIsFromAppointment() != that.getIsFromAppointment()) {
      return false;
    }
    if (arguments.containsKey("paymentSource") != that.arguments.containsKey("paymentSource")) {
      return false;
    }
    if (getPaymentSource() != null ? !getPaymentSource().equals(that.getPaymentSource()) : that.getPaymentSource() != null) {
      return false;
    }
    if (arguments.containsKey("currencyCode") != that.arguments.containsKey("currencyCode")) {
      return false;
    }
    if (getCurrencyCode() != null ? !getCurrencyCode().equals(that.getCurrencyCode()) : that.getCurrencyCode() != null) {
      return false;
    }
    return true;
  }

  // Combines three values with multiplier 31 from a start of 1. With isFromAppointment false and
  // paymentSource null, the running value is 31, then 961, and the result is 29791 plus the
  // currency code's hash.
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIsFromAppointment() ? 1 : 0);
    result = 31 * result + (getPaymentSource() != null ? getPaymentSource().hashCode() : 0);
    result = 31 * result + (getCurrencyCode() != null ? getCurrencyCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentsRefundFragmentArgs{"
        + "isFromAppointment=" + getIsFromAppointment()
        + ", paymentSource=" + getPaymentSource()
        + ", currencyCode=" + getCurrencyCode()
        + "}";
  }

  // Starts either from the required currency code or from a copy of an existing instance.
  // isFromAppointment and paymentSource stay absent until their setters run, and build does not
  // fill them in.
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(PaymentsRefundFragmentArgs original) {
      // putAll copies the entries, so setters on this builder leave original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String currencyCode) {
      if (currencyCode == null) {
        throw new IllegalArgumentException("Argument \"currencyCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currencyCode", currencyCode);
    }

    @NonNull
    public PaymentsRefundFragmentArgs build() {
      // Copies the map, so the builder can keep changing or build again without affecting this
      // result.
      PaymentsRefundFragmentArgs result = new PaymentsRefundFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsFromAppointment(boolean isFromAppointment) {
      this.arguments.put("isFromAppointment", isFromAppointment);
      return this;
    }

    @NonNull
    public Builder setPaymentSource(@NonNull PaymentSource paymentSource) {
      // Null is rejected here, so after this setter the key always holds a value.
      if (paymentSource == null) {
        throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentSource", paymentSource);
      return this;
    }

    @NonNull
    public Builder setCurrencyCode(@NonNull String currencyCode) {
      if (currencyCode == null) {
        throw new IllegalArgumentException("Argument \"currencyCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currencyCode", currencyCode);
      return this;
    }

    /**
     * Throws NullPointerException during unboxing unless setIsFromAppointment ran or the copied
     * instance held the value.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
      return (boolean) arguments.get("isFromAppointment");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PaymentSource getPaymentSource() {
      return (PaymentSource) arguments.get("paymentSource");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCurrencyCode() {
      return (String) arguments.get("currencyCode");
    }
  }
}
