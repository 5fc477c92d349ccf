/*
 * Creates the navigation action that opens the country picker, carrying a country code, a picker
 * type and an optional field id. The static openCountryPicker factory returns an
 * OpenCountryPicker, whose chained setters change its argument map in place. getArguments packs
 * that map into a bundle under the key names that YourBrandCountryPickerFragmentArgs.fromBundle
 * reads, and getActionId names the action to run.
 */
package com.nordevio.more.gyb.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.nordevio.more.R;
import com.nordevio.more.gyb.model.YourBrandCountryPickerType;

import java.io.Serializable;
import java.util.HashMap;

public class YourBrandFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factory.
   */
  private YourBrandFragmentDirections() {
  }

  /**
   * The null checks run in the OpenCountryPicker constructor, so a null countryCode or pickerType
   * makes this call throw IllegalArgumentException.
   */
  @NonNull
  public static OpenCountryPicker openCountryPicker(@NonNull String countryCode,
      @NonNull YourBrandCountryPickerType pickerType, @Nullable String fieldId) {
    return new OpenCountryPicker(countryCode, pickerType, fieldId);
  }

  public static class OpenCountryPicker implements NavDirections {
    /**
     * Holds all three keys from construction on, since the constructor stores fieldId even when it
     * is null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenCountryPicker(@NonNull String countryCode,
        @NonNull YourBrandCountryPickerType pickerType, @Nullable String fieldId) {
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

    /**
     * Each setter changes this object and returns it for chaining, so every reference to the same
     * instance sees the change.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public OpenCountryPicker setCountryCode(@NonNull String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenCountryPicker setPickerType(@NonNull YourBrandCountryPickerType pickerType) {
      if (pickerType == null) {
        throw new IllegalArgumentException("Argument \"pickerType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pickerType", pickerType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenCountryPicker setFieldId(@Nullable String fieldId) {
      this.arguments.put("fieldId", fieldId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Uses the same key names and the same Parcelable-then-Serializable choice for pickerType as
      // YourBrandCountryPickerFragmentArgs.toBundle. Its fromBundle can therefore read this bundle
      // back.
      Bundle __result = new Bundle();
      if (arguments.containsKey("countryCode")) {
        String countryCode = (String) arguments.get("countryCode");
        __result.putString("countryCode", countryCode);
      }
      if (arguments.containsKey("pickerType")) {
        YourBrandCountryPickerType pickerType = (YourBrandCountryPickerType) arguments.get("pickerType");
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

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // Identifies which navigation action this object triggers, and it also takes part in equals
      // and hashCode.
      return R.id.openCountryPicker;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenCountryPicker that = (OpenCountryPicker) object;
      // Compares key presence first, then the values with two nulls counted as equal, and finally
      // the action id.
      if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
        return false;
      }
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same three-term fold as the argument class, then adds the action id. With all
      // values null, the first three steps give 29791 and the last gives 923521 plus the action
      // id.
      int result = 1;
      result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
      result = 31 * result + (getPickerType() != null ? getPickerType().hashCode() : 0);
      result = 31 * result + (getFieldId() != null ? getFieldId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenCountryPicker(actionId=" + getActionId() + "){"
          + "countryCode=" + getCountryCode()
          + ", pickerType=" + getPickerType()
          + ", fieldId=" + getFieldId()
          + "}";
    }
  }
}
