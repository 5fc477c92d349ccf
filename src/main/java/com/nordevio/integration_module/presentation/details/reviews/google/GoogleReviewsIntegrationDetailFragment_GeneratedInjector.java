/*
 * Declares a single method that takes a GoogleReviewsIntegrationDetailFragment so that its
 * injected members can be filled in.
 */
package com.nordevio.integration_module.presentation.details.reviews.google;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface GoogleReviewsIntegrationDetailFragment_GeneratedInjector {
  void injectGoogleReviewsIntegrationDetailFragment(
      GoogleReviewsIntegrationDetailFragment googleReviewsIntegrationDetailFragment);
}
