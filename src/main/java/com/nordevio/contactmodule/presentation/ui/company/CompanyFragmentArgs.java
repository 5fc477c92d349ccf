/*
 * Carries a single required string, companyID, between screens. fromBundle and
 * fromSavedStateHandle read it into a private map keyed by argument name, and toBundle and
 * toSavedStateHandle write it back under the same key. Both readers throw IllegalArgumentException
 * when the key is missing or its value is null, so every instance they return holds a non-null
 * companyID. Builder starts from an existing instance or from a companyID, and build copies its
 * map into a new instance. equals and hashCode depend only on companyID.
 */
package com.nordevio.contactmodule.presentation.ui.company;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CompanyFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value; the map is raw, so the getters cast each value back to its
   * declared type.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance that the static readers fill before returning it.
   */
  private CompanyFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CompanyFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than sharing the map, so later setter calls on the Builder that
    // built this instance do not change it.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CompanyFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CompanyFragmentArgs __result = new CompanyFragmentArgs();
    // Set before any value is read, so the bundle unparcels with this class's loader.
    bundle.setClassLoader(CompanyFragmentArgs.class.getClassLoader());
    // A missing companyID has no fallback: both an absent key and an explicit null end in an
    // exception.
    if (bundle.containsKey("companyID")) {
      String companyID;
      companyID = bundle.getString("companyID");
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("companyID", companyID);
    } else {
      throw new IllegalArgumentException("Required argument \"companyID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static CompanyFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CompanyFragmentArgs __result = new CompanyFragmentArgs();
    if (savedStateHandle.contains("companyID")) {
      String companyID;
      companyID = savedStateHandle.get("companyID");
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("companyID", companyID);
    } else {
      throw new IllegalArgumentException("Required argument \"companyID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getCompanyID() {
    return (String) arguments.get("companyID");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every shown creation path sets the key, so in practice the string is always written.
    if (arguments.containsKey("companyID")) {
      String companyID = (String) arguments.get("companyID");
      __result.putString("companyID", companyID);
    }
    return __result;
  }

  public @NonNull SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("companyID")) {
      String companyID = (String) arguments.get("companyID");
      __result.set("companyID", companyID);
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
    CompanyFragmentArgs that = (CompanyFragmentArgs) object;
    // Presence is compared before value, so an instance lacking the key never equals one holding
    // it.
    if (arguments.containsKey("companyID") != that.arguments.containsKey("companyID")) {
      return false;
    }
    if (getCompanyID() != null ? !getCompanyID().equals(that.getCompanyID()) : that.getCompanyID() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With companyID "A" (hash 65), the result is 31 * 1 + 65 = 96.
    result = 31 * result + (getCompanyID() != null ? getCompanyID().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CompanyFragmentArgs{"
        + "companyID=" + getCompanyID()
        + "}";
  }

  /**
   * Mutable counterpart for creating or altering arguments; each build call yields an independent
   * snapshot.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CompanyFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String companyID) {
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("companyID", companyID);
    }

    @NonNull
    public CompanyFragmentArgs build() {
      // The private constructor copies the map, so this Builder stays usable and its later changes
      // do not reach the returned instance.
      CompanyFragmentArgs result = new CompanyFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCompanyID(@NonNull String companyID) {
      if (companyID == null) {
        throw new IllegalArgumentException("Argument \"companyID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("companyID", companyID);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCompanyID() {
      return (String) arguments.get("companyID");
    }
  }
}
