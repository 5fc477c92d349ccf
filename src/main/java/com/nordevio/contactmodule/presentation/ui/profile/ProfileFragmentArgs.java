/*
 * Carries a required "contactId" and an optional "originFrom" between navigation destinations. The
 * factories fill a private map: they reject a missing or null contactId and store "Any" for
 * originFrom when its key is absent. toBundle and toSavedStateHandle likewise write "Any" when
 * originFrom is not in the map. The nested Builder requires contactId but stores originFrom only
 * when setOriginFrom is called, so a built instance can lack that key until it is written out.
 * equals, hashCode and toString cover both arguments.
 */
package com.nordevio.contactmodule.presentation.ui.profile;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProfileFragmentArgs implements NavArgs {
  /**
   * Holds contactId and, once set or defaulted, originFrom.
   */
  private final HashMap arguments = new HashMap();

  private ProfileFragmentArgs() {
  }

  private ProfileFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProfileFragmentArgs fromBundle(Bundle bundle) {
    ProfileFragmentArgs __result = new ProfileFragmentArgs();
    bundle.setClassLoader(ProfileFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactId")) {
      String contactId;
      contactId = bundle.getString("contactId");
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contactId", contactId);
    } else {
      throw new IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue");
    }
    // Unlike contactId, originFrom is optional: an absent key gives "Any", while a key present
    // with a null value is stored as null rather than replaced.
    if (bundle.containsKey("originFrom")) {
      String originFrom;
      originFrom = bundle.getString("originFrom");
      __result.arguments.put("originFrom", originFrom);
    } else {
      __result.arguments.put("originFrom", "Any");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static ProfileFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    ProfileFragmentArgs __result = new ProfileFragmentArgs();
    if (savedStateHandle.contains("contactId")) {
      String contactId;
      contactId = savedStateHandle.get("contactId");
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contactId", contactId);
    } else {
      throw new IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue");
    }
    // Same rules as fromBundle: contactId must be present and non-null, and originFrom falls back
    // to "Any" only when its key is absent.
    if (savedStateHandle.contains("originFrom")) {
      String originFrom;
      originFrom = savedStateHandle.get("originFrom");
      __result.arguments.put("originFrom", originFrom);
    } else {
      __result.arguments.put("originFrom", "Any");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getContactId() {
    return (String) arguments.get("contactId");
  }

  @SuppressWarnings("unchecked")
  public String getOriginFrom() {
    return (String) arguments.get("originFrom");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("contactId")) {
      String contactId = (String) arguments.get("contactId");
      __result.putString("contactId", contactId);
    }
    // If originFrom was never put, as after new Builder("42").build(), getOriginFrom returns null
    // but the bundle still receives "Any"; a stored null is written as null.
    if (arguments.containsKey("originFrom")) {
      String originFrom = (String) arguments.get("originFrom");
      __result.putString("originFrom", originFrom);
    } else {
      __result.putString("originFrom", "Any");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("contactId")) {
      String contactId = (String) arguments.get("contactId");
      __result.set("contactId", contactId);
    }
    // Same fallback as toBundle, so writing to a handle turns an absent originFrom into "Any".
    if (arguments.containsKey("originFrom")) {
      String originFrom = (String) arguments.get("originFrom");
      __result.set("originFrom", originFrom);
    } else {
      __result.set("originFrom", "Any");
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
    ProfileFragmentArgs that = (ProfileFragmentArgs) object;
    if (arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
      return false;
    }
    if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
      return false;
    }
    // Presence of originFrom is compared, not only its value, so an instance lacking the key
    // differs from one holding a null value, although both getters return null.
    if (arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
      return false;
    }
    if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
    // An absent and a null originFrom both contribute 0, so such instances share a hash while
    // equals can still tell them apart.
    result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ProfileFragmentArgs{"
        + "contactId=" + getContactId()
        + ", originFrom=" + getOriginFrom()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies both entries as they stand, including a null originFrom or its absence.
     */
    public Builder(ProfileFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Stores only contactId; originFrom stays absent until setOriginFrom is called and is
     * defaulted only when written out.
     */
    public Builder(String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
    }

    @SuppressWarnings("unchecked")
    public ProfileFragmentArgs build() {
      ProfileFragmentArgs result = new ProfileFragmentArgs(arguments);
      return result;
    }

    public Builder setContactId(String contactId) {
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactId", contactId);
      return this;
    }

    /**
     * Accepts null, unlike setContactId, because originFrom has no null check anywhere in this
     * class.
     */
    public Builder setOriginFrom(String originFrom) {
      this.arguments.put("originFrom", originFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getContactId() {
      return (String) arguments.get("contactId");
    }

    @SuppressWarnings("unchecked")
    public String getOriginFrom() {
      return (String) arguments.get("originFrom");
    }
  }
}
