/*
 * Carries one required string argument, searchType, for a navigation destination, held in a map
 * keyed by argument name. fromBundle and fromSavedStateHandle read it and throw
 * IllegalArgumentException if it is missing or null; toBundle and toSavedStateHandle write it back
 * under the same key. The Builder keeps its own map and build() copies it into a new instance, so
 * every instance reached through these paths holds a non-null searchType.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ImportContactFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; reads cast back to String.
   */
  private final HashMap arguments = new HashMap();

  private ImportContactFragmentArgs() {
  }

  private ImportContactFragmentArgs(HashMap argumentsMap) {
    // Copies the entries so later Builder changes cannot reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ImportContactFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ImportContactFragmentArgs __result = new ImportContactFragmentArgs();
    bundle.setClassLoader(ImportContactFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("searchType")) {
      String searchType;
      // Bundle.getString returns null for a non-String value as well, so a wrong type ends in the
      // null-value error.
      searchType = bundle.getString("searchType");
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("searchType", searchType);
    } else {
      throw new IllegalArgumentException("Required argument \"searchType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ImportContactFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ImportContactFragmentArgs __result = new ImportContactFragmentArgs();
    if (savedStateHandle.contains("searchType")) {
      String searchType;
      // The generic result is cast to String on assignment, so a value of another type throws
      // ClassCastException here rather than IllegalArgumentException.
      searchType = savedStateHandle.get("searchType");
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("searchType", searchType);
    } else {
      throw new IllegalArgumentException("Required argument \"searchType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSearchType() {
    // Can return null only if the key is absent, which none of the entry paths allow.
    return (String) arguments.get("searchType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only if present; it always is for instances built through the public paths,
    // so fromBundle on the result gives an equal object.
    if (arguments.containsKey("searchType")) {
      String searchType = (String) arguments.get("searchType");
      __result.putString("searchType", searchType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("searchType")) {
      String searchType = (String) arguments.get("searchType");
      __result.set("searchType", searchType);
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
    ImportContactFragmentArgs that = (ImportContactFragmentArgs) object;
    // Checks presence first, because get() alone cannot tell an absent key from a stored null.
    if (arguments.containsKey("searchType") != that.arguments.containsKey("searchType")) {
      return false;
    }
    if (getSearchType() != null ? !getSearchType().equals(that.getSearchType()) : that.getSearchType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same value as equals; a null value hashes as 31*1+0 = 31.
    result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ImportContactFragmentArgs{"
        + "searchType=" + getSearchType()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ImportContactFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Rejects null up front so a builder never holds a missing or null searchType.
     */
    public Builder(@NonNull String searchType) {
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
    }

    @NonNull
    public ImportContactFragmentArgs build() {
      // The constructor copies the map, so further setter calls on this builder do not change the
      // returned instance.
      ImportContactFragmentArgs result = new ImportContactFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSearchType(@NonNull String searchType) {
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSearchType() {
      return (String) arguments.get("searchType");
    }
  }
}
