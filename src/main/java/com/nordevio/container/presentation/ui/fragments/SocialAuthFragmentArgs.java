/*
 * Holds the two required arguments of the social-authentication destination: a non-null loginType
 * string and an isFromLoginPage flag, kept in a raw HashMap keyed by name. Instances come only
 * from fromBundle, fromSavedStateHandle or the nested Builder, because both constructors are
 * private. Each factory checks loginType first and then the flag, throwing
 * IllegalArgumentException at the first one that is missing. toBundle and toSavedStateHandle write
 * both values back under the same keys, so their output can be read again by the matching factory.
 * equals and hashCode cover both entries.
 */
package com.nordevio.container.presentation.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SocialAuthFragmentArgs implements NavArgs {
  /**
   * Raw name-to-value map; after any shown factory or Builder constructor it holds both
   * "loginType" and "isFromLoginPage".
   */
  private final HashMap arguments = new HashMap();

  private SocialAuthFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SocialAuthFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later Builder changes do not affect this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SocialAuthFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SocialAuthFragmentArgs __result = new SocialAuthFragmentArgs();
    // Sets the class loader before reading so that parcelled bundle contents unmarshal with the
    // loader that loaded this class.
    bundle.setClassLoader(SocialAuthFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("loginType")) {
      String loginType;
      loginType = bundle.getString("loginType");
      // A present but null loginType is rejected the same way as an absent one.
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("loginType", loginType);
    } else {
      throw new IllegalArgumentException("Required argument \"loginType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isFromLoginPage")) {
      boolean isFromLoginPage;
      // Presence was checked, but Bundle.getBoolean returns false rather than throwing when the
      // stored value is not a boolean.
      isFromLoginPage = bundle.getBoolean("isFromLoginPage");
      __result.arguments.put("isFromLoginPage", isFromLoginPage);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromLoginPage\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SocialAuthFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SocialAuthFragmentArgs __result = new SocialAuthFragmentArgs();
    if (savedStateHandle.contains("loginType")) {
      String loginType;
      // Generic get; a non-String stored here fails with ClassCastException on assignment.
      loginType = savedStateHandle.get("loginType");
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("loginType", loginType);
    } else {
      throw new IllegalArgumentException("Required argument \"loginType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isFromLoginPage")) {
      boolean isFromLoginPage;
      // Assigning the boxed result to a primitive unboxes it, so a null stored under this key
      // throws NullPointerException here instead of the IllegalArgumentException used for
      // loginType.
      isFromLoginPage = savedStateHandle.get("isFromLoginPage");
      __result.arguments.put("isFromLoginPage", isFromLoginPage);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromLoginPage\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLoginType() {
    return (String) arguments.get("loginType");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromLoginPage() {
    // Every construction path stores this key, so unboxing does not meet null.
    return (boolean) arguments.get("isFromLoginPage");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("loginType")) {
      String loginType = (String) arguments.get("loginType");
      __result.putString("loginType", loginType);
    }
    // Each key is written only if present, so a map missing an entry yields a bundle that
    // fromBundle would reject.
    if (arguments.containsKey("isFromLoginPage")) {
      boolean isFromLoginPage = (boolean) arguments.get("isFromLoginPage");
      __result.putBoolean("isFromLoginPage", isFromLoginPage);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("loginType")) {
      String loginType = (String) arguments.get("loginType");
      __result.set("loginType", loginType);
    }
    if (arguments.containsKey("isFromLoginPage")) {
      boolean isFromLoginPage = (boolean) arguments.get("isFromLoginPage");
      __result.set("isFromLoginPage", isFromLoginPage);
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
    SocialAuthFragmentArgs that = (SocialAuthFragmentArgs) object;
    if (arguments.containsKey("loginType") != that.arguments.containsKey("loginType")) {
      return false;
    }
    if (getLoginType() != null ? !getLoginType().equals(that.getLoginType()) : that.getLoginType() != null) {
      return false;
    }
    // Presence of each key is compared before its value, matching the order used for loginType.
    if (arguments.containsKey("isFromLoginPage") != that.arguments.containsKey("isFromLoginPage")) {
      return false;
    }
    if (getIsFromLoginPage() != that.getIsFromLoginPage()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getLoginType() != null ? getLoginType().hashCode() : 0);
    // Two-field polynomial hash; for example, a loginType hash of 2 with the flag false gives 31 +
    // 2 = 33, then 33 * 31 + 0 = 1023.
    result = 31 * result + (getIsFromLoginPage() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SocialAuthFragmentArgs{"
        + "loginType=" + getLoginType()
        + ", isFromLoginPage=" + getIsFromLoginPage()
        + "}";
  }

  /**
   * Mutable staging map for assembling args by hand. build() copies it, so the Builder stays
   * reusable.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(SocialAuthFragmentArgs original) {
      // Starts from the original's current values; the original is not changed by later setters.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String loginType, boolean isFromLoginPage) {
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loginType", loginType);
      this.arguments.put("isFromLoginPage", isFromLoginPage);
    }

    @NonNull
    public SocialAuthFragmentArgs build() {
      SocialAuthFragmentArgs result = new SocialAuthFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLoginType(@NonNull String loginType) {
      if (loginType == null) {
        throw new IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loginType", loginType);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsFromLoginPage(boolean isFromLoginPage) {
      // Stores the flag boxed; there is no null check because a primitive parameter cannot be
      // null.
      this.arguments.put("isFromLoginPage", isFromLoginPage);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLoginType() {
      return (String) arguments.get("loginType");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromLoginPage() {
      return (boolean) arguments.get("isFromLoginPage");
    }
  }
}
