/*
 * Carries a single required String, "industry", between navigation destinations: fromBundle or
 * fromSavedStateHandle checks it and stores it in a private map, getIndustry reads it back, and
 * toBundle or toSavedStateHandle writes it out under the same key. The nested Builder fills its
 * own map, either from a non-null string or from a copy of an existing instance's map, and build
 * hands that map to the private constructor. A missing or null value is rejected with
 * IllegalArgumentException at each entry point, so every instance made through these paths holds a
 * non-null industry.
 */
package com.nordevio.contactmodule.presentation.ui.industry;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class IndustryFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "industry" is the only key used, and each read casts the value
   * back to String.
   */
  private final HashMap arguments = new HashMap();

  private IndustryFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the map, so later changes to a Builder do not alter an
   * instance already built.
   */
  private IndustryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static IndustryFragmentArgs fromBundle(Bundle bundle) {
    IndustryFragmentArgs __result = new IndustryFragmentArgs();
    // Points the bundle at this class's class loader before any key is read.
    bundle.setClassLoader(IndustryFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw, because there is no default: the caller
    // must always supply industry.
    if (bundle.containsKey("industry")) {
      String industry;
      industry = bundle.getString("industry");
      if (industry == null) {
        throw new IllegalArgumentException("Argument \"industry\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("industry", industry);
    } else {
      throw new IllegalArgumentException("Required argument \"industry\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static IndustryFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    IndustryFragmentArgs __result = new IndustryFragmentArgs();
    // Same checks as fromBundle, applied to the handle; a missing or null value throws
    // IllegalArgumentException.
    if (savedStateHandle.contains("industry")) {
      String industry;
      industry = savedStateHandle.get("industry");
      if (industry == null) {
        throw new IllegalArgumentException("Argument \"industry\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("industry", industry);
    } else {
      throw new IllegalArgumentException("Required argument \"industry\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getIndustry() {
    return (String) arguments.get("industry");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes industry only if the key is present; instances from this class's factories and
    // Builder always have it, so the bundle holds exactly one entry.
    if (arguments.containsKey("industry")) {
      String industry = (String) arguments.get("industry");
      __result.putString("industry", industry);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("industry")) {
      String industry = (String) arguments.get("industry");
      __result.set("industry", industry);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    IndustryFragmentArgs that = (IndustryFragmentArgs) object;
    // Both sides must hold the key and their values must match by String.equals; for example, two
    // instances holding "Retail" are equal.
    if (arguments.containsKey("industry") != that.arguments.containsKey("industry")) {
      return false;
    }
    if (getIndustry() != null ? !getIndustry().equals(that.getIndustry()) : that.getIndustry() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts at 1 and multiplies by 31, so the result is 31 plus the string's hash, matching
    // equals for equal strings.
    result = 31 * result + (getIndustry() != null ? getIndustry().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "IndustryFragmentArgs{"
        + "industry=" + getIndustry()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the existing instance's entries, so edits through setIndustry leave the original
     * unchanged.
     */
    public Builder(IndustryFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String industry) {
      if (industry == null) {
        throw new IllegalArgumentException("Argument \"industry\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("industry", industry);
    }

    @SuppressWarnings("unchecked")
    public IndustryFragmentArgs build() {
      IndustryFragmentArgs result = new IndustryFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null like the constructor, then replaces the stored value and returns this Builder
     * for chaining.
     */
    public Builder setIndustry(String industry) {
      if (industry == null) {
        throw new IllegalArgumentException("Argument \"industry\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("industry", industry);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getIndustry() {
      return (String) arguments.get("industry");
    }
  }
}
