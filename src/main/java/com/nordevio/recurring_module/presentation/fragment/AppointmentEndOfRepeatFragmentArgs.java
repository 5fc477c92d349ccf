/*
 * Holds the three navigation arguments rRule, workingDay and startTime in one map and converts
 * them between that map, an Android Bundle and a SavedStateHandle. The two static readers fill
 * each missing key with a default ("empty", "MO,TU,WE,TH,FR", 0) and reject a present but null
 * string, so an instance they return holds all three keys. The Builder starts from an empty map or
 * a copy of an instance's map, its setters apply the same null rule, and build copies the map
 * again into a new instance. toBundle and toSavedStateHandle write the same defaults for any key
 * the map lacks, so a Builder that skipped some setters still produces all three keys.
 */
package com.nordevio.recurring_module.presentation.fragment;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentEndOfRepeatFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to its value: String for rRule and workingDay, Long for startTime;
     * the getters cast on read, so a value of another type here would fail with
     * ClassCastException.
     */
    private final HashMap arguments;

    private AppointmentEndOfRepeatFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the given map, so later changes to the Builder's map do not reach this instance.
     */
    private AppointmentEndOfRepeatFragmentArgs(HashMap argumentsMap) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.putAll(argumentsMap);
    }

    public static AppointmentEndOfRepeatFragmentArgs fromBundle(Bundle bundle) {
        AppointmentEndOfRepeatFragmentArgs __result = new AppointmentEndOfRepeatFragmentArgs();
        bundle.setClassLoader(AppointmentEndOfRepeatFragmentArgs.class.getClassLoader());
        // A present key with a null value throws instead of falling back to the default; only a
        // missing key gets "empty".
        if (bundle.containsKey("rRule")) {
            String rRule = bundle.getString("rRule");
            if (rRule != null) {
                __result.arguments.put("rRule", rRule);
            } else {
                throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
            }
        } else {
            __result.arguments.put("rRule", "empty");
        }
        if (bundle.containsKey("workingDay")) {
            String workingDay = bundle.getString("workingDay");
            if (workingDay != null) {
                __result.arguments.put("workingDay", workingDay);
            } else {
                throw new IllegalArgumentException("Argument \"workingDay\" is marked as non-null but was passed a null value.");
            }
        } else {
            __result.arguments.put("workingDay", "MO,TU,WE,TH,FR");
        }
        if (bundle.containsKey("startTime")) {
            // The long is boxed into the map so that getStartTime can cast it back to Long and
            // unbox it.
            long startTime = bundle.getLong("startTime");
            __result.arguments.put("startTime", Long.valueOf(startTime));
        } else {
            __result.arguments.put("startTime", 0L);
        }
        return __result;
    }

    /**
     * Mirrors fromBundle with the same defaults and null checks, reading from a SavedStateHandle
     * instead.
     */
    public static AppointmentEndOfRepeatFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        AppointmentEndOfRepeatFragmentArgs __result = new AppointmentEndOfRepeatFragmentArgs();
        if (savedStateHandle.contains("rRule")) {
            String rRule = (String) savedStateHandle.get("rRule");
            if (rRule != null) {
                __result.arguments.put("rRule", rRule);
            } else {
                throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
            }
        } else {
            __result.arguments.put("rRule", "empty");
        }
        if (savedStateHandle.contains("workingDay")) {
            String workingDay = (String) savedStateHandle.get("workingDay");
            if (workingDay != null) {
                __result.arguments.put("workingDay", workingDay);
            } else {
                throw new IllegalArgumentException("Argument \"workingDay\" is marked as non-null but was passed a null value.");
            }
        } else {
            __result.arguments.put("workingDay", "MO,TU,WE,TH,FR");
        }
        if (savedStateHandle.contains("startTime")) {
            // A present startTime must hold a Long; it is cast and unboxed with no default
            // applied.
            long startTime = ((Long) savedStateHandle.get("startTime")).longValue();
            __result.arguments.put("startTime", Long.valueOf(startTime));
        } else {
            __result.arguments.put("startTime", 0L);
        }
        return __result;
    }

    /**
     * Returns null only when the map lacks the key, which can happen only through a Builder whose
     * setRRule was not called.
     */
    public String getRRule() {
        return (String) this.arguments.get("rRule");
    }

    public String getWorkingDay() {
        return (String) this.arguments.get("workingDay");
    }

    /**
     * Requires the key to be present: the stored Long is unboxed, so an absent key throws
     * NullPointerException instead of yielding 0.
     */
    public long getStartTime() {
        return ((Long) this.arguments.get("startTime")).longValue();
    }

    /**
     * For an instance holding all three keys, fromBundle on the result gives back an equal
     * instance.
     */
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("rRule")) {
            String rRule = (String) this.arguments.get("rRule");
            __result.putString("rRule", rRule);
        } else {
            __result.putString("rRule", "empty");
        }
        if (this.arguments.containsKey("workingDay")) {
            String workingDay = (String) this.arguments.get("workingDay");
            __result.putString("workingDay", workingDay);
        } else {
            __result.putString("workingDay", "MO,TU,WE,TH,FR");
        }
        if (this.arguments.containsKey("startTime")) {
            long startTime = ((Long) this.arguments.get("startTime")).longValue();
            __result.putLong("startTime", startTime);
        } else {
            __result.putLong("startTime", 0L);
        }
        return __result;
    }

    /**
     * Same as toBundle but targets a SavedStateHandle, boxing startTime as Long so the cast in
     * fromSavedStateHandle succeeds.
     */
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (this.arguments.containsKey("rRule")) {
            String rRule = (String) this.arguments.get("rRule");
            __result.set("rRule", rRule);
        } else {
            __result.set("rRule", "empty");
        }
        if (this.arguments.containsKey("workingDay")) {
            String workingDay = (String) this.arguments.get("workingDay");
            __result.set("workingDay", workingDay);
        } else {
            __result.set("workingDay", "MO,TU,WE,TH,FR");
        }
        if (this.arguments.containsKey("startTime")) {
            long startTime = ((Long) this.arguments.get("startTime")).longValue();
            __result.set("startTime", Long.valueOf(startTime));
        } else {
            __result.set("startTime", 0L);
        }
        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AppointmentEndOfRepeatFragmentArgs that = (AppointmentEndOfRepeatFragmentArgs) object;
        // Key presence is compared before values, so an instance lacking a key is not equal to one
        // holding that key's default.
        if (this.arguments.containsKey("rRule") != that.arguments.containsKey("rRule")) {
            return false;
        }
        // Null-safe comparison in which two nulls count as equal.
        if (getRRule() == null ? that.getRRule() != null : !getRRule().equals(that.getRRule())) {
            return false;
        }
        if (this.arguments.containsKey("workingDay") != that.arguments.containsKey("workingDay")) {
            return false;
        }
        if (getWorkingDay() == null ? that.getWorkingDay() != null : !getWorkingDay().equals(that.getWorkingDay())) {
            return false;
        }
        if (this.arguments.containsKey("startTime") != that.arguments.containsKey("startTime")) {
            return false;
        }
        if (getStartTime() != that.getStartTime()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the usual multiplier 31: with string hashes A and B the result is ((31 + A) * 31 +
        // B) * 31 + fold, where fold XORs startTime's high and low 32-bit halves, so startTime 0
        // adds 0 and startTime 5 adds 5. Key presence is not hashed, which still keeps equal
        // instances hashing equally.
        int result = (1 * 31) + (getRRule() != null ? getRRule().hashCode() : 0);
        return (((result * 31) + (getWorkingDay() != null ? getWorkingDay().hashCode() : 0)) * 31) + ((int) (getStartTime() ^ (getStartTime() >>> 32)));
    }

    public String toString() {
        return "AppointmentEndOfRepeatFragmentArgs{rRule=" + getRRule() + ", workingDay=" + getWorkingDay() + ", startTime=" + getStartTime() + "}";
    }

    /**
     * Collects arguments in a mutable map; build copies it, so the builder can keep changing
     * without affecting instances already built.
     */
    public static final class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        /**
         * Starts from a copy of an existing instance's map, so its setters change only this
         * builder.
         */
        public Builder(AppointmentEndOfRepeatFragmentArgs original) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(original.arguments);
        }

        public AppointmentEndOfRepeatFragmentArgs build() {
            return new AppointmentEndOfRepeatFragmentArgs(this.arguments);
        }

        public Builder setRRule(String rRule) {
            if (rRule != null) {
                this.arguments.put("rRule", rRule);
                return this;
            }
            throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
        }

        public Builder setWorkingDay(String workingDay) {
            if (workingDay != null) {
                this.arguments.put("workingDay", workingDay);
                return this;
            }
            throw new IllegalArgumentException("Argument \"workingDay\" is marked as non-null but was passed a null value.");
        }

        /**
         * A primitive needs no null check; the value is boxed to match the Long cast in the
         * getters.
         */
        public Builder setStartTime(long startTime) {
            this.arguments.put("startTime", Long.valueOf(startTime));
            return this;
        }

        public String getRRule() {
            return (String) this.arguments.get("rRule");
        }

        public String getWorkingDay() {
            return (String) this.arguments.get("workingDay");
        }

        /**
         * Throws NullPointerException when the map holds no startTime, that is when setStartTime
         * was not called and the builder did not start from an instance that had one.
         */
        public long getStartTime() {
            return ((Long) this.arguments.get("startTime")).longValue();
        }
    }
}
