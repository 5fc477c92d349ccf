/*
 * Interface a Hilt component implements to inject an AccountMigrationFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface AccountMigrationFragment_GeneratedInjector {
  void injectAccountMigrationFragment(AccountMigrationFragment accountMigrationFragment);
}
