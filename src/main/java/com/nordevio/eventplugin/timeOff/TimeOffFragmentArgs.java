/*
 * Holds the time-off screen's two navigation arguments, selectedProvider and exceptionId, in one
 * untyped HashMap and converts them to and from a Bundle or a SavedStateHandle. The two
 * from-methods always fill both keys. A missing selectedProvider becomes a single space and a
 * missing exceptionId becomes null. A present but null selectedProvider throws
 * IllegalArgumentException. The to-methods write the same defaults back, so a round trip keeps the
 * values. Builder either copies an existing map or starts empty, applies the same non-null rule to
 * selectedProvider, and passes its map to the private copying constructor.
 */
package com.nordevio.eventplugin.timeOff;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class TimeOffFragmentArgs implements NavArgs {
  /**
   * Keys are the literal argument names and values are Strings, which the getters read back
   * through unchecked casts.
   */
  private final HashMap arguments = new HashMap();

  private TimeOffFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TimeOffFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static TimeOffFragmentArgs fromBundle(Bundle bundle) {
    TimeOffFragmentArgs __result = new TimeOffFragmentArgs();
    // Makes the bundle unparcel its contents with this class's loader before any key is read.
    bundle.setClassLoader(TimeOffFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedProvider")) {
      String selectedProvider;
      selectedProvider = bundle.getString("selectedProvider");
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedProvider", selectedProvider);
    } else {
      // A missing selectedProvider becomes a single space rather than null, so objects built by
      // fromBundle or fromSavedStateHandle never return null from getSelectedProvider.
      __result.arguments.put("selectedProvider", " ");
    }
    if (bundle.containsKey("exceptionId")) {
      String exceptionId;
      exceptionId = bundle.getString("exceptionId");
      __result.arguments.put("exceptionId", exceptionId);
    } else {
      // exceptionId is optional: a present null and an absent key both store null, so the key
      // exists afterwards either way.
      __result.arguments.put("exceptionId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static TimeOffFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    TimeOffFragmentArgs __result = new TimeOffFragmentArgs();
    if (savedStateHandle.contains("selectedProvider")) {
      String selectedProvider;
      selectedProvider = savedStateHandle.get("selectedProvider");
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedProvider", selectedProvider);
    } else {
      __result.arguments.put("selectedProvider", " ");
    }
    if (savedStateHandle.contains("exceptionId")) {
      String exceptionId;
      exceptionId = savedStateHandle.get("exceptionId");
      __result.arguments.put("exceptionId", exceptionId);
    } else {
      __result.arguments.put("exceptionId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getSelectedProvider() {
    return (String) arguments.get("selectedProvider");
  }

  @SuppressWarnings("unchecked")
  public String getExceptionId() {
    return (String) arguments.get("exceptionId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branches run only for objects from a Builder that never set the key, and they write
    // the same defaults that the from-methods use.
    if (arguments.containsKey("selectedProvider")) {
      String selectedProvider = (String) arguments.get("selectedProvider");
      __result.putString("selectedProvider", selectedProvider);
    } else {
      __result.putString("selectedProvider", " ");
    }
    if (arguments.containsKey("exceptionId")) {
      String exceptionId = (String) arguments.get("exceptionId");
      __result.putString("exceptionId", exceptionId);
    } else {
      __result.putString("exceptionId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("selectedProvider")) {
      String selectedProvider = (String) arguments.get("selectedProvider");
      __result.set("selectedProvider", selectedProvider);
    } else {
      __result.set("selectedProvider", " ");
    }
    if (arguments.containsKey("exceptionId")) {
      String exceptionId = (String) arguments.get("exceptionId");
      __result.set("exceptionId", exceptionId);
    } else {
      __result.set("exceptionId", null);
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
    TimeOffFragmentArgs that = (TimeOffFragmentArgs) object;
    // Key presence is compared before the value, so an object holding exceptionId as null differs
    // from one built without that key, even though both getters return null.
    if (arguments.containsKey("selectedProvider") != that.arguments.containsKey("selectedProvider")) {
      return false;
    }
    if (getSelectedProvider() != null ? !getSelectedProvider().equals(that.getSelectedProvider()) : that.getSelectedProvider() != null) {
      return false;
    }
    if (arguments.containsKey("exceptionId") != that.arguments.containsKey("exceptionId")) {
      return false;
    }
    if (getExceptionId() != null ? !getExceptionId().equals(that.getExceptionId()) : that.getExceptionId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses a 31-multiplier hash over both getters, with a null value counting as 0; with both
    // values null, result goes 1 to 31 to 961.
    result = 31 * result + (getSelectedProvider() != null ? getSelectedProvider().hashCode() : 0);
    result = 31 * result + (getExceptionId() != null ? getExceptionId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TimeOffFragmentArgs{"
        + "selectedProvider=" + getSelectedProvider()
        + ", exceptionId=" + getExceptionId()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(TimeOffFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts empty; build() without setters gives getters that return null, and toBundle then
     * writes the defaults.
     */
    public Builder() {
    }

    public TimeOffFragmentArgs build() {
      // The private constructor copies this map, so later setter calls do not change an object
      // that is already built.
      return new TimeOffFragmentArgs(arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder setSelectedProvider(String selectedProvider) {
      if (selectedProvider == null) {
        throw new IllegalArgumentException("Argument \"selectedProvider\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedProvider", selectedProvider);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setExceptionId(String exceptionId) {
      this.arguments.put("exceptionId", exceptionId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getSelectedProvider() {
      return (String) arguments.get("selectedProvider");
    }

    @SuppressWarnings("unchecked")
    public String getExceptionId() {
      return (String) arguments.get("exceptionId");
    }
  }
}
