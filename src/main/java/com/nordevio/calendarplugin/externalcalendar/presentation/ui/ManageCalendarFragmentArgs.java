/*
 * Carries two required string arguments, userId and openedFrom, between a Bundle, a
 * SavedStateHandle and typed getters. Both values live in one raw HashMap keyed by argument name.
 * fromBundle and fromSavedStateHandle fill that map and throw IllegalArgumentException when a
 * value is missing or null. toBundle and toSavedStateHandle write back only the keys that are
 * present. The Builder fills its own map, and build copies that map into the new instance, so
 * later Builder changes never reach an instance that was already built.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.ui;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ManageCalendarFragmentArgs implements NavArgs {
    /**
     * Every getter and converter reads this map with the same key strings, so renaming a key in
     * one place alone would make the matching getter return null.
     */
    private final HashMap arguments = new HashMap();

    private ManageCalendarFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private ManageCalendarFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static ManageCalendarFragmentArgs fromBundle(Bundle bundle) {
        // The result stays local until both checks pass, so a thrown exception never leaves a
        // half-filled instance reachable.
        ManageCalendarFragmentArgs __result = new ManageCalendarFragmentArgs();
        bundle.setClassLoader(ManageCalendarFragmentArgs.class.getClassLoader());
        // A missing key and a key holding null fail with different messages. Bundle.getString also
        // returns null when the stored value is not a String, so that case fails with the null
        // message.
        if (bundle.containsKey("userId")) {
            String userId;
            userId = bundle.getString("userId");
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("userId", userId);
        } else {
            throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
        }
        // openedFrom is checked only after userId has passed, so when both are missing the
        // exception names userId.
        if (bundle.containsKey("openedFrom")) {
            String openedFrom;
            openedFrom = bundle.getString("openedFrom");
            if (openedFrom == null) {
                throw new IllegalArgumentException("Argument \"openedFrom\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("openedFrom", openedFrom);
        } else {
            throw new IllegalArgumentException("Required argument \"openedFrom\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static ManageCalendarFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        ManageCalendarFragmentArgs __result = new ManageCalendarFragmentArgs();
        // Uses the same order and checks as fromBundle. The value from get is assigned to a
        // String, so a stored value of another type throws ClassCastException here instead of
        // reaching the null check.
        if (savedStateHandle.contains("userId")) {
            String userId;
            userId = savedStateHandle.get("userId");
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("userId", userId);
        } else {
            throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("openedFrom")) {
            String openedFrom;
            openedFrom = savedStateHandle.get("openedFrom");
            if (openedFrom == null) {
                throw new IllegalArgumentException("Argument \"openedFrom\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("openedFrom", openedFrom);
        } else {
            throw new IllegalArgumentException("Required argument \"openedFrom\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getUserId() {
        // Both factory methods and both Builder constructors leave both keys set and non-null, so
        // on instances made through them this never returns null. The cast is needed because the
        // map is raw.
        return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    public String getOpenedFrom() {
        return (String) arguments.get("openedFrom");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        // Instances from the public paths always hold both keys, so the Bundle gets both strings,
        // and fromBundle reads it back into an instance equal to this one.
        Bundle __result = new Bundle();
        if (arguments.containsKey("userId")) {
            String userId = (String) arguments.get("userId");
            __result.putString("userId", userId);
        }
        if (arguments.containsKey("openedFrom")) {
            String openedFrom = (String) arguments.get("openedFrom");
            __result.putString("openedFrom", openedFrom);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        // The round trip matches toBundle: fromSavedStateHandle applied to this result gives an
        // instance equal to this one.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("userId")) {
            String userId = (String) arguments.get("userId");
            __result.set("userId", userId);
        }
        if (arguments.containsKey("openedFrom")) {
            String openedFrom = (String) arguments.get("openedFrom");
            __result.set("openedFrom", openedFrom);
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
        ManageCalendarFragmentArgs that = (ManageCalendarFragmentArgs) object;
        // Each argument's key presence is compared first, then its value with null-safe equals.
        // Two instances with the same two strings are therefore equal, whichever path built them.
        if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
            return false;
        }
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
            return false;
        }
        if (arguments.containsKey("openedFrom") != that.arguments.containsKey("openedFrom")) {
            return false;
        }
        if (getOpenedFrom() != null ? !getOpenedFrom().equals(that.getOpenedFrom()) : that.getOpenedFrom() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each value with multiplier 31, counting null as 0. For example,
        // if userId hashes to 2 and openedFrom to 3, the result is 31 * (31 * 1 + 2) + 3 = 1026.
        int result = 1;
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getOpenedFrom() != null ? getOpenedFrom().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ManageCalendarFragmentArgs{"
                + "userId=" + getUserId()
                + ", openedFrom=" + getOpenedFrom()
                + "}";
    }

    /**
     * Collects arguments either copied from an existing instance or given as the two required
     * strings. Every setter rejects null, so built instances keep both values non-null.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(ManageCalendarFragmentArgs original) {
            // Copies the original's map instead of sharing it, so setters here never alter the
            // original instance.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(String userId, String openedFrom) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("userId", userId);
            if (openedFrom == null) {
                throw new IllegalArgumentException("Argument \"openedFrom\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("openedFrom", openedFrom);
        }

        public ManageCalendarFragmentArgs build() {
            // The instance constructor copies this map, so the Builder can be changed and built
            // again without affecting earlier results.
            ManageCalendarFragmentArgs result = new ManageCalendarFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setUserId(String userId) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("userId", userId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setOpenedFrom(String openedFrom) {
            if (openedFrom == null) {
                throw new IllegalArgumentException("Argument \"openedFrom\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("openedFrom", openedFrom);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getUserId() {
            return (String) arguments.get("userId");
        }

        @SuppressWarnings("unchecked")
        public String getOpenedFrom() {
            return (String) arguments.get("openedFrom");
        }
    }
}
