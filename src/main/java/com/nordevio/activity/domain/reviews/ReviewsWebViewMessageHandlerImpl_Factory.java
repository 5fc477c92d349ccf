/*
 * Creates ReviewsWebViewMessageHandlerImpl objects for Dagger from providers of the web socket,
 * Gson and a custom tabs session provider. The providers are captured once by the constructor or
 * create, and each get resolves them in that order and forwards the results to newInstance.
 * newInstance runs the target constructor, so a new handler comes back on every call.
 */
package com.nordevio.activity.domain.reviews;

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider;
import com.nordevio.web_socket.api.CoroutineWebSocket;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewsWebViewMessageHandlerImpl_Factory implements Factory<ReviewsWebViewMessageHandlerImpl> {
  private final Provider<CoroutineWebSocket> socketProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CustomTabsSessionProvider> customTabsSessionProvider;

  public ReviewsWebViewMessageHandlerImpl_Factory(Provider<CoroutineWebSocket> socketProvider,
      Provider<Gson> gsonProvider,
      Provider<CustomTabsSessionProvider> customTabsSessionProvider) {
    this.socketProvider = socketProvider;
    this.gsonProvider = gsonProvider;
    this.customTabsSessionProvider = customTabsSessionProvider;
  }

  @Override
  public ReviewsWebViewMessageHandlerImpl get() {
    // Here Gson comes second, unlike ReviewsActivationManagerImpl_Factory, where the reconnection
    // manager sits between the socket and Gson, so the two argument lists are not interchangeable.
    return newInstance(socketProvider.get(), gsonProvider.get(), customTabsSessionProvider.get());
  }

  public static ReviewsWebViewMessageHandlerImpl_Factory create(
      Provider<CoroutineWebSocket> socketProvider, Provider<Gson> gsonProvider,
      Provider<CustomTabsSessionProvider> customTabsSessionProvider) {
    return new ReviewsWebViewMessageHandlerImpl_Factory(socketProvider, gsonProvider, customTabsSessionProvider);
  }

  public static ReviewsWebViewMessageHandlerImpl newInstance(CoroutineWebSocket socket, Gson gson,
      CustomTabsSessionProvider customTabsSessionProvider) {
    return new ReviewsWebViewMessageHandlerImpl(socket, gson, customTabsSessionProvider);
  }
}
