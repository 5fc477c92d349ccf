/*
 * Dagger factory for SettingsItemsProvider, which takes a billing-enabled flag and a set of
 * SettingsMenuItem entries. Each get() reads both providers and passes the values to the
 * constructor through newInstance.
 */
package com.nordevio.more.more.fragment;

import com.nordevio.more.api.SettingsMenuItem;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class SettingsItemsProvider_Factory implements Factory<SettingsItemsProvider> {
  private final Provider<Boolean> isBillingEnabledProvider;

  /**
   * Supplies the menu-item set, which the factory passes on as received, without copying,
   * filtering or ordering it.
   */
  private final Provider<Set<SettingsMenuItem>> menuItemsProvider;

  public SettingsItemsProvider_Factory(Provider<Boolean> isBillingEnabledProvider,
      Provider<Set<SettingsMenuItem>> menuItemsProvider) {
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.menuItemsProvider = menuItemsProvider;
  }

  @Override
  public SettingsItemsProvider get() {
    // The provider's Boolean is unboxed into newInstance's boolean parameter, so a null from
    // isBillingEnabledProvider throws NullPointerException here.
    return newInstance(isBillingEnabledProvider.get(), menuItemsProvider.get());
  }

  public static SettingsItemsProvider_Factory create(Provider<Boolean> isBillingEnabledProvider,
      Provider<Set<SettingsMenuItem>> menuItemsProvider) {
    return new SettingsItemsProvider_Factory(isBillingEnabledProvider, menuItemsProvider);
  }

  public static SettingsItemsProvider newInstance(boolean isBillingEnabled,
      Set<SettingsMenuItem> menuItems) {
    return new SettingsItemsProvider(isBillingEnabled, menuItems);
  }
}
