/*
 * Interface a Hilt component implements to inject an AccountSelectionFragment's members.
 */
package com.nordevio.container.presentation.ui.accountSelection;

public interface AccountSelectionFragment_GeneratedInjector {
  void injectAccountSelectionFragment(AccountSelectionFragment accountSelectionFragment);
}
