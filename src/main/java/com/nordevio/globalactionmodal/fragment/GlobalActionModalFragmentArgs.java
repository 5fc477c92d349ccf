/*
 * Carries one required navigation argument, sheetDataJson, a non-null String, and converts it to
 * and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle read and check the
 * key; they throw IllegalArgumentException when it is absent or null. toBundle and
 * toSavedStateHandle write it back under the same key. Builder starts from either an existing
 * instance or a string and builds a new instance from a copy of its map. Values sit in an untyped
 * HashMap keyed by the argument name, so the key string must match in every method.
 */
package com.nordevio.globalactionmodal.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GlobalActionModalFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The private no-arg constructor leaves it empty, but each
   * public path ends with the sheetDataJson key present.
   */
  private final HashMap arguments = new HashMap();

  private GlobalActionModalFragmentArgs() {
  }

  private GlobalActionModalFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static GlobalActionModalFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GlobalActionModalFragmentArgs __result = new GlobalActionModalFragmentArgs();
    // Setting the class loader before reading lets the Bundle unmarshal its contents with this
    // module's classes.
    bundle.setClassLoader(GlobalActionModalFragmentArgs.class.getClassLoader());
    // A missing key and a null value both throw, with different messages. There is no default
    // value to fall back on.
    if (bundle.containsKey("sheetDataJson")) {
      String sheetDataJson;
      sheetDataJson = bundle.getString("sheetDataJson");
      if (sheetDataJson == null) {
        throw new IllegalArgumentException("Argument \"sheetDataJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("sheetDataJson", sheetDataJson);
    } else {
      throw new IllegalArgumentException("Required argument \"sheetDataJson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static GlobalActionModalFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GlobalActionModalFragmentArgs __result = new GlobalActionModalFragmentArgs();
    if (savedStateHandle.contains("sheetDataJson")) {
      String sheetDataJson;
      sheetDataJson = savedStateHandle.get("sheetDataJson");
      if (sheetDataJson == null) {
        throw new IllegalArgumentException("Argument \"sheetDataJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("sheetDataJson", sheetDataJson);
    } else {
      throw new IllegalArgumentException("Required argument \"sheetDataJson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getSheetDataJson() {
    // Unchecked cast. It returns null only if the map lacks the key, and the public construction
    // paths always put the key in.
    return (String) arguments.get("sheetDataJson");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present, so fromBundle followed by toBundle gives back the same
    // single entry.
    if (arguments.containsKey("sheetDataJson")) {
      String sheetDataJson = (String) arguments.get("sheetDataJson");
      __result.putString("sheetDataJson", sheetDataJson);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("sheetDataJson")) {
      String sheetDataJson = (String) arguments.get("sheetDataJson");
      __result.set("sheetDataJson", sheetDataJson);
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
    GlobalActionModalFragmentArgs that = (GlobalActionModalFragmentArgs) object;
    // Compares key presence first, then the values with a null-tolerant equals. This stays
    // consistent with hashCode, which uses only the value.
    if (arguments.containsKey("sheetDataJson") != that.arguments.containsKey("sheetDataJson")) {
      return false;
    }
    if (getSheetDataJson() != null ? !getSheetDataJson().equals(that.getSheetDataJson()) : that.getSheetDataJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in the value's hash with multiplier 31. A null value contributes 0,
    // giving 31.
    result = 31 * result + (getSheetDataJson() != null ? getSheetDataJson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GlobalActionModalFragmentArgs{"
        + "sheetDataJson=" + getSheetDataJson()
        + "}";
  }

  public static final class Builder {
    /**
     * A separate map from the one it was copied from, so setter calls on the Builder leave the
     * original args unchanged.
     */
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull GlobalActionModalFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String sheetDataJson) {
      if (sheetDataJson == null) {
        throw new IllegalArgumentException("Argument \"sheetDataJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sheetDataJson", sheetDataJson);
    }

    @NonNull
    public GlobalActionModalFragmentArgs build() {
      // The constructor copies the map, so later setter calls on this Builder don't change
      // instances already built.
      GlobalActionModalFragmentArgs result = new GlobalActionModalFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSheetDataJson(@NonNull String sheetDataJson) {
      if (sheetDataJson == null) {
        throw new IllegalArgumentException("Argument \"sheetDataJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sheetDataJson", sheetDataJson);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getSheetDataJson() {
      return (String) arguments.get("sheetDataJson");
    }
  }
}
