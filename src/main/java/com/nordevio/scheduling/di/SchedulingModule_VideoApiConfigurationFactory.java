/*
 * Supplies the VideoMeetingAPIConfiguration from SchedulingModule.INSTANCE via one shared Dagger
 * factory that needs no inputs; each get() asks the module again.
 */
package com.nordevio.scheduling.di;

import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_VideoApiConfigurationFactory implements Factory<VideoMeetingAPIConfiguration> {
  @Override
  public VideoMeetingAPIConfiguration get() {
    return videoApiConfiguration();
  }

  public static SchedulingModule_VideoApiConfigurationFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoMeetingAPIConfiguration videoApiConfiguration() {
    // A null configuration fails fast here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.videoApiConfiguration());
  }

  /**
   * The holder builds the shared factory lazily, on the first create() call.
   */
  private static final class InstanceHolder {
    static final SchedulingModule_VideoApiConfigurationFactory INSTANCE = new SchedulingModule_VideoApiConfigurationFactory();
  }
}
