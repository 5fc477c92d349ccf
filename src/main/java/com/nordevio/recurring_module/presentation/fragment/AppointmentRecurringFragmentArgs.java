/*
 * Carries five navigation arguments for the appointment recurrence screen: a rule string, its
 * display text, a comma-separated day list, a start time as a long and a screen type. The values
 * live in one untyped map keyed by argument name. fromBundle and fromSavedStateHandle fill it,
 * putting in defaults for absent keys and rejecting a present null string, while toBundle and
 * toSavedStateHandle write it back out under the same keys and defaults. The nested Builder keeps
 * its own map, which build copies into a new instance, and the getters cast map entries back to
 * their declared types.
 */
package com.nordevio.recurring_module.presentation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentRecurringFragmentArgs implements NavArgs {
  /**
   * Map from argument name to its boxed value. Both factories write all five keys, so their
   * getters always find an entry, while an instance built from a Builder holds only the keys that
   * were set on it.
   */
  private final HashMap arguments = new HashMap();

  private AppointmentRecurringFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AppointmentRecurringFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the caller's map do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AppointmentRecurringFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentRecurringFragmentArgs __result = new AppointmentRecurringFragmentArgs();
    // Gives the bundle this class's loader before any read, so unparceling can resolve classes
    // from the app's loader.
    bundle.setClassLoader(AppointmentRecurringFragmentArgs.class.getClassLoader());
    // Each string argument follows the same three cases: an absent key gets the default, a present
    // non-null value is stored, and a present null throws. For example, a bundle with no "rRule"
    // key yields "empty".
    if (bundle.containsKey("rRule")) {
      String rRule;
      rRule = bundle.getString("rRule");
      if (rRule == null) {
        throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rRule", rRule);
    } else {
      __result.arguments.put("rRule", "empty");
    }
    if (bundle.containsKey("rRuleDisplayText")) {
      String rRuleDisplayText;
      rRuleDisplayText = bundle.getString("rRuleDisplayText");
      if (rRuleDisplayText == null) {
        throw new IllegalArgumentException("Argument \"rRuleDisplayText\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rRuleDisplayText", rRuleDisplayText);
    } else {
      __result.arguments.put("rRuleDisplayText", "");
    }
    if (bundle.containsKey("workingDay")) {
      String workingDay;
      workingDay = bundle.getString("workingDay");
      if (workingDay == null) {
        throw new IllegalArgumentException("Argument \"workingDay\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("workingDay", workingDay);
    } else {
      // The default lists five day codes, so splitting an unset workingDay on commas gives five
      // entries.
      __result.arguments.put("workingDay", "MO,TU,WE,TH,FR");
    }
    if (bundle.containsKey("startTime")) {
      long startTime;
      // A primitive cannot be null, so this argument has no null check, unlike the string
      // arguments.
      startTime = bundle.getLong("startTime");
      __result.arguments.put("startTime", startTime);
    } else {
      // 0L is the start-time default, and toBundle writes the same value for a missing entry.
      __result.arguments.put("startTime", 0L);
    }
    if (bundle.containsKey("screenType")) {
      String screenType;
      screenType = bundle.getString("screenType");
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screenType", screenType);
    } else {
      __result.arguments.put("screenType", "");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AppointmentRecurringFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AppointmentRecurringFragmentArgs __result = new AppointmentRecurringFragmentArgs();
    // Uses the same defaults and null checks as fromBundle, so a handle and a bundle with equal
    // contents produce equal args.
    if (savedStateHandle.contains("rRule")) {
      String rRule;
      rRule = savedStateHandle.get("rRule");
      if (rRule == null) {
        throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rRule", rRule);
    } else {
      __result.arguments.put("rRule", "empty");
    }
    if (savedStateHandle.contains("rRuleDisplayText")) {
      String rRuleDisplayText;
      rRuleDisplayText = savedStateHandle.get("rRuleDisplayText");
      if (rRuleDisplayText == null) {
        throw new IllegalArgumentException("Argument \"rRuleDisplayText\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rRuleDisplayText", rRuleDisplayText);
    } else {
      __result.arguments.put("rRuleDisplayText", "");
    }
    if (savedStateHandle.contains("workingDay")) {
      String workingDay;
      workingDay = savedStateHandle.get("workingDay");
      if (workingDay == null) {
        throw new IllegalArgumentException("Argument \"workingDay\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("workingDay", workingDay);
    } else {
      __result.arguments.put("workingDay", "MO,TU,WE,TH,FR");
    }
    if (savedStateHandle.contains("startTime")) {
      long startTime;
      // Assigning to a primitive unboxes the stored Long.
      startTime = savedStateHandle.get("startTime");
      __result.arguments.put("startTime", startTime);
    } else {
      __result.arguments.put("startTime", 0L);
    }
    if (savedStateHandle.contains("screenType")) {
      String screenType;
      screenType = savedStateHandle.get("screenType");
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screenType", screenType);
    } else {
      __result.arguments.put("screenType", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getRRule() {
    // After either factory this is never null, because an absent key is replaced by "empty".
    return (String) arguments.get("rRule");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getRRuleDisplayText() {
    return (String) arguments.get("rRuleDisplayText");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getWorkingDay() {
    return (String) arguments.get("workingDay");
  }

  @SuppressWarnings("unchecked")
  public long getStartTime() {
    // Unboxes the stored Long into a primitive.
    return (long) arguments.get("startTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getScreenType() {
    return (String) arguments.get("screenType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes every key, falling back to the defaults fromBundle uses when an entry is missing, so
    // fromBundle(toBundle()) gives back the same five values.
    Bundle __result = new Bundle();
    if (arguments.containsKey("rRule")) {
      String rRule = (String) arguments.get("rRule");
      __result.putString("rRule", rRule);
    } else {
      __result.putString("rRule", "empty");
    }
    if (arguments.containsKey("rRuleDisplayText")) {
      String rRuleDisplayText = (String) arguments.get("rRuleDisplayText");
      __result.putString("rRuleDisplayText", rRuleDisplayText);
    } else {
      __result.putString("rRuleDisplayText", "");
    }
    if (arguments.containsKey("workingDay")) {
      String workingDay = (String) arguments.get("workingDay");
      __result.putString("workingDay", workingDay);
    } else {
      __result.putString("workingDay", "MO,TU,WE,TH,FR");
    }
    if (arguments.containsKey("startTime")) {
      long startTime = (long) arguments.get("startTime");
      __result.putLong("startTime", startTime);
    } else {
      __result.putLong("startTime", 0L);
    }
    if (arguments.containsKey("screenType")) {
      String screenType = (String) arguments.get("screenType");
      __result.putString("screenType", screenType);
    } else {
      __result.putString("screenType", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Works like toBundle but targets a SavedStateHandle, with the same keys and defaults.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("rRule")) {
      String rRule = (String) arguments.get("rRule");
      __result.set("rRule", rRule);
    } else {
      __result.set("rRule", "empty");
    }
    if (arguments.containsKey("rRuleDisplayText")) {
      String rRuleDisplayText = (String) arguments.get("rRuleDisplayText");
      __result.set("rRuleDisplayText", rRuleDisplayText);
    } else {
      __result.set("rRuleDisplayText", "");
    }
    if (arguments.containsKey("workingDay")) {
      String workingDay = (String) arguments.get("workingDay");
      __result.set("workingDay", workingDay);
    } else {
      __result.set("workingDay", "MO,TU,WE,TH,FR");
    }
    if (arguments.containsKey("startTime")) {
      long startTime = (long) arguments.get("startTime");
      __result.set("startTime", startTime);
    } else {
      __result.set("startTime", 0L);
    }
    if (arguments.containsKey("screenType")) {
      String screenType = (String) arguments.get("screenType");
      __result.set("screenType", screenType);
    } else {
      __result.set("screenType", "");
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
    AppointmentRecurringFragmentArgs that = (AppointmentRecurringFragmentArgs) object;
    // Checks that a key is present before comparing values. An instance with no "rRule" entry is
    // never equal to one holding "empty", even though "empty" is the default.
    if (arguments.containsKey("rRule") != that.arguments.containsKey("rRule")) {
      return false;
    }
    if (getRRule() != null ? !getRRule().equals(that.getRRule()) : that.getRRule() != null) {
      return false;
    }
    if (arguments.containsKey("rRuleDisplayText") != that.arguments.containsKey("rRuleDisplayText")) {
      return false;
    }
    if (getRRuleDisplayText() != null ? !getRRuleDisplayText().equals(that.getRRuleDisplayText()) : that.getRRuleDisplayText() != null) {
      return false;
    }
    if (arguments.containsKey("workingDay") != that.arguments.containsKey("workingDay")) {
      return false;
    }
    if (getWorkingDay() != null ? !getWorkingDay().equals(that.getWorkingDay()) : that.getWorkingDay() != null) {
      return false;
    }
    if (arguments.containsKey("startTime") != that.arguments.containsKey("startTime")) {
      return false;
    }
    // Compares start times as primitive longs, by value.
    if (getStartTime() != that.getStartTime()) {
      return false;
    }
    if (arguments.containsKey("screenType") != that.arguments.containsKey("screenType")) {
      return false;
    }
    if (getScreenType() != null ? !getScreenType().equals(that.getScreenType()) : that.getScreenType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the five values in declaration order with the multiplier 31. The long is folded
    // into an int by XORing its high and low 32 bits, so startTime 1L contributes 1 ^ 0 = 1.
    int result = 1;
    result = 31 * result + (getRRule() != null ? getRRule().hashCode() : 0);
    result = 31 * result + (getRRuleDisplayText() != null ? getRRuleDisplayText().hashCode() : 0);
    result = 31 * result + (getWorkingDay() != null ? getWorkingDay().hashCode() : 0);
    result = 31 * result + (int) (getStartTime() ^ (getStartTime() >>> 32));
    result = 31 * result + (getScreenType() != null ? getScreenType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints all five values in declaration order, for example "rRule=empty" and "startTime=0" for
    // a default instance.
    return "AppointmentRecurringFragmentArgs{"
        + "rRule=" + getRRule()
        + ", rRuleDisplayText=" + getRRuleDisplayText()
        + ", workingDay=" + getWorkingDay()
        + ", startTime=" + getStartTime()
        + ", screenType=" + getScreenType()
        + "}";
  }

  /**
   * Collects arguments through chained setters. Each string setter rejects null, and every setter
   * returns this so calls can be chained.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AppointmentRecurringFragmentArgs original) {
      // Copies the original's entries, so changing the builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public AppointmentRecurringFragmentArgs build() {
      // The private constructor copies this map, so the builder can keep changing and build again
      // without affecting results it already built.
      AppointmentRecurringFragmentArgs result = new AppointmentRecurringFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRRule(@NonNull String rRule) {
      if (rRule == null) {
        throw new IllegalArgumentException("Argument \"rRule\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rRule", rRule);
      return this;
    }

    @NonNull
    public Builder setRRuleDisplayText(@NonNull String rRuleDisplayText) {
      if (rRuleDisplayText == null) {
        throw new IllegalArgumentException("Argument \"rRuleDisplayText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rRuleDisplayText", rRuleDisplayText);
      return this;
    }

    @NonNull
    public Builder setWorkingDay(@NonNull String workingDay) {
      if (workingDay == null) {
        throw new IllegalArgumentException("Argument \"workingDay\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("workingDay", workingDay);
      return this;
    }

    @NonNull
    public Builder setStartTime(long startTime) {
      // Autoboxed to Long when stored in the map, and the getters unbox it again.
      this.arguments.put("startTime", startTime);
      return this;
    }

    @NonNull
    public Builder setScreenType(@NonNull String screenType) {
      if (screenType == null) {
        throw new IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screenType", screenType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRRule() {
      return (String) arguments.get("rRule");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRRuleDisplayText() {
      return (String) arguments.get("rRuleDisplayText");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getWorkingDay() {
      return (String) arguments.get("workingDay");
    }

    @SuppressWarnings("unchecked")
    public long getStartTime() {
      // Unboxes the stored Long, so the start time must first be set with setStartTime or come in
      // through the copying constructor.
      return (long) arguments.get("startTime");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getScreenType() {
      return (String) arguments.get("screenType");
    }
  }
}
