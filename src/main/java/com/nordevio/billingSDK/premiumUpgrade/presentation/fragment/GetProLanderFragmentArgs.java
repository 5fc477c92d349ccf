/*
 * Carries one required, non-null string argument, "screenType", for a navigation destination, kept
 * in a private map under that name. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException if the key is missing or its value is null, and the nested Builder
 * applies the same null check in its constructor and setter. Because every creation path either
 * stores a non-null value or throws, getScreenType on a parsed or built instance returns a
 * non-null string. toBundle and toSavedStateHandle write the value back under the same key for the
 * next hand-off.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GetProLanderFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to value; readers cast entries back to String.
     */
    private final HashMap arguments = new HashMap();

    private GetProLanderFragmentArgs() {
    }

    private GetProLanderFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static GetProLanderFragmentArgs fromBundle(Bundle bundle) {
        GetProLanderFragmentArgs __result = new GetProLanderFragmentArgs();
        // Points the bundle at this class's loader before any read, so its contents unpack with
        // the app's classes.
        bundle.setClassLoader(GetProLanderFragmentArgs.class.getClassLoader());
        if(bundle.containsKey("screenType")) {
            String screenType;
            screenType = bundle.getString("screenType");
            // Unlike the other nullable arguments in this package, a key present with a null value
            // also fails here, which keeps getScreenType non-null.
            if(screenType == null) {
                throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screenType", screenType);
        } else {
            throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public static GetProLanderFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        GetProLanderFragmentArgs __result = new GetProLanderFragmentArgs();
        if(savedStateHandle.contains("screenType")) {
            String screenType;
            // SavedStateHandle.get returns an untyped value; a non-String stored under this key
            // would fail this cast with ClassCastException.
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
        // Writes the key only when it is in the map; every shown creation path puts it, so in
        // practice it is always written.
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
        GetProLanderFragmentArgs that = (GetProLanderFragmentArgs) object;
        // Key presence is compared before the value; with the non-null rule, two instances match
        // only when both hold equal strings.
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
        // Starts at 1 and adds the string's hash, giving 31 * 1 + h for a screenType whose
        // hashCode is h, so equal args always hash alike.
        result = 31 * result + (getScreenType() != null ? getScreenType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GetProLanderFragmentArgs{"
                + "screenType=" + getScreenType()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's map, so setScreenType on this Builder does not change that
         * instance.
         */
        public Builder(GetProLanderFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String screenType) {
            // The @NonNull annotation is not enforced at run time, so the null check throws
            // explicitly before anything is stored.
            if (screenType == null) {
                throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screenType", screenType);
        }

        @SuppressWarnings("unchecked")
        public GetProLanderFragmentArgs build() {
            // The constructor copies this map, so setter calls after build do not alter instances
            // already built.
            GetProLanderFragmentArgs result = new GetProLanderFragmentArgs(arguments);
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
