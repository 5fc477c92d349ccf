/*
 * Adapts ExternalCalendarActivationManager_Factory to the
 * ExternalCalendarActivationManager.Factory interface, so callers request a manager by user ID
 * alone. create(String) forwards to the delegate's get. The static methods wrap one adapter in an
 * InstanceFactory, so every lookup through that provider returns that same adapter.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ExternalCalendarActivationManager_Factory_Impl implements ExternalCalendarActivationManager.Factory {
  private final ExternalCalendarActivationManager_Factory delegateFactory;

  ExternalCalendarActivationManager_Factory_Impl(
      ExternalCalendarActivationManager_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExternalCalendarActivationManager create(String userId) {
    return delegateFactory.get(userId);
  }

  public static Provider<ExternalCalendarActivationManager.Factory> create(
      ExternalCalendarActivationManager_Factory delegateFactory) {
    return InstanceFactory.create(new ExternalCalendarActivationManager_Factory_Impl(delegateFactory));
  }

  /**
   * Wraps the adapter the same way as the static create above, but returns it as a
   * dagger.internal.Provider instead of a javax.inject.Provider.
   */
  public static dagger.internal.Provider<ExternalCalendarActivationManager.Factory> createFactoryProvider(
      ExternalCalendarActivationManager_Factory delegateFactory) {
    return InstanceFactory.create(new ExternalCalendarActivationManager_Factory_Impl(delegateFactory));
  }
}
