/*
 * Hilt installs this entry point in FragmentComponent, giving that component the
 * injectNewContactFragment method, which fills NewContactFragment's injected members.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewContactFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewContactFragment_GeneratedInjector {
  void injectNewContactFragment(NewContactFragment newContactFragment);
}
