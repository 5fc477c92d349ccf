/*
 * Declares the hook a dependency-injection component implements to fill a
 * ZoomIntegrationDetailsFragment's injected members.
 */
package com.nordevio.integration_module.presentation.details.video.zoom;

public interface ZoomIntegrationDetailsFragment_GeneratedInjector {
  void injectZoomIntegrationDetailsFragment(ZoomIntegrationDetailsFragment zoomIntegrationDetailsFragment);
}
