/*
 * Supplies a VideoMeetingService to Dagger by handing an OkHttpClient, a GsonConverterFactory and
 * a VideoMeetingAPIConfiguration to EventWidgetModule.meetingService. The instance method get()
 * pulls each of the three from its provider on every call and passes them on. The static
 * meetingService helper makes the module call and rejects a null result through
 * Preconditions.checkNotNullFromProvides, so get() and direct callers share that check. Nothing is
 * cached here.
 */
package com.nordevio.eventplugin.di;

import com.nordevio.videomeeting.data.api.service.VideoMeetingService;
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventWidgetModule_MeetingServiceFactory implements Factory<VideoMeetingService> {
  private final EventWidgetModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<VideoMeetingAPIConfiguration> apiConfigProvider;

  public EventWidgetModule_MeetingServiceFactory(EventWidgetModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<VideoMeetingAPIConfiguration> apiConfigProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public VideoMeetingService get() {
    // Each call resolves all three providers again, so a client, converter or config is reused
    // only if its provider caches it.
    return meetingService(module, clientProvider.get(), converterFactoryProvider.get(), apiConfigProvider.get());
  }

  public static EventWidgetModule_MeetingServiceFactory create(EventWidgetModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<VideoMeetingAPIConfiguration> apiConfigProvider) {
    return new EventWidgetModule_MeetingServiceFactory(module, clientProvider, converterFactoryProvider, apiConfigProvider);
  }

  public static VideoMeetingService meetingService(EventWidgetModule instance, OkHttpClient client,
      GsonConverterFactory converterFactory, VideoMeetingAPIConfiguration apiConfig) {
    return Preconditions.checkNotNullFromProvides(instance.meetingService(client, converterFactory, apiConfig));
  }
}
