/*
 * Creates CalendarConfigProvider objects on demand for Dagger from seven Providers held in final
 * fields. Each get() call resolves every Provider once, in constructor-parameter order, and
 * forwards the values to newInstance, which calls the CalendarConfigProvider constructor. Every
 * call therefore yields a new object, and this class caches nothing. The static create mirrors the
 * constructor, while newInstance builds directly from values the caller has already resolved.
 */
package com.nordevio.calendarplugin.config;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.utils.Helper;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CalendarConfigProvider_Factory implements Factory<CalendarConfigProvider> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  // This supplies a boxed Boolean, while newInstance takes a primitive boolean. get() unboxes the
  // value, so a Provider that returns null makes get() throw NullPointerException before any
  // object is built.
  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<Helper> commonsHelperProvider;

  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  public CalendarConfigProvider_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<Context> contextProvider, Provider<CoroutineScope> appScopeProvider,
      Provider<Boolean> isBillingEnabledProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider, Provider<Helper> commonsHelperProvider,
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.contextProvider = contextProvider;
    this.appScopeProvider = appScopeProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.commonsHelperProvider = commonsHelperProvider;
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
  }

  @Override
  public CalendarConfigProvider get() {
    // Provider.get() is called on every invocation. Whether dependencies such as the coroutine
    // scope or the session manager are shared across CalendarConfigProvider instances is therefore
    // decided by the Provider objects passed in, not by this factory.
    return newInstance(sessionManagerProvider.get(), contextProvider.get(), appScopeProvider.get(), isBillingEnabledProvider.get(), commonsDatastoreProvider.get(), commonsHelperProvider.get(), calendarSettingRepositoryProvider.get());
  }

  public static CalendarConfigProvider_Factory create(
      Provider<SessionManager> sessionManagerProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider, Provider<Boolean> isBillingEnabledProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider, Provider<Helper> commonsHelperProvider,
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    return new CalendarConfigProvider_Factory(sessionManagerProvider, contextProvider, appScopeProvider, isBillingEnabledProvider, commonsDatastoreProvider, commonsHelperProvider, calendarSettingRepositoryProvider);
  }

  // This only forwards its arguments, in the same order, to the constructor; the caller must pass
  // the billing state already unboxed.
  public static CalendarConfigProvider newInstance(SessionManager sessionManager, Context context,
      CoroutineScope appScope, boolean isBillingEnabled, CommonsDatastore commonsDatastore,
      Helper commonsHelper, CalendarSettingRepository calendarSettingRepository) {
    return new CalendarConfigProvider(sessionManager, context, appScope, isBillingEnabled, commonsDatastore, commonsHelper, calendarSettingRepository);
  }
}
