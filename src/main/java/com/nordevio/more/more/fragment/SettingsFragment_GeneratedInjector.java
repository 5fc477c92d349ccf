/*
 * A component that implements this interface fills a SettingsFragment's injected members through
 * injectSettingsFragment.
 */
package com.nordevio.more.more.fragment;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
