/*
 * Carries the single required navigation argument, a PreferenceScreenType stored under the key
 * "screenType", between a Bundle or SavedStateHandle and typed access. fromBundle and
 * fromSavedStateHandle read the key and throw IllegalArgumentException when it is absent or null.
 * The Builder is the only way for outside code to create an instance with a chosen value. toBundle
 * and toSavedStateHandle write the same key back, choosing the Parcelable or Serializable form by
 * checking the class at runtime. Each instance keeps its state in a private HashMap, which equals,
 * hashCode and toString read through getScreenType.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference_container;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType;

import java.io.Serializable;
import java.util.HashMap;

public class CalendarPreferenceContainerFragmentArgs implements NavArgs {
  /**
   * Raw map of argument values by name, in which only "screenType" is ever put; it is filled once
   * at construction or in the static readers and not changed afterwards.
   */
  private final HashMap arguments = new HashMap();

  private CalendarPreferenceContainerFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CalendarPreferenceContainerFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the Builder's entries, so later setScreenType calls on that Builder leave this
    // instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CalendarPreferenceContainerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CalendarPreferenceContainerFragmentArgs __result = new CalendarPreferenceContainerFragmentArgs();
    // Setting the class loader lets the Bundle unparcel the app's own PreferenceScreenType;
    // without it, reading a parcelled value can fail with ClassNotFoundException.
    bundle.setClassLoader(CalendarPreferenceContainerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("screenType")) {
      // Checked against the class itself at runtime; a type that was neither Parcelable nor
      // Serializable would reach the UnsupportedOperationException branch instead.
      if (Parcelable.class.isAssignableFrom(PreferenceScreenType.class) || Serializable.class.isAssignableFrom(PreferenceScreenType.class)) {
        // A value of some other type stored under this key would fail here with
        // ClassCastException.
        PreferenceScreenType screenType = (PreferenceScreenType) bundle.get("screenType");
        // A key that is present but holds null is rejected just like a missing key, which keeps
        // getScreenType consistent with its @NonNull contract.
        if (screenType == null) {
          throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screenType", screenType);
      } else {
        throw new UnsupportedOperationException(PreferenceScreenType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CalendarPreferenceContainerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CalendarPreferenceContainerFragmentArgs __result = new CalendarPreferenceContainerFragmentArgs();
    // Unlike fromBundle, no class loader is set and no Parcelable or Serializable check is made;
    // the value is cast straight from the handle.
    if (savedStateHandle.contains("screenType")) {
      PreferenceScreenType screenType = (PreferenceScreenType) savedStateHandle.get("screenType");
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screenType", screenType);
    } else {
      throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public PreferenceScreenType getScreenType() {
    // Returns null only if the map lacks the key, and the static readers and the Builder both
    // prevent that.
    return (PreferenceScreenType) arguments.get("screenType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance built through the shown paths holds the key, so the returned Bundle contains
    // "screenType"; the guard matters only for an empty map.
    if (arguments.containsKey("screenType")) {
      PreferenceScreenType screenType = (PreferenceScreenType) arguments.get("screenType");
      // Parcelable is used when the type implements it, and otherwise a Serializable type such as
      // an enum goes through putSerializable; a null value also takes the first branch, because
      // casting null always succeeds.
      if (Parcelable.class.isAssignableFrom(PreferenceScreenType.class) || screenType == null) {
        __result.putParcelable("screenType", Parcelable.class.cast(screenType));
      } else if (Serializable.class.isAssignableFrom(PreferenceScreenType.class)) {
        __result.putSerializable("screenType", Serializable.class.cast(screenType));
      } else {
        throw new UnsupportedOperationException(PreferenceScreenType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same branch choice as toBundle, but the value is stored in a fresh SavedStateHandle through
    // set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screenType")) {
      PreferenceScreenType screenType = (PreferenceScreenType) arguments.get("screenType");
      if (Parcelable.class.isAssignableFrom(PreferenceScreenType.class) || screenType == null) {
        __result.set("screenType", Parcelable.class.cast(screenType));
      } else if (Serializable.class.isAssignableFrom(PreferenceScreenType.class)) {
        __result.set("screenType", Serializable.class.cast(screenType));
      } else {
        throw new UnsupportedOperationException(PreferenceScreenType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    CalendarPreferenceContainerFragmentArgs that = (CalendarPreferenceContainerFragmentArgs) object;
    // Key presence is compared first, so an instance without the key never equals one that has it,
    // even though both would report a null screen type.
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
    // Starts from 1 and multiplies by 31 in the usual Java pattern; a null screen type adds 0, so
    // equal instances hash alike.
    result = 31 * result + (getScreenType() != null ? getScreenType().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "CalendarPreferenceContainerFragmentArgs{"
        + "screenType=" + getScreenType()
        + "}";
  }

  /**
   * Mutable holder used to assemble instances, starting either from an existing instance's
   * arguments or from a required screen type.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(CalendarPreferenceContainerFragmentArgs original) {
      // Copies the entries, so changes made through this Builder do not affect original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PreferenceScreenType screenType) {
      // @NonNull is not enforced at runtime, so this check turns a null into an
      // IllegalArgumentException here instead of a later failure in getScreenType callers.
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
    }

    @NonNull
    public CalendarPreferenceContainerFragmentArgs build() {
      // Each build call copies the current map, so one Builder can produce several independent
      // instances.
      CalendarPreferenceContainerFragmentArgs result = new CalendarPreferenceContainerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreenType(@NonNull PreferenceScreenType screenType) {
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public PreferenceScreenType getScreenType() {
      return (PreferenceScreenType) arguments.get("screenType");
    }
  }
}
