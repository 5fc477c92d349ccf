/*
 * Keeps the required, non-null string argument "screenType" for a navigation destination in a
 * private map under that name. Both readers, fromBundle and fromSavedStateHandle, throw
 * IllegalArgumentException when the key is missing and also when it maps to null. The nested
 * Builder repeats the null check in its constructor and setScreenType, so no instance is ever made
 * with a null screenType. toBundle and toSavedStateHandle hand the value on under the same key.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PremiumUpgradeFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to value; getters cast entries back to String.
     */
    private final HashMap arguments = new HashMap();

    private PremiumUpgradeFragmentArgs() {
    }

    private PremiumUpgradeFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static PremiumUpgradeFragmentArgs fromBundle(Bundle bundle) {
        PremiumUpgradeFragmentArgs __result = new PremiumUpgradeFragmentArgs();
        // Gives the bundle this class's loader before reading, so its entries unpack with the
        // app's classes.
        bundle.setClassLoader(PremiumUpgradeFragmentArgs.class.getClassLoader());
        if(bundle.containsKey("screenType")) {
            String screenType;
            screenType = bundle.getString("screenType");
            // A present key holding null is treated as an error too, so getScreenType never
            // returns null after parsing.
            if(screenType == null) {
                throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screenType", screenType);
        } else {
            throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public static PremiumUpgradeFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        PremiumUpgradeFragmentArgs __result = new PremiumUpgradeFragmentArgs();
        if(savedStateHandle.contains("screenType")) {
            String screenType;
            // The untyped handle value is cast to String; anything else stored under "screenType"
            // would throw ClassCastException here.
            screenType = (String)savedStateHandle.get("screenType");
            if(screenType == null) {
                throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screenType", screenType);
        } else {
            throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getScreenType() {
        return (String)arguments.get("screenType");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Writes the key only if present; all shown creation paths put it, so the bundle normally
        // carries it.
        if(arguments.containsKey("screenType")) {
            String screenType = (String) arguments.get("screenType");
            __result.putString("screenType", screenType);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if(arguments.containsKey("screenType")) {
            String screenType = (String) arguments.get("screenType");
            __result.set("screenType", screenType);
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
        PremiumUpgradeFragmentArgs that = (PremiumUpgradeFragmentArgs) object;
        // Compares whether each side holds the key before comparing values; a mismatch in either
        // returns false.
        if (arguments.containsKey("screenType") != that.arguments.containsKey("screenType")) {
            return false;
        }
        if (getScreenType() != null ? !getScreenType().equals(that.getScreenType()) : that.getScreenType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With screenType hash h the result is 31 * 1 + h in int arithmetic, so equal screenType
        // strings always yield equal hashes.
        result = 31 * result + (getScreenType() != null ? getScreenType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PremiumUpgradeFragmentArgs{"
                + "screenType=" + getScreenType()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's map, so changes made through this Builder leave that instance as
         * it was.
         */
        public Builder(PremiumUpgradeFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String screenType) {
            // @NonNull is only an annotation, so this explicit check is what stops a null
            // screenType at run time.
            if (screenType == null) {
                throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screenType", screenType);
        }

        @SuppressWarnings("unchecked")
        public PremiumUpgradeFragmentArgs build() {
            // A fresh instance is made from a copy of the map, so one Builder can yield several
            // independent objects.
            PremiumUpgradeFragmentArgs result = new PremiumUpgradeFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setScreenType(@NonNull String screenType) {
            if (screenType == null) {
                throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screenType", screenType);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getScreenType() {
            return (String)arguments.get("screenType");
        }
    }
}
