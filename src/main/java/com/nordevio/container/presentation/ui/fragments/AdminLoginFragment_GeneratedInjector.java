/*
 * Interface a Hilt component implements to inject an AdminLoginFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface AdminLoginFragment_GeneratedInjector {
  void injectAdminLoginFragment(AdminLoginFragment adminLoginFragment);
}
