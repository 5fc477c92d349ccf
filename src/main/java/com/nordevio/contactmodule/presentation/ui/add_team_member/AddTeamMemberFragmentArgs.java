/*
 * Holds the seven String arguments of the add-team-member screen and converts them between a
 * Bundle, a SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle read each key.
 * When a key is absent they fall back to "No" for updateStaff and to an empty string for the rest.
 * toBundle and toSavedStateHandle write the keys back with the same defaults. Builder assembles an
 * instance from scratch or from a copy of an existing one. build copies the builder's map, so
 * later builder changes do not reach instances already built. equals and hashCode compare key
 * presence and values key by key.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddTeamMemberFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to String value. An absent key and a key mapped to null are
   * different states, and equals, toBundle and toSavedStateHandle all treat them differently.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance for fromBundle and fromSavedStateHandle, which fill all seven keys before
   * returning it.
   */
  private AddTeamMemberFragmentArgs() {
  }

  /**
   * Used only by Builder.build. putAll copies the builder's entries into this instance's own map,
   * so later setter calls on the builder do not change instances already built.
   */
  @SuppressWarnings("unchecked")
  private AddTeamMemberFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads the seven keys in a fixed order. A key present in the bundle keeps its value even when
   * that value is null, and only an absent key gets the default. Because every key ends up set,
   * any two instances read this way have the same presence flags in equals.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static AddTeamMemberFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddTeamMemberFragmentArgs __result = new AddTeamMemberFragmentArgs();
    // The class loader is set before any read, which matters when a bundle holds custom Parcelable
    // values; every value read here is a String.
    bundle.setClassLoader(AddTeamMemberFragmentArgs.class.getClassLoader());
    // Example: a bundle holding only userId "42" yields userId "42", updateStaff "No" and the
    // other five keys as empty strings.
    if (bundle.containsKey("updateStaff")) {
      String updateStaff;
      updateStaff = bundle.getString("updateStaff");
      __result.arguments.put("updateStaff", updateStaff);
    } else {
      __result.arguments.put("updateStaff", "No");
    }
    if (bundle.containsKey("userId")) {
      String userId;
      userId = bundle.getString("userId");
      __result.arguments.put("userId", userId);
    } else {
      __result.arguments.put("userId", "");
    }
    if (bundle.containsKey("email")) {
      String email;
      email = bundle.getString("email");
      __result.arguments.put("email", email);
    } else {
      __result.arguments.put("email", "");
    }
    if (bundle.containsKey("fullName")) {
      String fullName;
      fullName = bundle.getString("fullName");
      __result.arguments.put("fullName", fullName);
    } else {
      __result.arguments.put("fullName", "");
    }
    if (bundle.containsKey("currentPermission")) {
      String currentPermission;
      currentPermission = bundle.getString("currentPermission");
      __result.arguments.put("currentPermission", currentPermission);
    } else {
      __result.arguments.put("currentPermission", "");
    }
    if (bundle.containsKey("requestPermission")) {
      String requestPermission;
      requestPermission = bundle.getString("requestPermission");
      __result.arguments.put("requestPermission", requestPermission);
    } else {
      __result.arguments.put("requestPermission", "");
    }
    if (bundle.containsKey("invitationStatus")) {
      String invitationStatus;
      invitationStatus = bundle.getString("invitationStatus");
      __result.arguments.put("invitationStatus", invitationStatus);
    } else {
      __result.arguments.put("invitationStatus", "");
    }
    return __result;
  }

  /**
   * Mirrors fromBundle for a SavedStateHandle, with the same keys, order and defaults.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static AddTeamMemberFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddTeamMemberFragmentArgs __result = new AddTeamMemberFragmentArgs();
    if (savedStateHandle.contains("updateStaff")) {
      String updateStaff;
      // get is generic, so assigning its result to String casts it; a non-String value stored
      // under this key throws ClassCastException at this line.
      updateStaff = savedStateHandle.get("updateStaff");
      __result.arguments.put("updateStaff", updateStaff);
    } else {
      __result.arguments.put("updateStaff", "No");
    }
    if (savedStateHandle.contains("userId")) {
      String userId;
      userId = savedStateHandle.get("userId");
      __result.arguments.put("userId", userId);
    } else {
      __result.arguments.put("userId", "");
    }
    if (savedStateHandle.contains("email")) {
      String email;
      email = savedStateHandle.get("email");
      __result.arguments.put("email", email);
    } else {
      __result.arguments.put("email", "");
    }
    if (savedStateHandle.contains("fullName")) {
      String fullName;
      fullName = savedStateHandle.get("fullName");
      __result.arguments.put("fullName", fullName);
    } else {
      __result.arguments.put("fullName", "");
    }
    if (savedStateHandle.contains("currentPermission")) {
      String currentPermission;
      currentPermission = savedStateHandle.get("currentPermission");
      __result.arguments.put("currentPermission", currentPermission);
    } else {
      __result.arguments.put("currentPermission", "");
    }
    if (savedStateHandle.contains("requestPermission")) {
      String requestPermission;
      requestPermission = savedStateHandle.get("requestPermission");
      __result.arguments.put("requestPermission", requestPermission);
    } else {
      __result.arguments.put("requestPermission", "");
    }
    if (savedStateHandle.contains("invitationStatus")) {
      String invitationStatus;
      invitationStatus = savedStateHandle.get("invitationStatus");
      __result.arguments.put("invitationStatus", invitationStatus);
    } else {
      __result.arguments.put("invitationStatus", "");
    }
    return __result;
  }

  /**
   * Each getter returns the stored value as is. On an instance built by a Builder whose matching
   * setter was never called, the key is absent and the getter returns null rather than the
   * default.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getUpdateStaff() {
    return (String) arguments.get("updateStaff");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEmail() {
    return (String) arguments.get("email");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getFullName() {
    return (String) arguments.get("fullName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCurrentPermission() {
    return (String) arguments.get("currentPermission");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getRequestPermission() {
    return (String) arguments.get("requestPermission");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getInvitationStatus() {
    return (String) arguments.get("invitationStatus");
  }

  /**
   * Writes all seven keys every time, giving absent keys the same defaults fromBundle uses.
   * Example: Builder().setUserId("42").build().toBundle() holds userId "42", updateStaff "No" and
   * empty strings for the rest, so reading it back with fromBundle gives an instance with every
   * key set.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branches run only for instances from a Builder that left the key unset; instances
    // read by fromBundle or fromSavedStateHandle always hold every key.
    if (arguments.containsKey("updateStaff")) {
      String updateStaff = (String) arguments.get("updateStaff");
      __result.putString("updateStaff", updateStaff);
    } else {
      __result.putString("updateStaff", "No");
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    } else {
      __result.putString("userId", "");
    }
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.putString("email", email);
    } else {
      __result.putString("email", "");
    }
    if (arguments.containsKey("fullName")) {
      String fullName = (String) arguments.get("fullName");
      __result.putString("fullName", fullName);
    } else {
      __result.putString("fullName", "");
    }
    if (arguments.containsKey("currentPermission")) {
      String currentPermission = (String) arguments.get("currentPermission");
      __result.putString("currentPermission", currentPermission);
    } else {
      __result.putString("currentPermission", "");
    }
    if (arguments.containsKey("requestPermission")) {
      String requestPermission = (String) arguments.get("requestPermission");
      __result.putString("requestPermission", requestPermission);
    } else {
      __result.putString("requestPermission", "");
    }
    if (arguments.containsKey("invitationStatus")) {
      String invitationStatus = (String) arguments.get("invitationStatus");
      __result.putString("invitationStatus", invitationStatus);
    } else {
      __result.putString("invitationStatus", "");
    }
    return __result;
  }

  /**
   * Applies the same defaults as toBundle but writes into a new SavedStateHandle, so
   * fromSavedStateHandle can read the result back.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("updateStaff")) {
      String updateStaff = (String) arguments.get("updateStaff");
      __result.set("updateStaff", updateStaff);
    } else {
      __result.set("updateStaff", "No");
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
    } else {
      __result.set("userId", "");
    }
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.set("email", email);
    } else {
      __result.set("email", "");
    }
    if (arguments.containsKey("fullName")) {
      String fullName = (String) arguments.get("fullName");
      __result.set("fullName", fullName);
    } else {
      __result.set("fullName", "");
    }
    if (arguments.containsKey("currentPermission")) {
      String currentPermission = (String) arguments.get("currentPermission");
      __result.set("currentPermission", currentPermission);
    } else {
      __result.set("currentPermission", "");
    }
    if (arguments.containsKey("requestPermission")) {
      String requestPermission = (String) arguments.get("requestPermission");
      __result.set("requestPermission", requestPermission);
    } else {
      __result.set("requestPermission", "");
    }
    if (arguments.containsKey("invitationStatus")) {
      String invitationStatus = (String) arguments.get("invitationStatus");
      __result.set("invitationStatus", invitationStatus);
    } else {
      __result.set("invitationStatus", "");
    }
    return __result;
  }

  /**
   * For each key in turn, two instances differ if only one of them holds the key, or if the values
   * differ, with null treated as equal to null. Example: Builder().build() lacks updateStaff while
   * fromBundle of an empty bundle stores "No", so the two are unequal even though their toBundle
   * results match.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddTeamMemberFragmentArgs that = (AddTeamMemberFragmentArgs) object;
    if (arguments.containsKey("updateStaff") != that.arguments.containsKey("updateStaff")) {
      return false;
    }
    if (getUpdateStaff() != null ? !getUpdateStaff().equals(that.getUpdateStaff()) : that.getUpdateStaff() != null) {
      return false;
    }
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
      return false;
    }
    if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
      return false;
    }
    if (arguments.containsKey("fullName") != that.arguments.containsKey("fullName")) {
      return false;
    }
    if (getFullName() != null ? !getFullName().equals(that.getFullName()) : that.getFullName() != null) {
      return false;
    }
    if (arguments.containsKey("currentPermission") != that.arguments.containsKey("currentPermission")) {
      return false;
    }
    if (getCurrentPermission() != null ? !getCurrentPermission().equals(that.getCurrentPermission()) : that.getCurrentPermission() != null) {
      return false;
    }
    if (arguments.containsKey("requestPermission") != that.arguments.containsKey("requestPermission")) {
      return false;
    }
    if (getRequestPermission() != null ? !getRequestPermission().equals(that.getRequestPermission()) : that.getRequestPermission() != null) {
      return false;
    }
    if (arguments.containsKey("invitationStatus") != that.arguments.containsKey("invitationStatus")) {
      return false;
    }
    if (getInvitationStatus() != null ? !getInvitationStatus().equals(that.getInvitationStatus()) : that.getInvitationStatus() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds each value's hash, or 0 for null, into result by multiplying by 31 and adding, in the
   * same key order as equals. An absent key and a null value both contribute 0, which keeps equal
   * instances on equal hashes.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getUpdateStaff() != null ? getUpdateStaff().hashCode() : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
    result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
    result = 31 * result + (getCurrentPermission() != null ? getCurrentPermission().hashCode() : 0);
    result = 31 * result + (getRequestPermission() != null ? getRequestPermission().hashCode() : 0);
    result = 31 * result + (getInvitationStatus() != null ? getInvitationStatus().hashCode() : 0);
    return result;
  }

  /**
   * Absent keys and null values both print as null here, so the string cannot tell them apart.
   */
  @Override
  public String toString() {
    return "AddTeamMemberFragmentArgs{"
        + "updateStaff=" + getUpdateStaff()
        + ", userId=" + getUserId()
        + ", email=" + getEmail()
        + ", fullName=" + getFullName()
        + ", currentPermission=" + getCurrentPermission()
        + ", requestPermission=" + getRequestPermission()
        + ", invitationStatus=" + getInvitationStatus()
        + "}";
  }

  /**
   * Mutable holder for assembling an instance. No key is required, so build succeeds with any
   * subset of keys set, including none.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from a copy of original's entries, so changes made through this builder leave
     * original untouched.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull AddTeamMemberFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The private constructor copies arguments, so this builder can keep being changed and reused
     * for further build calls.
     */
    @NonNull
    public AddTeamMemberFragmentArgs build() {
      AddTeamMemberFragmentArgs result = new AddTeamMemberFragmentArgs(arguments);
      return result;
    }

    /**
     * Each setter stores its value and returns this for chaining; a later call for the same key
     * replaces the earlier value.
     */
    @NonNull
    public Builder setUpdateStaff(@NonNull String updateStaff) {
      this.arguments.put("updateStaff", updateStaff);
      return this;
    }

    @NonNull
    public Builder setUserId(@NonNull String userId) {
      this.arguments.put("userId", userId);
      return this;
    }

    @NonNull
    public Builder setEmail(@NonNull String email) {
      this.arguments.put("email", email);
      return this;
    }

    @NonNull
    public Builder setFullName(@NonNull String fullName) {
      this.arguments.put("fullName", fullName);
      return this;
    }

    @NonNull
    public Builder setCurrentPermission(@NonNull String currentPermission) {
      this.arguments.put("currentPermission", currentPermission);
      return this;
    }

    @NonNull
    public Builder setRequestPermission(@NonNull String requestPermission) {
      this.arguments.put("requestPermission", requestPermission);
      return this;
    }

    @NonNull
    public Builder setInvitationStatus(@NonNull String invitationStatus) {
      this.arguments.put("invitationStatus", invitationStatus);
      return this;
    }

    /**
     * Builder getters read the pending map and return null for a key not yet set, because defaults
     * are applied only when reading from or writing to a Bundle or SavedStateHandle.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getUpdateStaff() {
      return (String) arguments.get("updateStaff");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getFullName() {
      return (String) arguments.get("fullName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCurrentPermission() {
      return (String) arguments.get("currentPermission");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRequestPermission() {
      return (String) arguments.get("requestPermission");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInvitationStatus() {
      return (String) arguments.get("invitationStatus");
    }
  }
}
