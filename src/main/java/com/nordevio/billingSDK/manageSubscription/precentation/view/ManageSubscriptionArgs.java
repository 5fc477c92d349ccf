/*
 * Holds the single string argument "source" for a navigation destination, stored in a private map
 * keyed by the argument name. Instances come from fromBundle, fromSavedStateHandle or the nested
 * Builder, and each of these paths puts the "source" key, so toBundle and toSavedStateHandle
 * always write it back out. The value itself may be null: only a missing key is rejected, with an
 * IllegalArgumentException. Equality and hashing go by the stored value.
 */
package com.nordevio.billingSDK.manageSubscription.precentation.view;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ManageSubscriptionArgs implements NavArgs {
    /**
     * Raw map from argument name to value; getters cast entries back to String, which is why
     * several methods suppress unchecked warnings.
     */
    private final HashMap arguments = new HashMap();

    private ManageSubscriptionArgs() {
    }

    /**
     * Copies the given map's entries into this instance's own map, so later changes to a Builder's
     * map do not reach it.
     */
    private ManageSubscriptionArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static ManageSubscriptionArgs fromBundle(Bundle bundle) {
        ManageSubscriptionArgs __result = new ManageSubscriptionArgs();
        // Sets this class's loader on the bundle before reading, so the bundle's values unpack
        // with the app's classes.
        bundle.setClassLoader(ManageSubscriptionArgs.class.getClassLoader());
        // A present key with a null value is accepted and stored as null; only an absent key
        // throws.
        if(bundle.containsKey("source")) {
            String source;
            source = bundle.getString("source");
            __result.arguments.put("source", source);
        } else {
            throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public static ManageSubscriptionArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        ManageSubscriptionArgs __result = new ManageSubscriptionArgs();
        if(savedStateHandle.contains("source")) {
            String source;
            source = (String)savedStateHandle.get("source");
            __result.arguments.put("source", source);
        } else {
            throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getSource() {
        return (String)arguments.get("source");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Writes the key only if it is in the map, so an absent argument stays absent in the
        // bundle instead of becoming a null entry.
        if(arguments.containsKey("source")) {
            String source = (String) arguments.get("source");
            __result.putString("source", source);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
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
        ManageSubscriptionArgs that = (ManageSubscriptionArgs) object;
        // Compares key presence first, so an instance holding "source" as null differs from one
        // without the key, even though both getters return null.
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
        // Seeds with 1 and then adds the value's hash; a null source gives 31 * 1 + 0 = 31.
        result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ManageSubscriptionArgs{"
                + "source=" + getSource()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of an existing instance's arguments, so setters called here leave the
         * original unchanged.
         */
        public Builder(ManageSubscriptionArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(String source) {
            this.arguments.put("source", source);
        }

        @SuppressWarnings("unchecked")
        public ManageSubscriptionArgs build() {
            // Each call makes a new instance from a copy of the current map, so one Builder can
            // produce several independent args objects.
            ManageSubscriptionArgs result = new ManageSubscriptionArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setSource(String source) {
            this.arguments.put("source", source);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getSource() {
            return (String)arguments.get("source");
        }
    }
}
