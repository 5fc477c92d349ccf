/*
 * Turns SessionModule.getInterceptor into a Dagger factory of OkHttp Interceptor, built from a
 * fixed module instance and a SessionManager provider. One source of that manager in this document
 * is SessionModule.sessionManger, which in turn needs a SessionSdk. get() resolves the manager on
 * each call and delegates to the static getInterceptor.
 */
package com.nordevio.android.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class SessionModule_GetInterceptorFactory implements Factory<Interceptor> {
  private final SessionModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  public SessionModule_GetInterceptorFactory(SessionModule module,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public Interceptor get() {
    return getInterceptor(module, sessionManagerProvider.get());
  }

  public static SessionModule_GetInterceptorFactory create(SessionModule module,
      Provider<SessionManager> sessionManagerProvider) {
    return new SessionModule_GetInterceptorFactory(module, sessionManagerProvider);
  }

  public static Interceptor getInterceptor(SessionModule instance,
      SessionManager sessionManager) {
    // A null interceptor from the module is rejected here with a NullPointerException rather than
    // reaching an HTTP client.
    return Preconditions.checkNotNullFromProvides(instance.getInterceptor(sessionManager));
  }
}
