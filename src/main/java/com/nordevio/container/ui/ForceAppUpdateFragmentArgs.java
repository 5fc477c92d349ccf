/*
 * Carries the one required navigation argument "type", a BannerType, for the force-update screen,
 * keeping it in a private map under that key. Instances come from fromBundle, fromSavedStateHandle
 * or the Builder. Each of these rejects a missing or null "type" with IllegalArgumentException, so
 * every instance holds a non-null value. toBundle and toSavedStateHandle write the value back
 * under the same key and choose Parcelable or Serializable storage by checking BannerType's class
 * at run time. equals, hashCode and toString all read through getType.
 */
package com.nordevio.container.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.nordevio.container.presentation.ui.compose.components.BannerType;

import java.io.Serializable;
import java.util.HashMap;

public class ForceAppUpdateFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; "type" is the only key any method puts into it.
   */
  private final HashMap arguments = new HashMap();

  private ForceAppUpdateFragmentArgs() {
  }

  private ForceAppUpdateFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ForceAppUpdateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ForceAppUpdateFragmentArgs __result = new ForceAppUpdateFragmentArgs();
    // Sets the class loader before reading so a Parcelable or Serializable BannerType stored in
    // the bundle can be resolved when the value is unmarshalled.
    bundle.setClassLoader(ForceAppUpdateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("type")) {
      BannerType type;
      // Checks the declared class, not the value, so a BannerType that is neither Parcelable nor
      // Serializable fails here with UnsupportedOperationException instead of at the cast.
      if (Parcelable.class.isAssignableFrom(BannerType.class) || Serializable.class.isAssignableFrom(BannerType.class)) {
        type = (BannerType) bundle.get("type");
      } else {
        throw new UnsupportedOperationException(BannerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but maps to null is rejected just as a missing key is.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      // The argument has no default, so a bundle without "type" cannot produce an instance.
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ForceAppUpdateFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ForceAppUpdateFragmentArgs __result = new ForceAppUpdateFragmentArgs();
    if (savedStateHandle.contains("type")) {
      BannerType type;
      // The handle's generic get casts without checking, so a stored value of another type fails
      // here with ClassCastException rather than IllegalArgumentException.
      type = savedStateHandle.get("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public BannerType getType() {
    // Non-null for every instance, because all creation paths reject a missing or null "type".
    return (BannerType) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("type")) {
      BannerType type = (BannerType) arguments.get("type");
      // A Parcelable BannerType is stored with putParcelable; otherwise a Serializable one, enums
      // included, goes through putSerializable below.
      if (Parcelable.class.isAssignableFrom(BannerType.class) || type == null) {
        __result.putParcelable("type", Parcelable.class.cast(type));
      } else if (Serializable.class.isAssignableFrom(BannerType.class)) {
        __result.putSerializable("type", Serializable.class.cast(type));
      } else  {
        throw new UnsupportedOperationException(BannerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("type")) {
      BannerType type = (BannerType) arguments.get("type");
      if (Parcelable.class.isAssignableFrom(BannerType.class) || type == null) {
        // Stores the value by the same Parcelable-first choice that toBundle uses, so both forms
        // hold the same object under "type".
        __result.set("type", Parcelable.class.cast(type));
      } else if (Serializable.class.isAssignableFrom(BannerType.class)) {
        __result.set("type", Serializable.class.cast(type));
      } else  {
        throw new UnsupportedOperationException(BannerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ForceAppUpdateFragmentArgs that = (ForceAppUpdateFragmentArgs) object;
    // Compares presence of the key before the value, so args that hold "type" never equal args
    // that lack it.
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Derives the hash only from the type, so two args with equal types hash alike, which keeps it
    // consistent with equals.
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ForceAppUpdateFragmentArgs{"
        + "type=" + getType()
        + "}";
  }

  /**
   * Mutable builder for creating or copying args; build passes its map to a constructor that
   * copies the entries, so later setType calls do not change an instance that was already built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ForceAppUpdateFragmentArgs original) {
      // Copies the original's entries, so edits made through this builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull BannerType type) {
      // @NonNull is not enforced at run time, so null is checked explicitly here.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
    }

    @NonNull
    public ForceAppUpdateFragmentArgs build() {
      ForceAppUpdateFragmentArgs result = new ForceAppUpdateFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setType(@NonNull BannerType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BannerType getType() {
      return (BannerType) arguments.get("type");
    }
  }
}
