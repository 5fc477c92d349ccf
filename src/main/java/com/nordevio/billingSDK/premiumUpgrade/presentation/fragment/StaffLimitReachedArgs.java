/*
 * Holds two string arguments for a navigation destination, "planName" and "source", in a private
 * map keyed by name. Both keys are required when reading from a Bundle or SavedStateHandle, but
 * only source must be non-null; planName may carry null. The readers check planName first, so when
 * both keys are missing the exception names planName. The nested Builder requires both values up
 * front and enforces the same non-null rule on source, and toBundle and toSavedStateHandle write
 * each present key back out.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StaffLimitReachedArgs implements NavArgs {
    /**
     * Raw map from argument name to value; getters cast entries back to String.
     */
    private final HashMap arguments = new HashMap();

    private StaffLimitReachedArgs() {
    }

    private StaffLimitReachedArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static StaffLimitReachedArgs fromBundle(Bundle bundle) {
        StaffLimitReachedArgs __result = new StaffLimitReachedArgs();
        // Sets this class's loader on the bundle before reading, so its entries unpack with the
        // app's classes.
        bundle.setClassLoader(StaffLimitReachedArgs.class.getClassLoader());
        if(bundle.containsKey("planName")) {
            String planName;
            // A null planName is stored as it is; only its absence is an error.
            planName = bundle.getString("planName");
            __result.arguments.put("planName", planName);
        } else {
            throw new IllegalArgumentException("Required argument \"planName\" is missing and does not have an android:defaultValue");
        }
        if(bundle.containsKey("source")) {
            String source;
            source = bundle.getString("source");
            // source is held to a stricter rule than planName: a present key with a null value
            // throws too.
            if(source == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("source", source);
        } else {
            throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public static StaffLimitReachedArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        StaffLimitReachedArgs __result = new StaffLimitReachedArgs();
        if(savedStateHandle.contains("planName")) {
            String planName;
            // The untyped handle value is cast to String; a value of another type under this key
            // would throw ClassCastException.
            planName = (String)savedStateHandle.get("planName");
            __result.arguments.put("planName", planName);
        } else {
            throw new IllegalArgumentException("Required argument \"planName\" is missing and does not have an android:defaultValue");
        }
        if(savedStateHandle.contains("source")) {
            String source;
            source = (String)savedStateHandle.get("source");
            if(source == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("source", source);
        } else {
            throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getPlanName() {
        return (String)arguments.get("planName");
    }

    @SuppressWarnings("unchecked")
    public String getSource() {
        return (String)arguments.get("source");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Each key is written only if present in the map; every shown creation path puts both, so
        // both normally appear.
        if(arguments.containsKey("planName")) {
            String planName = (String) arguments.get("planName");
            __result.putString("planName", planName);
        }
        if(arguments.containsKey("source")) {
            String source = (String) arguments.get("source");
            __result.putString("source", source);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if(arguments.containsKey("planName")) {
            String planName = (String) arguments.get("planName");
            __result.set("planName", planName);
        }
        if(arguments.containsKey("source")) {
            String source = (String) arguments.get("source");
            __result.set("source", source);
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
        StaffLimitReachedArgs that = (StaffLimitReachedArgs) object;
        // Compares presence and then value for planName, then does the same for source; any
        // mismatch returns false.
        if (arguments.containsKey("planName") != that.arguments.containsKey("planName")) {
            return false;
        }
        if (getPlanName() != null ? !getPlanName().equals(that.getPlanName()) : that.getPlanName() != null) {
            return false;
        }
        if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
            return false;
        }
        if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds both values into the hash in a fixed order: with planName hash p and source hash s
        // the result is 31 * (31 * 1 + p) + s = 961 + 31p + s, wrapping on int overflow, and a
        // null planName contributes 0 to the middle term.
        result = 31 * result + (getPlanName() != null ? getPlanName().hashCode() : 0);
        result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StaffLimitReachedArgs{"
                + "planName=" + getPlanName()
                + ", source=" + getSource()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(StaffLimitReachedArgs original) {
            // Copies the original's map, so changing either value here leaves that instance
            // untouched.
            this.arguments.putAll(original.arguments);
        }

        public Builder(String planName, @NonNull String source) {
            // planName is stored before source is checked; if source is null the constructor
            // throws, and the partly filled Builder is never returned.
            this.arguments.put("planName", planName);
            if (source == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("source", source);
        }

        @SuppressWarnings("unchecked")
        public StaffLimitReachedArgs build() {
            // The constructor copies the map, so setters called after build do not change
            // instances already made.
            StaffLimitReachedArgs result = new StaffLimitReachedArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setPlanName(String planName) {
            this.arguments.put("planName", planName);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setSource(@NonNull String source) {
            if (source == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("source", source);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getPlanName() {
            return (String)arguments.get("planName");
        }

        @SuppressWarnings("unchecked")
        public String getSource() {
            return (String)arguments.get("source");
        }
    }
}
