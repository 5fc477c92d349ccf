/*
 * Wraps one required string argument, "deepLink", for a navigation destination, stored in a
 * private name-to-value map. fromBundle and fromSavedStateHandle demand that the key exist but
 * accept a null value for it, throwing IllegalArgumentException only when the key is absent. The
 * nested Builder sets the key from its constructor, so built instances also always contain it,
 * possibly as null. toBundle and toSavedStateHandle copy it out under the same name.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PremiumDetailPageFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; values are cast back to String on read.
     */
    private final HashMap arguments = new HashMap();

    private PremiumDetailPageFragmentArgs() {
    }

    private PremiumDetailPageFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static PremiumDetailPageFragmentArgs fromBundle(Bundle bundle) {
        PremiumDetailPageFragmentArgs __result = new PremiumDetailPageFragmentArgs();
        // Assigns this class's loader to the bundle before reading, so its entries unpack with the
        // app's classes.
        bundle.setClassLoader(PremiumDetailPageFragmentArgs.class.getClassLoader());
        if(bundle.containsKey("deepLink")) {
            String deepLink;
            // getString yields null when the stored value is null; that null is kept, not
            // rejected.
            deepLink = bundle.getString("deepLink");
            __result.arguments.put("deepLink", deepLink);
        } else {
            throw new IllegalArgumentException("Required argument \"deepLink\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public static PremiumDetailPageFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        PremiumDetailPageFragmentArgs __result = new PremiumDetailPageFragmentArgs();
        if(savedStateHandle.contains("deepLink")) {
            String deepLink;
            // The untyped value is cast to String; a value of another type stored under "deepLink"
            // would throw ClassCastException here.
            deepLink = (String)savedStateHandle.get("deepLink");
            __result.arguments.put("deepLink", deepLink);
        } else {
            throw new IllegalArgumentException("Required argument \"deepLink\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getDeepLink() {
        return (String)arguments.get("deepLink");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Copies the key only if present, so an argument absent from the map is never added to the
        // bundle as null.
        if(arguments.containsKey("deepLink")) {
            String deepLink = (String) arguments.get("deepLink");
            __result.putString("deepLink", deepLink);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if(arguments.containsKey("deepLink")) {
            String deepLink = (String) arguments.get("deepLink");
            __result.set("deepLink", deepLink);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PremiumDetailPageFragmentArgs that = (PremiumDetailPageFragmentArgs) object;
        // Checks that both sides agree on whether the key exists before comparing values, so null
        // and absent are told apart.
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
        int result = 1;
        // A null deepLink contributes 0, giving a hash of 31 * 1 + 0 = 31.
        result = 31 * result + (getDeepLink() != null ? getDeepLink().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PremiumDetailPageFragmentArgs{"
                + "deepLink=" + getDeepLink()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(PremiumDetailPageFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Accepts null, matching the parsing methods, which also allow a null deepLink.
         */
        public Builder(String deepLink) {
            this.arguments.put("deepLink", deepLink);
        }

        @SuppressWarnings("unchecked")
        public PremiumDetailPageFragmentArgs build() {
            // The constructor copies this map, so the returned instance is independent of later
            // Builder changes.
            PremiumDetailPageFragmentArgs result = new PremiumDetailPageFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setDeepLink(String deepLink) {
            this.arguments.put("deepLink", deepLink);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getDeepLink() {
            return (String)arguments.get("deepLink");
        }
    }
}
