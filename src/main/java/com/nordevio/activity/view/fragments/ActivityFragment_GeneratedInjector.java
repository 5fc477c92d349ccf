/*
 * Declares the one method through which a Dagger component injects the members of an
 * ActivityFragment.
 */
package com.nordevio.activity.view.fragments;

public interface ActivityFragment_GeneratedInjector {
  void injectActivityFragment(ActivityFragment activityFragment);
}
