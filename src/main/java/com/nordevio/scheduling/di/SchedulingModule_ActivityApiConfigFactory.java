/*
 * Supplies an ActivityAPIConfig from SchedulingModule.INSTANCE with no inputs, through one shared,
 * stateless factory returned by create().
 */
package com.nordevio.scheduling.di;

import com.nordevio.activity.utils.ActivityAPIConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_ActivityApiConfigFactory implements Factory<ActivityAPIConfig> {
  @Override
  public ActivityAPIConfig get() {
    return activityApiConfig();
  }

  public static SchedulingModule_ActivityApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The module is called anew each time; a null config becomes a NullPointerException.
   */
  public static ActivityAPIConfig activityApiConfig() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.activityApiConfig());
  }

  /**
   * Created once, on the first create() call, by JVM class initialization.
   */
  private static final class InstanceHolder {
    static final SchedulingModule_ActivityApiConfigFactory INSTANCE = new SchedulingModule_ActivityApiConfigFactory();
  }
}
