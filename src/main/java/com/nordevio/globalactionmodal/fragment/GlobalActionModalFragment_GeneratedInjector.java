/*
 * Declares the hook a component uses to inject GlobalActionModalFragment's fields.
 */
package com.nordevio.globalactionmodal.fragment;

public interface GlobalActionModalFragment_GeneratedInjector {
  void injectGlobalActionModalFragment(GlobalActionModalFragment globalActionModalFragment);
}
