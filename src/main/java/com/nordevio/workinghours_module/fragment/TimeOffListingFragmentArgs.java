/*
 * Carries two required, non-null string navigation arguments for a time-off listing screen: a user
 * id, and a value stored under the key "isClickedFrom". Both are held in a private map keyed by
 * argument name. fromBundle and fromSavedStateHandle reject a missing key or a null value with
 * IllegalArgumentException, and the nested Builder does the same for its inputs. toBundle and
 * toSavedStateHandle write both keys back out. Every creation path fills both keys, so the getters
 * never see a missing entry, and equals and hashCode compare and hash both strings in a fixed
 * order.
 */
package com.nordevio.workinghours_module.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TimeOffListingFragmentArgs implements NavArgs {
  /**
   * Keys are "UserId" and "isClickedFrom". The second begins with a lowercase i while its getter
   * and setter use IsClickedFrom, so any new reader or writer must use the key string exactly as
   * written here.
   */
  private final HashMap arguments = new HashMap();

  private TimeOffListingFragmentArgs() {
  }

  private TimeOffListingFragmentArgs(HashMap argumentsMap) {
    // Takes a copy, so the Builder can keep changing its own map after build without affecting the
    // result.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TimeOffListingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TimeOffListingFragmentArgs __result = new TimeOffListingFragmentArgs();
    // Set before any read so that values unparcelled from the bundle resolve their classes through
    // this class's loader.
    bundle.setClassLoader(TimeOffListingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("UserId")) {
      String UserId;
      // getString returns null for a value that is not a String as well as for a stored null; both
      // are caught by the check below.
      UserId = bundle.getString("UserId");
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("UserId", UserId);
    } else {
      throw new IllegalArgumentException("Required argument \"UserId\" is missing and does not have an android:defaultValue");
    }
    // Checked only after UserId has been accepted, so when both keys are absent the exception
    // names UserId.
    if (bundle.containsKey("isClickedFrom")) {
      String isClickedFrom;
      isClickedFrom = bundle.getString("isClickedFrom");
      if (isClickedFrom == null) {
        throw new IllegalArgumentException("Argument \"isClickedFrom\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("isClickedFrom", isClickedFrom);
    } else {
      throw new IllegalArgumentException("Required argument \"isClickedFrom\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TimeOffListingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TimeOffListingFragmentArgs __result = new TimeOffListingFragmentArgs();
    if (savedStateHandle.contains("UserId")) {
      String UserId;
      // SavedStateHandle.get is generic, so this assignment casts the stored value to String. A
      // value of another type fails here with ClassCastException rather than reaching the null
      // check.
      UserId = savedStateHandle.get("UserId");
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("UserId", UserId);
    } else {
      throw new IllegalArgumentException("Required argument \"UserId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isClickedFrom")) {
      String isClickedFrom;
      isClickedFrom = savedStateHandle.get("isClickedFrom");
      if (isClickedFrom == null) {
        throw new IllegalArgumentException("Argument \"isClickedFrom\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("isClickedFrom", isClickedFrom);
    } else {
      throw new IllegalArgumentException("Required argument \"isClickedFrom\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getUserId() {
    return (String) arguments.get("UserId");
  }

  @SuppressWarnings("unchecked")
  public String getIsClickedFrom() {
    // Reads the lowercase "isClickedFrom" key.
    return (String) arguments.get("isClickedFrom");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are present on every instance, so the bundle receives both and can be read back by
    // fromBundle into an equal instance.
    if (arguments.containsKey("UserId")) {
      String UserId = (String) arguments.get("UserId");
      __result.putString("UserId", UserId);
    }
    if (arguments.containsKey("isClickedFrom")) {
      String isClickedFrom = (String) arguments.get("isClickedFrom");
      __result.putString("isClickedFrom", isClickedFrom);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("UserId")) {
      String UserId = (String) arguments.get("UserId");
      __result.set("UserId", UserId);
    }
    if (arguments.containsKey("isClickedFrom")) {
      String isClickedFrom = (String) arguments.get("isClickedFrom");
      __result.set("isClickedFrom", isClickedFrom);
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
    TimeOffListingFragmentArgs that = (TimeOffListingFragmentArgs) object;
    // Presence is compared first, then the values with a null-safe equals. For instances with
    // UserId "a" and isClickedFrom "x" versus "y", the UserId checks pass and the isClickedFrom
    // comparison returns false.
    if (arguments.containsKey("UserId") != that.arguments.containsKey("UserId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("isClickedFrom") != that.arguments.containsKey("isClickedFrom")) {
      return false;
    }
    if (getIsClickedFrom() != null ? !getIsClickedFrom().equals(that.getIsClickedFrom()) : that.getIsClickedFrom() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 31 + hash(UserId), then multiplies by 31 and adds hash(isClickedFrom). For "a"
    // (97) and "b" (98) this gives 31+97 = 128, then 128*31+98 = 4066; a null would contribute 0.
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getIsClickedFrom() != null ? getIsClickedFrom().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TimeOffListingFragmentArgs{"
        + "UserId=" + getUserId()
        + ", isClickedFrom=" + getIsClickedFrom()
        + "}";
  }

  /**
   * Staging map for a new instance, started from an existing instance or from both required
   * strings.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(TimeOffListingFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String UserId, @NonNull String isClickedFrom) {
      // UserId is stored before isClickedFrom is checked, but a throw abandons the whole builder,
      // so no half-filled builder escapes.
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("UserId", UserId);
      if (isClickedFrom == null) {
        throw new IllegalArgumentException("Argument \"isClickedFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("isClickedFrom", isClickedFrom);
    }

    @NonNull
    public TimeOffListingFragmentArgs build() {
      TimeOffListingFragmentArgs result = new TimeOffListingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setUserId(@NonNull String UserId) {
      if (UserId == null) {
        throw new IllegalArgumentException("Argument \"UserId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("UserId", UserId);
      return this;
    }

    @NonNull
    public Builder setIsClickedFrom(@NonNull String isClickedFrom) {
      if (isClickedFrom == null) {
        throw new IllegalArgumentException("Argument \"isClickedFrom\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("isClickedFrom", isClickedFrom);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("UserId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIsClickedFrom() {
      return (String) arguments.get("isClickedFrom");
    }
  }
}
