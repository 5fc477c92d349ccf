/*
 * Declares one method that receives an InstagramIntegrationDetailsFragment so that its injected
 * members can be filled in.
 */
package com.nordevio.integration_module.presentation.details.instagram;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface InstagramIntegrationDetailsFragment_GeneratedInjector {
  void injectInstagramIntegrationDetailsFragment(InstagramIntegrationDetailsFragment instagramIntegrationDetailsFragment);
}
