/*
 * Holds three navigation arguments for the checkout screen (a PaymentSource, a total amount kept
 * as a String and a currency symbol) in one untyped HashMap keyed by argument name. fromBundle and
 * fromSavedStateHandle read them back, substituting PaymentSource.NONE, "0" and "$" for any absent
 * key and throwing IllegalArgumentException for a key that is present but null. toBundle and
 * toSavedStateHandle write the map out under the same keys with the same defaults, so the key
 * strings must match across all four methods. Builder fills a separate map and copies it into a
 * new instance on build().
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentCheckoutFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to value; the getters cast entries back, so each key must only
     * ever hold its one type (PaymentSource or String). A key missing here is written out with its
     * default by toBundle and toSavedStateHandle.
     */
    private final HashMap arguments = new HashMap();

    private PaymentCheckoutFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private PaymentCheckoutFragmentArgs(HashMap argumentsMap) {
        // Copies the given map rather than keeping it, so a Builder that keeps setting values
        // after build() does not change this instance.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static PaymentCheckoutFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PaymentCheckoutFragmentArgs __result = new PaymentCheckoutFragmentArgs();
        // The class loader is set before any read so that a PaymentSource stored as Parcelable or
        // Serializable can be resolved to this class when the bundle unpacks it.
        bundle.setClassLoader(PaymentCheckoutFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("paymentSource")) {
            // Runs only when the key is present; it fails fast with UnsupportedOperationException
            // if PaymentSource is neither Parcelable nor Serializable, before any cast is tried.
            if (!Parcelable.class.isAssignableFrom(PaymentSource.class) && 
                    !Serializable.class.isAssignableFrom(PaymentSource.class)) {
                throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            PaymentSource paymentSource = (PaymentSource) bundle.get("paymentSource");
            // A present-but-null value is an error, unlike an absent key, which falls back to NONE
            // below.
            if (paymentSource == null) {
                throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("paymentSource", paymentSource);
        } else {
            __result.arguments.put("paymentSource", PaymentSource.NONE);
        }
        if (bundle.containsKey("totalAmount")) {
            // The amount stays a String; nothing here parses or validates it, so a value such as
            // "12.50" is stored exactly as given.
            String totalAmount = bundle.getString("totalAmount");
            if (totalAmount == null) {
                throw new IllegalArgumentException("Argument \"totalAmount\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("totalAmount", totalAmount);
        } else {
            // An absent key gives the string "0", the same default toBundle writes, so an empty
            // bundle reads back as "0" either way.
            __result.arguments.put("totalAmount", "0");
        }
        if (bundle.containsKey("currencySymbol")) {
            String currencySymbol = bundle.getString("currencySymbol");
            if (currencySymbol == null) {
                throw new IllegalArgumentException("Argument \"currencySymbol\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("currencySymbol", currencySymbol);
        } else {
            // The "$" default applies only when the key is absent, not when it is present with a
            // null value.
            __result.arguments.put("currencySymbol", "$");
        }
        return __result;
    }

    /**
     * Same rules and defaults as fromBundle, but no class loader is set and no Parcelable or
     * Serializable check is made before reading.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static PaymentCheckoutFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        PaymentCheckoutFragmentArgs __result = new PaymentCheckoutFragmentArgs();
        if (savedStateHandle.contains("paymentSource")) {
            // The generic get takes its type from the assignment, so a stored value of another
            // type fails here with ClassCastException.
            PaymentSource paymentSource = savedStateHandle.get("paymentSource");
            if (paymentSource == null) {
                throw new IllegalArgumentException("Argument \"paymentSource\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("paymentSource", paymentSource);
        } else {
            __result.arguments.put("paymentSource", PaymentSource.NONE);
        }
        if (savedStateHandle.contains("totalAmount")) {
            String totalAmount = savedStateHandle.get("totalAmount");
            if (totalAmount == null) {
                throw new IllegalArgumentException("Argument \"totalAmount\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("totalAmount", totalAmount);
        } else {
            __result.arguments.put("totalAmount", "0");
        }
        if (savedStateHandle.contains("currencySymbol")) {
            String currencySymbol = savedStateHandle.get("currencySymbol");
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
     * Returns whatever the map holds; after fromBundle or fromSavedStateHandle this key is always
     * filled, either from the source or with NONE.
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
     * Writes each argument under the key fromBundle reads, so reading the result with fromBundle
     * restores the same three values.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("paymentSource")) {
            PaymentSource paymentSource = (PaymentSource) arguments.get("paymentSource");
            // Parcelable is tried first, so a type implementing both interfaces is stored as
            // Parcelable; a null value also takes this branch.
            if (Parcelable.class.isAssignableFrom(PaymentSource.class) || paymentSource == null) {
                __result.putParcelable("paymentSource", Parcelable.class.cast(paymentSource));
            } else 
            if (Serializable.class.isAssignableFrom(PaymentSource.class)) {
                __result.putSerializable("paymentSource", Serializable.class.cast(paymentSource));
            } else {
                throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing key is written as NONE so the bundle always carries all three keys.
            __result.putSerializable("paymentSource", PaymentSource.NONE);
        }
        if (arguments.containsKey("totalAmount")) {
            __result.putString("totalAmount", (String) arguments.get("totalAmount"));
        } else {
            __result.putString("totalAmount", "0");
        }
        if (arguments.containsKey("currencySymbol")) {
            __result.putString("currencySymbol", (String) arguments.get("currencySymbol"));
        } else {
            __result.putString("currencySymbol", "$");
        }
        return __result;
    }

    /**
     * Mirrors toBundle, with the same Parcelable-first choice and defaults, but stores into a new
     * SavedStateHandle with set().
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("paymentSource")) {
            PaymentSource paymentSource = (PaymentSource) arguments.get("paymentSource");
            if (Parcelable.class.isAssignableFrom(PaymentSource.class) || paymentSource == null) {
                __result.set("paymentSource", Parcelable.class.cast(paymentSource));
            } else 
            if (Serializable.class.isAssignableFrom(PaymentSource.class)) {
                __result.set("paymentSource", Serializable.class.cast(paymentSource));
            } else {
                throw new UnsupportedOperationException(PaymentSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("paymentSource", PaymentSource.NONE);
        }
        if (arguments.containsKey("totalAmount")) {
            __result.set("totalAmount", (String) arguments.get("totalAmount"));
        } else {
            __result.set("totalAmount", "0");
        }
        if (arguments.containsKey("currencySymbol")) {
            __result.set("currencySymbol", (String) arguments.get("currencySymbol"));
        } else {
            __result.set("currencySymbol", "$");
        }
        return __result;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PaymentCheckoutFragmentArgs that = (PaymentCheckoutFragmentArgs) object;
        // Each argument is checked twice, first whether both maps hold the key at all and then its
        // value, null-safe; a missing key and a stored null read the same through the getter, so
        // only this first check tells them apart.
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

    @Override
    public int hashCode() {
        // Combines the three values with the 31 multiplier, counting null as 0; e.g. with
        // totalAmount "0" (hash 48), currencySymbol "$" (hash 36) and a source hash p, the result
        // is ((31+p)*31+48)*31+36 = 31315+961p, wrapping on int overflow.
        int result = 1;
        result = 31 * result + (getPaymentSource() != null ? getPaymentSource().hashCode() : 0);
        result = 31 * result + (getTotalAmount() != null ? getTotalAmount().hashCode() : 0);
        result = 31 * result + (getCurrencySymbol() != null ? getCurrencySymbol().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentCheckoutFragmentArgs{"
            + "paymentSource=" + getPaymentSource()
            + ", totalAmount=" + getTotalAmount()
            + ", currencySymbol=" + getCurrencySymbol()
            + "}";
    }

    /**
     * Collects values in its own map, where only keys that were set are present; build() hands
     * that map to the private constructor, which copies it.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull PaymentCheckoutFragmentArgs original) {
            // Copies an existing instance's map so it can be changed and rebuilt without touching
            // the original; the stored values themselves are shared.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public PaymentCheckoutFragmentArgs build() {
            PaymentCheckoutFragmentArgs result = new PaymentCheckoutFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setPaymentSource(@NonNull PaymentSource paymentSource) {
            // @NonNull alone does not stop Java callers, so null is rejected here with the same
            // IllegalArgumentException message the readers use.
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
