/*
 * Supplies Dagger with AccountAccess objects: each get() call pulls a Context from the stored
 * provider and hands it to newInstance, returning a new AccountAccess every time.
 */
package com.nordevio.web_socket.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AccountAccess_Factory implements Factory<AccountAccess> {
  private final Provider<Context> contextProvider;

  public AccountAccess_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountAccess get() {
    // The provider is queried here, when an instance is requested, not when the factory is built.
    return newInstance(contextProvider.get());
  }

  public static AccountAccess_Factory create(Provider<Context> contextProvider) {
    return new AccountAccess_Factory(contextProvider);
  }

  public static AccountAccess newInstance(Context context) {
    return new AccountAccess(context);
  }
}
