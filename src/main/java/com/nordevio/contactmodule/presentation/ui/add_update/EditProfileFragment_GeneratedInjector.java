/*
 * Declares a Hilt entry point, installed in the fragment component, through which that component
 * injects an EditProfileFragment's fields by calling its single method.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point used to inject members into {@link EditProfileFragment}.
 */
@OriginatingElement(
    topLevelClass = EditProfileFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditProfileFragment_GeneratedInjector {
  void injectEditProfileFragment(EditProfileFragment editProfileFragment);
}
