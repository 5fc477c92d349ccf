/*
 * Holds the navigation arguments for the in-app update screen: one required, non-null BannerType
 * stored under the key "type". Instances come from a Bundle or SavedStateHandle through the static
 * readers, which throw IllegalArgumentException when the key is missing or its value is null, or
 * from Builder. toBundle and toSavedStateHandle write the value back under the same key, and
 * equals, hashCode and toString depend only on that value.
 */
package com.nordevio.inappupdate.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.inappupdate.BannerType;

import java.io.Serializable;
import java.util.HashMap;

public class InAppUpdateFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; every public path that builds an instance puts a non-null
     * "type" here or throws.
     */
    private final HashMap arguments = new HashMap();

    private InAppUpdateFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private InAppUpdateFragmentArgs(HashMap argumentsMap) {
        // Copies the builder's entries, so later setType calls on that builder leave already built
        // args unchanged.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static InAppUpdateFragmentArgs fromBundle(@NonNull Bundle bundle) {
        InAppUpdateFragmentArgs __result = new InAppUpdateFragmentArgs();
        // Lets the bundle unmarshal Parcelable or Serializable values of this module's classes
        // with a class loader that can find them.
        bundle.setClassLoader(InAppUpdateFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("type")) {
            BannerType type;
            // An enum passes this check because every Java enum is Serializable; a stored value of
            // another type would fail at the cast with ClassCastException.
            if (Parcelable.class.isAssignableFrom(BannerType.class) || Serializable.class.isAssignableFrom(BannerType.class)) {
                type = (BannerType) bundle.get("type");
            } else {
                throw new UnsupportedOperationException(BannerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("type", type);
        } else {
            // No default exists, so a bundle without "type" is rejected rather than giving args
            // whose getType() returns null.
            throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static InAppUpdateFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        InAppUpdateFragmentArgs __result = new InAppUpdateFragmentArgs();
        if (savedStateHandle.contains("type")) {
            BannerType type;
            // Unlike fromBundle there is no Parcelable or Serializable check here; the assignment
            // casts whatever is stored to BannerType.
            type = savedStateHandle.get("type");
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("type", type);
        } else {
            throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BannerType getType() {
        return (BannerType) arguments.get("type");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("type")) {
            BannerType type = (BannerType) arguments.get("type");
            // Class.cast(null) returns null, so a null value takes the Parcelable branch and is
            // stored as a null entry instead of throwing.
            if (Parcelable.class.isAssignableFrom(BannerType.class) || type == null) {
                __result.putParcelable("type", Parcelable.class.cast(type));
            } else if (Serializable.class.isAssignableFrom(BannerType.class)) {
                // This is the branch an enum BannerType that is not Parcelable takes.
                __result.putSerializable("type", Serializable.class.cast(type));
            } else {
                throw new UnsupportedOperationException(BannerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("type")) {
            BannerType type = (BannerType) arguments.get("type");
            if (Parcelable.class.isAssignableFrom(BannerType.class) || type == null) {
                __result.set("type", Parcelable.class.cast(type));
            } else if (Serializable.class.isAssignableFrom(BannerType.class)) {
                __result.set("type", Serializable.class.cast(type));
            } else {
                throw new UnsupportedOperationException(BannerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        InAppUpdateFragmentArgs that = (InAppUpdateFragmentArgs) object;
        // Key presence is compared first, so args that lack "type" never equal args that hold it.
        if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
            return false;
        }
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Follows the 31-multiplier pattern: with type hash h the result is 31 + h, and a null
        // type gives 31.
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InAppUpdateFragmentArgs{"
                + "type=" + getType()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries into the builder's own map, so setType on the builder
         * never changes the original.
         */
        @SuppressWarnings("unchecked")
        public Builder(InAppUpdateFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull BannerType type) {
            // Repeats the non-null check at run time because the annotation alone does not stop a
            // null being passed.
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("type", type);
        }

        @NonNull
        public InAppUpdateFragmentArgs build() {
            // Each build() returns a separate args object with its own copy of the map.
            InAppUpdateFragmentArgs result = new InAppUpdateFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setType(@NonNull BannerType type) {
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("type", type);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public BannerType getType() {
            return (BannerType) arguments.get("type");
        }
    }
}
