/*
 * Declares the single hook for injecting a GoogleMeetIntegrationDetailsFragment instance.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet;

public interface GoogleMeetIntegrationDetailsFragment_GeneratedInjector {
  void injectGoogleMeetIntegrationDetailsFragment(
      GoogleMeetIntegrationDetailsFragment googleMeetIntegrationDetailsFragment);
}
