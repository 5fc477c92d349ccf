/*
 * Declares the hook that injects dependencies into a DefaultIntegrationDetailFragment instance.
 */
package com.nordevio.integration_module.presentation.details;

public interface DefaultIntegrationDetailFragment_GeneratedInjector {
  void injectDefaultIntegrationDetailFragment(DefaultIntegrationDetailFragment defaultIntegrationDetailFragment);
}
