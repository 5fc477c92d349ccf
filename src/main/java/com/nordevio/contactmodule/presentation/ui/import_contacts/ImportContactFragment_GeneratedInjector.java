/*
 * Declares the Hilt entry point, installed in the fragment component, through which an
 * ImportContactFragment receives its injected members.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ImportContactFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ImportContactFragment_GeneratedInjector {
  void injectImportContactFragment(ImportContactFragment importContactFragment);
}
