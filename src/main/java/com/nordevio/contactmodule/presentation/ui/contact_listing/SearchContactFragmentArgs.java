/*
 * Holds three navigation arguments in a map keyed by argument name: searchType and navigatorType
 * as strings and headerVisibility as a boolean. fromBundle and fromSavedStateHandle look up each
 * key in turn. They store the passed value when it is present and a fixed default otherwise
 * ("customer", "SafeArg", true), and they throw IllegalArgumentException when a string key is
 * present with a null value. toBundle and toSavedStateHandle write all three keys back, falling
 * back to the same defaults for any key the map lacks. Builder creates instances from nothing,
 * from an existing instance, or through setters, and equals, hashCode and toString cover all three
 * values.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SearchContactFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value; the boolean is stored boxed and unboxed again by the getters.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance that the static readers fill, putting every key.
   */
  private SearchContactFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SearchContactFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchContactFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchContactFragmentArgs __result = new SearchContactFragmentArgs();
    // Set before reading, so the bundle unparcels with this class's loader.
    bundle.setClassLoader(SearchContactFragmentArgs.class.getClassLoader());
    // An absent key takes the default, while a present key must hold a non-null string. For
    // example, an empty bundle yields searchType "customer", navigatorType "SafeArg" and
    // headerVisibility true.
    if (bundle.containsKey("searchType")) {
      String searchType;
      searchType = bundle.getString("searchType");
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("searchType", searchType);
    } else {
      __result.arguments.put("searchType", "customer");
    }
    if (bundle.containsKey("navigatorType")) {
      String navigatorType;
      navigatorType = bundle.getString("navigatorType");
      if (navigatorType == null) {
        throw new IllegalArgumentException("Argument \"navigatorType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("navigatorType", navigatorType);
    } else {
      __result.arguments.put("navigatorType", "SafeArg");
    }
    if (bundle.containsKey("headerVisibility")) {
      boolean headerVisibility;
      // A primitive has no null case, so no check follows; the value is boxed into the map.
      headerVisibility = bundle.getBoolean("headerVisibility");
      __result.arguments.put("headerVisibility", headerVisibility);
    } else {
      // Default used when the caller passed no visibility flag.
      __result.arguments.put("headerVisibility", true);
    }
    return __result;
  }

  @NonNull
  public static SearchContactFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchContactFragmentArgs __result = new SearchContactFragmentArgs();
    // Applies the same defaults and null checks as fromBundle, reading from the saved state
    // instead.
    if (savedStateHandle.contains("searchType")) {
      String searchType;
      searchType = savedStateHandle.get("searchType");
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("searchType", searchType);
    } else {
      __result.arguments.put("searchType", "customer");
    }
    if (savedStateHandle.contains("navigatorType")) {
      String navigatorType;
      navigatorType = savedStateHandle.get("navigatorType");
      if (navigatorType == null) {
        throw new IllegalArgumentException("Argument \"navigatorType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("navigatorType", navigatorType);
    } else {
      __result.arguments.put("navigatorType", "SafeArg");
    }
    if (savedStateHandle.contains("headerVisibility")) {
      boolean headerVisibility;
      // The stored value is unboxed into a primitive here.
      headerVisibility = savedStateHandle.get("headerVisibility");
      __result.arguments.put("headerVisibility", headerVisibility);
    } else {
      __result.arguments.put("headerVisibility", true);
    }
    return __result;
  }

  @NonNull
  public String getSearchType() {
    return (String) arguments.get("searchType");
  }

  @NonNull
  public String getNavigatorType() {
    return (String) arguments.get("navigatorType");
  }

  @SuppressWarnings("unchecked")
  public boolean getHeaderVisibility() {
    // Casting the stored Boolean to boolean unboxes it, which relies on the key being in the map;
    // the static readers always put it.
    return (boolean) arguments.get("headerVisibility");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written even when the map lacks it, using the default the readers apply, so
    // reading this bundle back with fromBundle yields the same values.
    if (arguments.containsKey("searchType")) {
      String searchType = (String) arguments.get("searchType");
      __result.putString("searchType", searchType);
    } else {
      __result.putString("searchType", "customer");
    }
    if (arguments.containsKey("navigatorType")) {
      String navigatorType = (String) arguments.get("navigatorType");
      __result.putString("navigatorType", navigatorType);
    } else {
      __result.putString("navigatorType", "SafeArg");
    }
    if (arguments.containsKey("headerVisibility")) {
      boolean headerVisibility = (boolean) arguments.get("headerVisibility");
      __result.putBoolean("headerVisibility", headerVisibility);
    } else {
      __result.putBoolean("headerVisibility", true);
    }
    return __result;
  }

  public @NonNull SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, so a handle built here and passed to fromSavedStateHandle gives back the
    // same three values.
    if (arguments.containsKey("searchType")) {
      String searchType = (String) arguments.get("searchType");
      __result.set("searchType", searchType);
    } else {
      __result.set("searchType", "customer");
    }
    if (arguments.containsKey("navigatorType")) {
      String navigatorType = (String) arguments.get("navigatorType");
      __result.set("navigatorType", navigatorType);
    } else {
      __result.set("navigatorType", "SafeArg");
    }
    if (arguments.containsKey("headerVisibility")) {
      boolean headerVisibility = (boolean) arguments.get("headerVisibility");
      __result.set("headerVisibility", headerVisibility);
    } else {
      __result.set("headerVisibility", true);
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
    SearchContactFragmentArgs that = (SearchContactFragmentArgs) object;
    // Presence of each key is compared before its value, so an instance missing a key never equals
    // one that holds it, even when the held value is the default.
    if (arguments.containsKey("searchType") != that.arguments.containsKey("searchType")) {
      return false;
    }
    if (getSearchType() != null ? !getSearchType().equals(that.getSearchType()) : that.getSearchType() != null) {
      return false;
    }
    if (arguments.containsKey("navigatorType") != that.arguments.containsKey("navigatorType")) {
      return false;
    }
    if (getNavigatorType() != null ? !getNavigatorType().equals(that.getNavigatorType()) : that.getNavigatorType() != null) {
      return false;
    }
    if (arguments.containsKey("headerVisibility") != that.arguments.containsKey("headerVisibility")) {
      return false;
    }
    // The getters unbox both sides, so the flags compare by value.
    if (getHeaderVisibility() != that.getHeaderVisibility()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Each field folds in as result = 31 * result + h. With string hashes h1 and h2 and
    // headerVisibility true, the result is 31 * (31 * (31 + h1) + h2) + 1.
    result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
    result = 31 * result + (getNavigatorType() != null ? getNavigatorType().hashCode() : 0);
    result = 31 * result + (getHeaderVisibility() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchContactFragmentArgs{"
        + "searchType=" + getSearchType()
        + ", navigatorType=" + getNavigatorType()
        + ", headerVisibility=" + getHeaderVisibility()
        + "}";
  }

  /**
   * Accumulates arguments for build; each setter replaces a value and returns this Builder for
   * chaining.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts with an empty map, so values not set here are absent from the built instance rather
     * than defaulted, though toBundle and toSavedStateHandle still write the defaults.
     */
    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SearchContactFragmentArgs original) {
      // Copies the original's entries, so later setters leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SearchContactFragmentArgs build() {
      // The private constructor copies the map, so the returned instance is a snapshot unaffected
      // by later setter calls.
      SearchContactFragmentArgs result = new SearchContactFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSearchType(@NonNull String searchType) {
      // The annotation does not stop null at runtime, so it is rejected here explicitly.
      if (searchType == null) {
        throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchType", searchType);
      return this;
    }

    @NonNull
    public Builder setNavigatorType(@NonNull String navigatorType) {
      if (navigatorType == null) {
        throw new IllegalArgumentException("Argument \"navigatorType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("navigatorType", navigatorType);
      return this;
    }

    @NonNull
    public Builder setHeaderVisibility(boolean headerVisibility) {
      // A primitive flag needs no null check.
      this.arguments.put("headerVisibility", headerVisibility);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSearchType() {
      return (String) arguments.get("searchType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNavigatorType() {
      return (String) arguments.get("navigatorType");
    }

    @SuppressWarnings("unchecked")
    public boolean getHeaderVisibility() {
      // Unboxes the value put by setHeaderVisibility or copied from the original instance.
      return (boolean) arguments.get("headerVisibility");
    }
  }
}
