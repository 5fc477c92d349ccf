/*
 * Declares one method that injects dependencies into a YourBrandedAppFragment.
 */
package com.nordevio.more.gyb.view;

public interface YourBrandedAppFragment_GeneratedInjector {
  void injectYourBrandedAppFragment(YourBrandedAppFragment yourBrandedAppFragment);
}
