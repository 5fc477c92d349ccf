/*
 * Holds the arguments for the new-contact screen: a required contactInput string plus two optional
 * strings, originFrom and eventClickedFrom, stored in a private map keyed by name. fromBundle and
 * fromSavedStateHandle require contactInput's key and fill either optional key with its fixed
 * default when absent, while toBundle and toSavedStateHandle likewise write those defaults for any
 * missing optional key. The Builder takes contactInput and has optional setters but adds no
 * defaults, so the map it builds lacks any optional key that was not set.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NewContactFragmentArgs implements NavArgs {
  /**
   * Holds only strings; an absent key reads back as null through the getters.
   */
  private final HashMap arguments = new HashMap();

  private NewContactFragmentArgs() {
  }

  private NewContactFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static NewContactFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NewContactFragmentArgs __result = new NewContactFragmentArgs();
    bundle.setClassLoader(NewContactFragmentArgs.class.getClassLoader());
    // Only the key's presence is required; the value read is stored without a null check, so a key
    // mapped to null yields a null getContactInput.
    if (bundle.containsKey("contactInput")) {
      String contactInput;
      contactInput = bundle.getString("contactInput");
      __result.arguments.put("contactInput", contactInput);
    } else {
      throw new IllegalArgumentException("Required argument \"contactInput\" is missing and does not have an android:defaultValue");
    }
    // An absent optional key is filled with its default here, so instances read from a bundle
    // contain all three keys.
    if (bundle.containsKey("originFrom")) {
      String originFrom;
      originFrom = bundle.getString("originFrom");
      __result.arguments.put("originFrom", originFrom);
    } else {
      __result.arguments.put("originFrom", " ");
    }
    if (bundle.containsKey("eventClickedFrom")) {
      String eventClickedFrom;
      eventClickedFrom = bundle.getString("eventClickedFrom");
      __result.arguments.put("eventClickedFrom", eventClickedFrom);
    } else {
      __result.arguments.put("eventClickedFrom", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NewContactFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    NewContactFragmentArgs __result = new NewContactFragmentArgs();
    // Same rules as fromBundle: contactInput key required, optional keys defaulted when absent.
    if (savedStateHandle.contains("contactInput")) {
      String contactInput;
      contactInput = savedStateHandle.get("contactInput");
      __result.arguments.put("contactInput", contactInput);
    } else {
      throw new IllegalArgumentException("Required argument \"contactInput\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("originFrom")) {
      String originFrom;
      originFrom = savedStateHandle.get("originFrom");
      __result.arguments.put("originFrom", originFrom);
    } else {
      __result.arguments.put("originFrom", " ");
    }
    if (savedStateHandle.contains("eventClickedFrom")) {
      String eventClickedFrom;
      eventClickedFrom = savedStateHandle.get("eventClickedFrom");
      __result.arguments.put("eventClickedFrom", eventClickedFrom);
    } else {
      __result.arguments.put("eventClickedFrom", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getContactInput() {
    return (String) arguments.get("contactInput");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getOriginFrom() {
    return (String) arguments.get("originFrom");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEventClickedFrom() {
    return (String) arguments.get("eventClickedFrom");
  }

  /**
   * Writes contactInput only if its key exists but always writes both optional keys, substituting
   * the defaults, so the result reads back through fromBundle with every key present.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("contactInput")) {
      String contactInput = (String) arguments.get("contactInput");
      __result.putString("contactInput", contactInput);
    }
    if (arguments.containsKey("originFrom")) {
      String originFrom = (String) arguments.get("originFrom");
      __result.putString("originFrom", originFrom);
    } else {
      __result.putString("originFrom", " ");
    }
    if (arguments.containsKey("eventClickedFrom")) {
      String eventClickedFrom = (String) arguments.get("eventClickedFrom");
      __result.putString("eventClickedFrom", eventClickedFrom);
    } else {
      __result.putString("eventClickedFrom", "");
    }
    return __result;
  }

  /**
   * Same key handling as toBundle, targeting a fresh SavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("contactInput")) {
      String contactInput = (String) arguments.get("contactInput");
      __result.set("contactInput", contactInput);
    }
    if (arguments.containsKey("originFrom")) {
      String originFrom = (String) arguments.get("originFrom");
      __result.set("originFrom", originFrom);
    } else {
      __result.set("originFrom", " ");
    }
    if (arguments.containsKey("eventClickedFrom")) {
      String eventClickedFrom = (String) arguments.get("eventClickedFrom");
      __result.set("eventClickedFrom", eventClickedFrom);
    } else {
      __result.set("eventClickedFrom", "");
    }
    return __result;
  }

  /**
   * Key presence is compared before each value, so a Builder-made instance missing originFrom is
   * not equal to a bundle-made one holding the default, even though both convert to the same
   * bundle.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    NewContactFragmentArgs that = (NewContactFragmentArgs) object;
    if (arguments.containsKey("contactInput") != that.arguments.containsKey("contactInput")) {
      return false;
    }
    if (getContactInput() != null ? !getContactInput().equals(that.getContactInput()) : that.getContactInput() != null) {
      return false;
    }
    if (arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
      return false;
    }
    if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
      return false;
    }
    if (arguments.containsKey("eventClickedFrom") != that.arguments.containsKey("eventClickedFrom")) {
      return false;
    }
    if (getEventClickedFrom() != null ? !getEventClickedFrom().equals(that.getEventClickedFrom()) : that.getEventClickedFrom() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With all three fields "a" (hash 97): 31*1+97 = 128, 31*128+97 = 4065, 31*4065+97 = 126112; a
    // null field contributes 0.
    result = 31 * result + (getContactInput() != null ? getContactInput().hashCode() : 0);
    result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
    result = 31 * result + (getEventClickedFrom() != null ? getEventClickedFrom().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NewContactFragmentArgs{"
        + "contactInput=" + getContactInput()
        + ", originFrom=" + getOriginFrom()
        + ", eventClickedFrom=" + getEventClickedFrom()
        + "}";
  }

  /**
   * Accumulates argument values in its own map; build() hands them to a new instance that copies
   * them, so the Builder can keep changing and building.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(NewContactFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Stores contactInput without checking it, and leaves both optional keys absent until their
     * setters are called.
     */
    public Builder(@NonNull String contactInput) {
      this.arguments.put("contactInput", contactInput);
    }

    @NonNull
    public NewContactFragmentArgs build() {
      NewContactFragmentArgs result = new NewContactFragmentArgs(arguments);
      return result;
    }

    /**
     * None of these setters check for null, so a null passed here is stored and later returned by
     * the getter.
     */
    @NonNull
    public Builder setContactInput(@NonNull String contactInput) {
      this.arguments.put("contactInput", contactInput);
      return this;
    }

    @NonNull
    public Builder setOriginFrom(@NonNull String originFrom) {
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @NonNull
    public Builder setEventClickedFrom(@NonNull String eventClickedFrom) {
      this.arguments.put("eventClickedFrom", eventClickedFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContactInput() {
      return (String) arguments.get("contactInput");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOriginFrom() {
      return (String) arguments.get("originFrom");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEventClickedFrom() {
      return (String) arguments.get("eventClickedFrom");
    }
  }
}
