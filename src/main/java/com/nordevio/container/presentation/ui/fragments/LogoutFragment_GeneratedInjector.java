/*
 * Interface a Hilt component implements to inject a LogoutFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface LogoutFragment_GeneratedInjector {
  void injectLogoutFragment(LogoutFragment logoutFragment);
}
