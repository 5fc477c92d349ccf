/*
 * Carries the six navigation arguments of the location-selection screen in one HashMap and
 * converts them to and from a Bundle or a SavedStateHandle, as the androidx Navigation NavArgs
 * contract expects. fromBundle and fromSavedStateHandle read each key if present and reject a null
 * for the four object-typed keys. For an absent key they fill a default: "NONE" for the three
 * strings, true for both booleans and ScheduleTypes.EVENT for the schedule type. toBundle and
 * toSavedStateHandle write the map back, using the same defaults for any key the map lacks. The
 * nested Builder fills its own map through null-checking setters and copies it into a new instance
 * on build().
 */
package com.nordevio.eventplugin.appointmentWidget.select_location;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.schedulingcommons.enums.ScheduleTypes;

import java.io.Serializable;
import java.util.HashMap;

public class SelectLocationFragmentArgs implements NavArgs {
    /**
     * Keys are the argument names; values are String, Boolean or ScheduleTypes. The map is
     * raw-typed, so every getter casts, and it is written only inside this class and its Builder.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from fromBundle, fromSavedStateHandle or Builder.build().
     */
    private SelectLocationFragmentArgs() {
    }

    /**
     * Copies the entries into this instance's own map, so later changes to the source map, such as
     * further Builder setter calls, do not reach the built arguments.
     */
    private SelectLocationFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Reads each argument from the bundle key of the same name. A present key holding null throws
     * IllegalArgumentException, and an absent key gets its default. Example: a bundle holding only
     * searchInput="cafe" yields searchInput "cafe", selectedProvider and serviceOrClassId "NONE",
     * both flags true and scheduleType EVENT.
     */
    public static SelectLocationFragmentArgs fromBundle(Bundle bundle) {
        SelectLocationFragmentArgs __result = new SelectLocationFragmentArgs();
        // Set before any read so the bundle can unmarshal the ScheduleTypes value under
        // scheduleType using this module's classes.
        bundle.setClassLoader(SelectLocationFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("searchInput")) {
            String searchInput;
            searchInput = bundle.getString("searchInput");
            if (searchInput == null) {
                throw new IllegalArgumentException("Argument \"searchInput\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("searchInput", searchInput);
        } else {
            __result.arguments.put("searchInput", "NONE");
        }
        if (bundle.containsKey("selectedProvider")) {
            String selectedProvider;
            selectedProvider = bundle.getString("selectedProvider");
            if (selectedProvider == null) {
                throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("selectedProvider", selectedProvider);
        } else {
            __result.arguments.put("selectedProvider", "NONE");
        }
        if (bundle.containsKey("showPhysicalLocation")) {
            boolean showPhysicalLocation;
            // getBoolean returns a primitive, so there is nothing to null-check. A stored false is
            // kept and overrides the default of true.
            showPhysicalLocation = bundle.getBoolean("showPhysicalLocation");
            __result.arguments.put("showPhysicalLocation", showPhysicalLocation);
        } else {
            __result.arguments.put("showPhysicalLocation", true);
        }
        if (bundle.containsKey("showVideoLocation")) {
            boolean showVideoLocation;
            showVideoLocation = bundle.getBoolean("showVideoLocation");
            __result.arguments.put("showVideoLocation", showVideoLocation);
        } else {
            __result.arguments.put("showVideoLocation", true);
        }
        if (bundle.containsKey("serviceOrClassId")) {
            String serviceOrClassId;
            serviceOrClassId = bundle.getString("serviceOrClassId");
            if (serviceOrClassId == null) {
                throw new IllegalArgumentException("Argument \"serviceOrClassId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("serviceOrClassId", serviceOrClassId);
        } else {
            __result.arguments.put("serviceOrClassId", "NONE");
        }
        if (bundle.containsKey("scheduleType")) {
            // The value is read with the untyped bundle.get and cast. This path is taken only if
            // ScheduleTypes is Parcelable or Serializable, the two forms toBundle writes.
            if (Parcelable.class.isAssignableFrom(ScheduleTypes.class) || Serializable.class.isAssignableFrom(ScheduleTypes.class)) {
                // A value of any other type under this key makes the cast throw
                // ClassCastException.
                ScheduleTypes scheduleType = (ScheduleTypes) bundle.get("scheduleType");
                if (scheduleType == null) {
                    throw new IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("scheduleType", scheduleType);
            } else {
                throw new UnsupportedOperationException(ScheduleTypes.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.arguments.put("scheduleType", ScheduleTypes.EVENT);
        }
        return __result;
    }

    /**
     * Uses the same keys, null checks and defaults as fromBundle. The values come out of the
     * SavedStateHandle already as objects, so no class loader or Parcelable/Serializable test is
     * needed.
     */
    public static SelectLocationFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        SelectLocationFragmentArgs __result = new SelectLocationFragmentArgs();
        if (savedStateHandle.contains("searchInput")) {
            String searchInput;
            // The generic get is unchecked, so a stored value of another type raises
            // ClassCastException at this assignment.
            searchInput = savedStateHandle.get("searchInput");
            if (searchInput == null) {
                throw new IllegalArgumentException("Argument \"searchInput\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("searchInput", searchInput);
        } else {
            __result.arguments.put("searchInput", "NONE");
        }
        if (savedStateHandle.contains("selectedProvider")) {
            String selectedProvider;
            selectedProvider = savedStateHandle.get("selectedProvider");
            if (selectedProvider == null) {
                throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("selectedProvider", selectedProvider);
        } else {
            __result.arguments.put("selectedProvider", "NONE");
        }
        if (savedStateHandle.contains("showPhysicalLocation")) {
            boolean showPhysicalLocation;
            // get returns a Boolean that is unboxed into the primitive. A key stored with a null
            // value therefore throws NullPointerException here, not the IllegalArgumentException
            // the object-typed keys use.
            showPhysicalLocation = savedStateHandle.get("showPhysicalLocation");
            __result.arguments.put("showPhysicalLocation", showPhysicalLocation);
        } else {
            __result.arguments.put("showPhysicalLocation", true);
        }
        if (savedStateHandle.contains("showVideoLocation")) {
            boolean showVideoLocation;
            showVideoLocation = savedStateHandle.get("showVideoLocation");
            __result.arguments.put("showVideoLocation", showVideoLocation);
        } else {
            __result.arguments.put("showVideoLocation", true);
        }
        if (savedStateHandle.contains("serviceOrClassId")) {
            String serviceOrClassId;
            serviceOrClassId = savedStateHandle.get("serviceOrClassId");
            if (serviceOrClassId == null) {
                throw new IllegalArgumentException("Argument \"serviceOrClassId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("serviceOrClassId", serviceOrClassId);
        } else {
            __result.arguments.put("serviceOrClassId", "NONE");
        }
        if (savedStateHandle.contains("scheduleType")) {
            ScheduleTypes scheduleType;
            // A stored value that is not a ScheduleTypes fails with ClassCastException at this
            // assignment, before the null check runs.
            scheduleType = savedStateHandle.get("scheduleType");
            if (scheduleType == null) {
                throw new IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("scheduleType", scheduleType);
        } else {
            __result.arguments.put("scheduleType", ScheduleTypes.EVENT);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getSearchInput() {
        return (String) arguments.get("searchInput");
    }

    @SuppressWarnings("unchecked")
    public String getSelectedProvider() {
        return (String) arguments.get("selectedProvider");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowPhysicalLocation() {
        // Unboxes the stored Boolean, so the key must be in the map. Both from* methods always put
        // it, but a Builder-built instance has it only if the setter was called or it was copied
        // from an existing instance.
        return (boolean) arguments.get("showPhysicalLocation");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowVideoLocation() {
        return (boolean) arguments.get("showVideoLocation");
    }

    @SuppressWarnings("unchecked")
    public String getServiceOrClassId() {
        return (String) arguments.get("serviceOrClassId");
    }

    @SuppressWarnings("unchecked")
    public ScheduleTypes getScheduleType() {
        return (ScheduleTypes) arguments.get("scheduleType");
    }

    /**
     * Writes every argument into a new Bundle under its own name. A key missing from the map,
     * which can happen for Builder-built instances, is written with its default, so the bundle
     * always holds all six keys.
     */
    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("searchInput")) {
            String searchInput = (String) arguments.get("searchInput");
            __result.putString("searchInput", searchInput);
        } else {
            __result.putString("searchInput", "NONE");
        }
        if (arguments.containsKey("selectedProvider")) {
            String selectedProvider = (String) arguments.get("selectedProvider");
            __result.putString("selectedProvider", selectedProvider);
        } else {
            __result.putString("selectedProvider", "NONE");
        }
        if (arguments.containsKey("showPhysicalLocation")) {
            boolean showPhysicalLocation = (boolean) arguments.get("showPhysicalLocation");
            __result.putBoolean("showPhysicalLocation", showPhysicalLocation);
        } else {
            __result.putBoolean("showPhysicalLocation", true);
        }
        if (arguments.containsKey("showVideoLocation")) {
            boolean showVideoLocation = (boolean) arguments.get("showVideoLocation");
            __result.putBoolean("showVideoLocation", showVideoLocation);
        } else {
            __result.putBoolean("showVideoLocation", true);
        }
        if (arguments.containsKey("serviceOrClassId")) {
            String serviceOrClassId = (String) arguments.get("serviceOrClassId");
            __result.putString("serviceOrClassId", serviceOrClassId);
        } else {
            __result.putString("serviceOrClassId", "NONE");
        }
        if (arguments.containsKey("scheduleType")) {
            ScheduleTypes scheduleType = (ScheduleTypes) arguments.get("scheduleType");
            // Parcelable is used when ScheduleTypes implements it, and Serializable otherwise. A
            // null value takes the Parcelable branch because Class.cast accepts null.
            if (Parcelable.class.isAssignableFrom(ScheduleTypes.class) || scheduleType == null) {
                __result.putParcelable("scheduleType", Parcelable.class.cast(scheduleType));
            } else if (Serializable.class.isAssignableFrom(ScheduleTypes.class)) {
                __result.putSerializable("scheduleType", Serializable.class.cast(scheduleType));
            } else {
                throw new UnsupportedOperationException(ScheduleTypes.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // The default is written with putSerializable, which fromBundle's untyped get reads
            // back.
            __result.putSerializable("scheduleType", ScheduleTypes.EVENT);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("searchInput")) {
            String searchInput = (String) arguments.get("searchInput");
            __result.set("searchInput", searchInput);
        } else {
            __result.set("searchInput", "NONE");
        }
        if (arguments.containsKey("selectedProvider")) {
            String selectedProvider = (String) arguments.get("selectedProvider");
            __result.set("selectedProvider", selectedProvider);
        } else {
            __result.set("selectedProvider", "NONE");
        }
        if (arguments.containsKey("showPhysicalLocation")) {
            boolean showPhysicalLocation = (boolean) arguments.get("showPhysicalLocation");
            __result.set("showPhysicalLocation", showPhysicalLocation);
        } else {
            __result.set("showPhysicalLocation", true);
        }
        if (arguments.containsKey("showVideoLocation")) {
            boolean showVideoLocation = (boolean) arguments.get("showVideoLocation");
            __result.set("showVideoLocation", showVideoLocation);
        } else {
            __result.set("showVideoLocation", true);
        }
        if (arguments.containsKey("serviceOrClassId")) {
            String serviceOrClassId = (String) arguments.get("serviceOrClassId");
            __result.set("serviceOrClassId", serviceOrClassId);
        } else {
            __result.set("serviceOrClassId", "NONE");
        }
        if (arguments.containsKey("scheduleType")) {
            ScheduleTypes scheduleType = (ScheduleTypes) arguments.get("scheduleType");
            if (Parcelable.class.isAssignableFrom(ScheduleTypes.class) || scheduleType == null) {
                __result.set("scheduleType", Parcelable.class.cast(scheduleType));
            } else if (Serializable.class.isAssignableFrom(ScheduleTypes.class)) {
                __result.set("scheduleType", Serializable.class.cast(scheduleType));
            } else {
                throw new UnsupportedOperationException(ScheduleTypes.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("scheduleType", ScheduleTypes.EVENT);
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
        SelectLocationFragmentArgs that = (SelectLocationFragmentArgs) object;
        if (arguments.containsKey("searchInput") != that.arguments.containsKey("searchInput")) {
            return false;
        }
        if (getSearchInput() != null ? !getSearchInput().equals(that.getSearchInput()) : that.getSearchInput() != null) {
            return false;
        }
        if (arguments.containsKey("selectedProvider") != that.arguments.containsKey("selectedProvider")) {
            return false;
        }
        if (getSelectedProvider() != null ? !getSelectedProvider().equals(that.getSelectedProvider()) : that.getSelectedProvider() != null) {
            return false;
        }
        if (arguments.containsKey("showPhysicalLocation") != that.arguments.containsKey("showPhysicalLocation")) {
            return false;
        }
        if (getShowPhysicalLocation() != that.getShowPhysicalLocation()) {
            return false;
        }
        if (arguments.containsKey("showVideoLocation") != that.arguments.containsKey("showVideoLocation")) {
            return false;
        }
        if (getShowVideoLocation() != that.getShowVideoLocation()) {
            return false;
        }
        if (arguments.containsKey("serviceOrClassId") != that.arguments.containsKey("serviceOrClassId")) {
            return false;
        }
        if (getServiceOrClassId() != null ? !getServiceOrClassId().equals(that.getServiceOrClassId()) : that.getServiceOrClassId() != null) {
            return false;
        }
        if (arguments.containsKey("scheduleType") != that.arguments.containsKey("scheduleType")) {
            return false;
        }
        if (getScheduleType() != null ? !getScheduleType().equals(that.getScheduleType()) : that.getScheduleType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getSearchInput() != null ? getSearchInput().hashCode() : 0);
        result = 31 * result + (getSelectedProvider() != null ? getSelectedProvider().hashCode() : 0);
        result = 31 * result + (getShowPhysicalLocation() ? 1 : 0);
        result = 31 * result + (getShowVideoLocation() ? 1 : 0);
        result = 31 * result + (getServiceOrClassId() != null ? getServiceOrClassId().hashCode() : 0);
        result = 31 * result + (getScheduleType() != null ? getScheduleType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SelectLocationFragmentArgs{"
                + "searchInput=" + getSearchInput()
                + ", selectedProvider=" + getSelectedProvider()
                + ", showPhysicalLocation=" + getShowPhysicalLocation()
                + ", showVideoLocation=" + getShowVideoLocation()
                + ", serviceOrClassId=" + getServiceOrClassId()
                + ", scheduleType=" + getScheduleType()
                + "}";
    }

    /**
     * Mutable staging area for the arguments. The no-argument constructor starts empty, so no
     * defaults sit in the map until toBundle or toSavedStateHandle supplies them on output. The
     * copy constructor starts from an existing instance's values.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(SelectLocationFragmentArgs original) {
            // Copies the entries, so setters on this builder leave the original instance
            // unchanged.
            this.arguments.putAll(original.arguments);
        }

        /**
         * Each build() takes a snapshot of the current map. The builder can go on being changed
         * and built again without touching earlier results.
         */
        public SelectLocationFragmentArgs build() {
            SelectLocationFragmentArgs result = new SelectLocationFragmentArgs(arguments);
            return result;
        }

        public Builder setSearchInput(String searchInput) {
            // Rejects null here, matching the check the from* methods apply to incoming values, so
            // null is never stored under this key.
            if (searchInput == null) {
                throw new IllegalArgumentException("Argument \"searchInput\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("searchInput", searchInput);
            return this;
        }

        public Builder setSelectedProvider(String selectedProvider) {
            if (selectedProvider == null) {
                throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("selectedProvider", selectedProvider);
            return this;
        }

        /**
         * No check is needed because the primitive parameter cannot be null; it is boxed into the
         * map.
         */
        public Builder setShowPhysicalLocation(boolean showPhysicalLocation) {
            this.arguments.put("showPhysicalLocation", showPhysicalLocation);
            return this;
        }

        public Builder setShowVideoLocation(boolean showVideoLocation) {
            this.arguments.put("showVideoLocation", showVideoLocation);
            return this;
        }

        public Builder setServiceOrClassId(String serviceOrClassId) {
            if (serviceOrClassId == null) {
                throw new IllegalArgumentException("Argument \"serviceOrClassId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("serviceOrClassId", serviceOrClassId);
            return this;
        }

        public Builder setScheduleType(ScheduleTypes scheduleType) {
            if (scheduleType == null) {
                throw new IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("scheduleType", scheduleType);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getSearchInput() {
            return (String) arguments.get("searchInput");
        }

        @SuppressWarnings("unchecked")
        public String getSelectedProvider() {
            return (String) arguments.get("selectedProvider");
        }

        @SuppressWarnings("unchecked")
        public boolean getShowPhysicalLocation() {
            // Same precondition as the outer getter: the key must have been set or copied in,
            // otherwise unboxing a missing value throws NullPointerException.
            return (boolean) arguments.get("showPhysicalLocation");
        }

        @SuppressWarnings("unchecked")
        public boolean getShowVideoLocation() {
            return (boolean) arguments.get("showVideoLocation");
        }

        @SuppressWarnings("unchecked")
        public String getServiceOrClassId() {
            return (String) arguments.get("serviceOrClassId");
        }

        @SuppressWarnings("unchecked")
        public ScheduleTypes getScheduleType() {
            return (ScheduleTypes) arguments.get("scheduleType");
        }
    }
}
