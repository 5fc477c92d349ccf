/*
 * Carries one boolean navigation argument, isFromAppointment, in an untyped HashMap and falls back
 * to false whenever the key is absent. fromBundle and fromSavedStateHandle read it into a new
 * instance, and toBundle and toSavedStateHandle write it back under the same key. Builder
 * assembles an instance from scratch or from a copy of an existing one. The value is boxed to
 * Boolean in the map and unboxed by each read.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TakePaymentsArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private TakePaymentsArgs() {
    }

    @SuppressWarnings("unchecked")
    private TakePaymentsArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TakePaymentsArgs fromBundle(@NonNull Bundle bundle) {
        TakePaymentsArgs __result = new TakePaymentsArgs();
        bundle.setClassLoader(TakePaymentsArgs.class.getClassLoader());
        if (bundle.containsKey("isFromAppointment")) {
            // getBoolean runs only when the key exists, so a stored false and a missing key both
            // end as false, but through different branches.
            boolean isFromAppointment = bundle.getBoolean("isFromAppointment");
            __result.arguments.put("isFromAppointment", isFromAppointment);
        } else {
            __result.arguments.put("isFromAppointment", false);
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TakePaymentsArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        TakePaymentsArgs __result = new TakePaymentsArgs();
        if (savedStateHandle.contains("isFromAppointment")) {
            // The generic get returns a Boolean, which is unboxed into the primitive on
            // assignment.
            boolean isFromAppointment = savedStateHandle.get("isFromAppointment");
            __result.arguments.put("isFromAppointment", isFromAppointment);
        } else {
            __result.arguments.put("isFromAppointment", false);
        }
        return __result;
    }

    /**
     * Unboxes the stored Boolean; instances made by fromBundle or fromSavedStateHandle always hold
     * the key.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFromAppointment() {
        return (boolean) arguments.get("isFromAppointment");
    }

    /**
     * Writes the flag with putBoolean, using false when the key is missing, so fromBundle reads
     * back the same value.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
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
        // Same as toBundle, but the value goes into a new SavedStateHandle through set().
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("isFromAppointment")) {
            boolean isFromAppointment = (boolean) arguments.get("isFromAppointment");
            __result.set("isFromAppointment", isFromAppointment);
        } else {
            __result.set("isFromAppointment", false);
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
        TakePaymentsArgs that = (TakePaymentsArgs) object;
        // Key presence is compared before the value, so an instance lacking the key differs from
        // one that holds it.
        if (arguments.containsKey("isFromAppointment") != that.arguments.containsKey("isFromAppointment")) {
            return false;
        }
        if (getIsFromAppointment() != that.getIsFromAppointment()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Yields 32 for true (31*1+1) and 31 for false (31*1+0), so equal flags always give equal
        // hashes.
        int result = 1;
        result = 31 * result + (getIsFromAppointment() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TakePaymentsArgs{"
            + "isFromAppointment=" + getIsFromAppointment()
            + "}";
    }

    /**
     * Starts empty or from a copy of another instance's map; build() passes the map to the private
     * constructor, which copies it, so later setter calls leave already-built instances unchanged.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull TakePaymentsArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public TakePaymentsArgs build() {
            TakePaymentsArgs result = new TakePaymentsArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setIsFromAppointment(boolean isFromAppointment) {
            // Autoboxes the primitive into the map; no null check is needed because a primitive
            // cannot be null.
            this.arguments.put("isFromAppointment", isFromAppointment);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getIsFromAppointment() {
            return (boolean) arguments.get("isFromAppointment");
        }
    }
}
