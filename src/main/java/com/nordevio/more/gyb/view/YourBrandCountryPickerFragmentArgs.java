/*
 * Holds the three navigation arguments of the country picker screen in one untyped map keyed by
 * argument name: a required country code, a required picker type and a nullable field id.
 * Instances come from fromBundle or fromSavedStateHandle, or from the nested Builder. The two
 * factories check every key and throw when one is absent or a required value is null. toBundle and
 * toSavedStateHandle write the map back out under the same keys. The getters, equals, hashCode and
 * toString all read that one map, which is the only state these paths share.
 */
package com.nordevio.more.gyb.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.more.gyb.model.YourBrandCountryPickerType;

import java.io.Serializable;
import java.util.HashMap;

public class YourBrandCountryPickerFragmentArgs implements NavArgs {
  /**
   * Uses the key names that every bundle and saved-state read and write relies on. fromBundle,
   * fromSavedStateHandle and both Builder constructors each leave all three keys present, so the
   * getters find each one.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty. Only the two factory methods use this constructor, and they fill every
   * key or throw.
   */
  private YourBrandCountryPickerFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the map passed in, so later Builder setter calls do not
   * reach an instance that was already built.
   */
  private YourBrandCountryPickerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static YourBrandCountryPickerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Fills a fresh instance key by key. The first missing key or null required value aborts with
    // IllegalArgumentException, so no partly filled instance is returned.
    YourBrandCountryPickerFragmentArgs __result = new YourBrandCountryPickerFragmentArgs();
    // Gives the bundle this class's loader so that a picker type stored as a custom Parcelable can
    // be unmarshalled by the get call below.
    bundle.setClassLoader(YourBrandCountryPickerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("countryCode")) {
      String countryCode;
      countryCode = bundle.getString("countryCode");
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryCode", countryCode);
    } else {
      throw new IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("pickerType")) {
      // Tests the declared type, not the value, so the cast is only tried when the type can travel
      // in a bundle at all. Java enums pass through the Serializable test.
      if (Parcelable.class.isAssignableFrom(YourBrandCountryPickerType.class) || Serializable.class.isAssignableFrom(YourBrandCountryPickerType.class)) {
        YourBrandCountryPickerType pickerType = (YourBrandCountryPickerType) bundle.get("pickerType");
        if (pickerType == null) {
          throw new IllegalArgumentException("Argument \"pickerType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("pickerType", pickerType);
      } else {
        throw new UnsupportedOperationException(YourBrandCountryPickerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"pickerType\" is missing and does not have an android:defaultValue");
    }
    // Unlike the other two keys, fieldId must be present but may hold null, and a null is stored
    // as is.
    if (bundle.containsKey("fieldId")) {
      String fieldId;
      fieldId = bundle.getString("fieldId");
      __result.arguments.put("fieldId", fieldId);
    } else {
      throw new IllegalArgumentException("Required argument \"fieldId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static YourBrandCountryPickerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Reads the same three keys as fromBundle with the same presence and null rules, but has no
    // class loader or type-check step.
    YourBrandCountryPickerFragmentArgs __result = new YourBrandCountryPickerFragmentArgs();
    if (savedStateHandle.contains("countryCode")) {
      String countryCode;
      countryCode = savedStateHandle.get("countryCode");
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryCode", countryCode);
    } else {
      throw new IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("pickerType")) {
      YourBrandCountryPickerType pickerType;
      pickerType = savedStateHandle.get("pickerType");
      if (pickerType == null) {
        throw new IllegalArgumentException("Argument \"pickerType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("pickerType", pickerType);
    } else {
      throw new IllegalArgumentException("Required argument \"pickerType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("fieldId")) {
      String fieldId;
      fieldId = savedStateHandle.get("fieldId");
      __result.arguments.put("fieldId", fieldId);
    } else {
      throw new IllegalArgumentException("Required argument \"fieldId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Would return null rather than throw if the key were absent, but every creation path stores it.
   */
  @NonNull
  public String getCountryCode() {
    return (String) arguments.get("countryCode");
  }

  @NonNull
  public YourBrandCountryPickerType getPickerType() {
    return (YourBrandCountryPickerType) arguments.get("pickerType");
  }

  /**
   * May be null because null was passed in or because the bundle held a null string under this
   * key.
   */
  @Nullable
  public String getFieldId() {
    return (String) arguments.get("fieldId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys the map holds, under the names fromBundle reads, so passing the result
    // to fromBundle yields an equal instance.
    Bundle __result = new Bundle();
    if (arguments.containsKey("countryCode")) {
      String countryCode = (String) arguments.get("countryCode");
      __result.putString("countryCode", countryCode);
    }
    if (arguments.containsKey("pickerType")) {
      YourBrandCountryPickerType pickerType = (YourBrandCountryPickerType) arguments.get("pickerType");
      // A null value goes to putParcelable whatever the type, because casting null succeeds for
      // any class. A non-null value goes to whichever interface the type implements, with
      // Parcelable tried first.
      if (Parcelable.class.isAssignableFrom(YourBrandCountryPickerType.class) || pickerType == null) {
        __result.putParcelable("pickerType", Parcelable.class.cast(pickerType));
      } else if (Serializable.class.isAssignableFrom(YourBrandCountryPickerType.class)) {
        __result.putSerializable("pickerType", Serializable.class.cast(pickerType));
      } else {
        throw new UnsupportedOperationException(YourBrandCountryPickerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("fieldId")) {
      String fieldId = (String) arguments.get("fieldId");
      __result.putString("fieldId", fieldId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but stores into a new handle with set, choosing the cast by the same
    // Parcelable-then-Serializable order.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("countryCode")) {
      String countryCode = (String) arguments.get("countryCode");
      __result.set("countryCode", countryCode);
    }
    if (arguments.containsKey("pickerType")) {
      YourBrandCountryPickerType pickerType = (YourBrandCountryPickerType) arguments.get("pickerType");
      if (Parcelable.class.isAssignableFrom(YourBrandCountryPickerType.class) || pickerType == null) {
        __result.set("pickerType", Parcelable.class.cast(pickerType));
      } else if (Serializable.class.isAssignableFrom(YourBrandCountryPickerType.class)) {
        __result.set("pickerType", Serializable.class.cast(pickerType));
      } else {
        throw new UnsupportedOperationException(YourBrandCountryPickerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("fieldId")) {
      String fieldId = (String) arguments.get("fieldId");
      __result.set("fieldId", fieldId);
    }
    return __result;
  }

  @Override
  public boolean equals(@Nullable Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    YourBrandCountryPickerFragmentArgs that = (YourBrandCountryPickerFragmentArgs) object;
    // Two instances differ when one holds a key the other lacks, even if both getters would return
    // null for it.
    if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
      return false;
    }
    // Compares values with equals and counts two nulls as equal; the same pattern repeats for the
    // other two keys.
    if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() != null) {
      return false;
    }
    if (arguments.containsKey("pickerType") != that.arguments.containsKey("pickerType")) {
      return false;
    }
    if (getPickerType() != null ? !getPickerType().equals(that.getPickerType()) : that.getPickerType() != null) {
      return false;
    }
    if (arguments.containsKey("fieldId") != that.arguments.containsKey("fieldId")) {
      return false;
    }
    if (getFieldId() != null ? !getFieldId().equals(that.getFieldId()) : that.getFieldId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three values in order with multiplier 31, and a null adds 0. With all three null,
    // the result goes from 1 to 31, then 961, and finally 29791.
    int result = 1;
    result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
    result = 31 * result + (getPickerType() != null ? getPickerType().hashCode() : 0);
    result = 31 * result + (getFieldId() != null ? getFieldId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "YourBrandCountryPickerFragmentArgs{"
        + "countryCode=" + getCountryCode()
        + ", pickerType=" + getPickerType()
        + ", fieldId=" + getFieldId()
        + "}";
  }

  /**
   * Gathers arguments in its own map so callers can change values one at a time and then call
   * build. Starting from an existing instance copies its entries and leaves that instance
   * untouched.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(YourBrandCountryPickerFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Throws IllegalArgumentException when countryCode or pickerType is null, but stores fieldId
     * even when it is null.
     */
    public Builder(@NonNull String countryCode, @NonNull YourBrandCountryPickerType pickerType,
        @Nullable String fieldId) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      if (pickerType == null) {
        throw new IllegalArgumentException("Argument \"pickerType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pickerType", pickerType);
      this.arguments.put("fieldId", fieldId);
    }

    @NonNull
    public YourBrandCountryPickerFragmentArgs build() {
      // Because the constructor copies the map, this builder can keep changing and be built again
      // without altering results it already returned.
      YourBrandCountryPickerFragmentArgs result = new YourBrandCountryPickerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCountryCode(@NonNull String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      return this;
    }

    @NonNull
    public Builder setPickerType(@NonNull YourBrandCountryPickerType pickerType) {
      if (pickerType == null) {
        throw new IllegalArgumentException("Argument \"pickerType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pickerType", pickerType);
      return this;
    }

    /**
     * Has no null check because fieldId is optional, whereas setCountryCode and setPickerType
     * reject null just as the constructor does.
     */
    @NonNull
    public Builder setFieldId(@Nullable String fieldId) {
      this.arguments.put("fieldId", fieldId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountryCode() {
      return (String) arguments.get("countryCode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public YourBrandCountryPickerType getPickerType() {
      return (YourBrandCountryPickerType) arguments.get("pickerType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getFieldId() {
      return (String) arguments.get("fieldId");
    }
  }
}
