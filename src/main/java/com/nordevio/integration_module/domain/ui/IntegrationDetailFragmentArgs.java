/*
 * Holds two optional navigation arguments for the integration detail screen, the String
 * "integrationId" and the boolean "showTryProLabel", in a private map keyed by name. A missing key
 * gets a default, an empty string for the id and false for the label. These defaults apply when
 * reading from a Bundle or SavedStateHandle and again when writing back through toBundle and
 * toSavedStateHandle. A present but null id is still rejected with IllegalArgumentException. The
 * Builder starts empty or from a copy, and equals, hashCode and toString all read through the
 * getters.
 */
package com.nordevio.integration_module.domain.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class IntegrationDetailFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private IntegrationDetailFragmentArgs() {
  }

  private IntegrationDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static IntegrationDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    IntegrationDetailFragmentArgs __result = new IntegrationDetailFragmentArgs();
    bundle.setClassLoader(IntegrationDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("integrationId")) {
      String integrationId;
      integrationId = bundle.getString("integrationId");
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationId", integrationId);
    } else {
      // A missing id gets the default instead of failing, so args read from a bundle always hold
      // both keys.
      __result.arguments.put("integrationId", "");
    }
    if (bundle.containsKey("showTryProLabel")) {
      boolean showTryProLabel;
      // Bundle.getBoolean returns false when the value under this key is not a boolean, so a wrong
      // type reads as false rather than throwing.
      showTryProLabel = bundle.getBoolean("showTryProLabel");
      __result.arguments.put("showTryProLabel", showTryProLabel);
    } else {
      __result.arguments.put("showTryProLabel", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static IntegrationDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    IntegrationDetailFragmentArgs __result = new IntegrationDetailFragmentArgs();
    if (savedStateHandle.contains("integrationId")) {
      String integrationId;
      integrationId = (String) savedStateHandle.get("integrationId");
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("integrationId", integrationId);
    } else {
      __result.arguments.put("integrationId", "");
    }
    if (savedStateHandle.contains("showTryProLabel")) {
      boolean showTryProLabel;
      // The cast unboxes the stored object, so a stored null throws NullPointerException and a
      // non-Boolean throws ClassCastException, unlike the Bundle path.
      showTryProLabel = (boolean) savedStateHandle.get("showTryProLabel");
      __result.arguments.put("showTryProLabel", showTryProLabel);
    } else {
      __result.arguments.put("showTryProLabel", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getIntegrationId() {
    return (String) arguments.get("integrationId");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowTryProLabel() {
    // Unboxes the stored value, so the key must be present; both factory methods always set it,
    // while the Builder sets it only after setShowTryProLabel is called.
    return (boolean) arguments.get("showTryProLabel");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("integrationId")) {
      String integrationId = (String) arguments.get("integrationId");
      __result.putString("integrationId", integrationId);
    } else {
      // Writes the default when the map lacks the key, for example args built from an empty
      // Builder, so the bundle always carries both arguments.
      __result.putString("integrationId", "");
    }
    if (arguments.containsKey("showTryProLabel")) {
      boolean showTryProLabel = (boolean) arguments.get("showTryProLabel");
      __result.putBoolean("showTryProLabel", showTryProLabel);
    } else {
      __result.putBoolean("showTryProLabel", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("integrationId")) {
      String integrationId = (String) arguments.get("integrationId");
      __result.set("integrationId", integrationId);
    } else {
      // Applies the same defaults as toBundle, so the handle also carries both keys.
      __result.set("integrationId", "");
    }
    if (arguments.containsKey("showTryProLabel")) {
      boolean showTryProLabel = (boolean) arguments.get("showTryProLabel");
      __result.set("showTryProLabel", showTryProLabel);
    } else {
      __result.set("showTryProLabel", false);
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
    IntegrationDetailFragmentArgs that = (IntegrationDetailFragmentArgs) object;
    if (arguments.containsKey("integrationId") != that.arguments.containsKey("integrationId")) {
      return false;
    }
    // Null-safe comparison by String.equals, so ids with the same characters match even when they
    // are different objects.
    if (getIntegrationId() != null ? !getIntegrationId().equals(that.getIntegrationId()) : that.getIntegrationId() != null) {
      return false;
    }
    if (arguments.containsKey("showTryProLabel") != that.arguments.containsKey("showTryProLabel")) {
      return false;
    }
    if (getShowTryProLabel() != that.getShowTryProLabel()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIntegrationId() != null ? getIntegrationId().hashCode() : 0);
    // Combines both arguments in order; for id "a" (hash 97) and label true: 31*1+97 = 128, then
    // 31*128+1 = 3969.
    result = 31 * result + (getShowTryProLabel() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "IntegrationDetailFragmentArgs{"
        + "integrationId=" + getIntegrationId()
        + ", showTryProLabel=" + getShowTryProLabel()
        + "}";
  }

  /**
   * Both arguments are optional, so this builder also has a no-argument constructor; setters write
   * into the builder's own map, and build copies that map into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(IntegrationDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public IntegrationDetailFragmentArgs build() {
      IntegrationDetailFragmentArgs result = new IntegrationDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIntegrationId(@NonNull String integrationId) {
      // @NonNull is not enforced at run time, so a null id is rejected here with
      // IllegalArgumentException.
      if (integrationId == null) {
        throw new IllegalArgumentException("Argument \"integrationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("integrationId", integrationId);
      return this;
    }

    @NonNull
    public Builder setShowTryProLabel(boolean showTryProLabel) {
      this.arguments.put("showTryProLabel", showTryProLabel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIntegrationId() {
      return (String) arguments.get("integrationId");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowTryProLabel() {
      // Like the args getter, this unboxes and needs the label key present, which holds after
      // copying from built args or after setShowTryProLabel.
      return (boolean) arguments.get("showTryProLabel");
    }
  }
}
