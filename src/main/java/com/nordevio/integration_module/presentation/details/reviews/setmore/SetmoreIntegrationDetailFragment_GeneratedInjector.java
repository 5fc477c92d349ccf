/*
 * Declares the single method an injector uses to fill a SetmoreIntegrationDetailFragment.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore;

public interface SetmoreIntegrationDetailFragment_GeneratedInjector {
  void injectSetmoreIntegrationDetailFragment(
      SetmoreIntegrationDetailFragment setmoreIntegrationDetailFragment);
}
