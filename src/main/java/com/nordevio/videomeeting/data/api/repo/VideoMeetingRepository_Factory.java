/*
 * Builds VideoMeetingRepository instances for Dagger from a VideoMeetingService supplied by a
 * provider: create wraps the provider, get resolves it, and newInstance passes the service
 * straight to the repository constructor.
 */
package com.nordevio.videomeeting.data.api.repo;

import com.nordevio.videomeeting.data.api.service.VideoMeetingService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoMeetingRepository_Factory implements Factory<VideoMeetingRepository> {
  private final Provider<VideoMeetingService> meetingServiceProvider;

  public VideoMeetingRepository_Factory(Provider<VideoMeetingService> meetingServiceProvider) {
    this.meetingServiceProvider = meetingServiceProvider;
  }

  @Override
  public VideoMeetingRepository get() {
    // The service is fetched only when get runs, and each call constructs a new repository.
    return newInstance(meetingServiceProvider.get());
  }

  public static VideoMeetingRepository_Factory create(
      Provider<VideoMeetingService> meetingServiceProvider) {
    return new VideoMeetingRepository_Factory(meetingServiceProvider);
  }

  public static VideoMeetingRepository newInstance(VideoMeetingService meetingService) {
    return new VideoMeetingRepository(meetingService);
  }
}
