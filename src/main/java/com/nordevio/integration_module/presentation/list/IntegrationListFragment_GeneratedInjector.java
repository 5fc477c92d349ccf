/*
 * Declares the Hilt entry point installed in FragmentComponent, whose single method injects
 * dependencies into an IntegrationListFragment.
 */
package com.nordevio.integration_module.presentation.list;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface IntegrationListFragment_GeneratedInjector {
  void injectIntegrationListFragment(IntegrationListFragment integrationListFragment);
}
