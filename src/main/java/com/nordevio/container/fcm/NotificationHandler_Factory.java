/*
 * Supplies NotificationHandler objects by asking the EventsRepository provider for a repository on
 * every get call and handing it to the handler's constructor, with no caching here.
 */
package com.nordevio.container.fcm;

import com.nordevio.schedulingengine.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationHandler_Factory implements Factory<NotificationHandler> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public NotificationHandler_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public NotificationHandler get() {
    return newInstance(eventsRepositoryProvider.get());
  }

  public static NotificationHandler_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new NotificationHandler_Factory(eventsRepositoryProvider);
  }

  /**
   * Builds directly from an already resolved repository; get goes through this so both paths
   * construct the handler identically.
   */
  public static NotificationHandler newInstance(EventsRepository eventsRepository) {
    return new NotificationHandler(eventsRepository);
  }
}
