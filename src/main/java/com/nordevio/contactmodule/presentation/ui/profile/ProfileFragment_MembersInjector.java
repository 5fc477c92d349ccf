/*
 * Fills a ProfileFragment's terminologyStringProvider field through Dagger: injectMembers asks the
 * stored provider for an instance on each call and passes it to the static injector method.
 */
package com.nordevio.contactmodule.presentation.ui.profile;

import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  // Dagger provider supplied at construction and consulted on every injectMembers call.
  private final Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider;

  public ProfileFragment_MembersInjector(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    this.terminologyStringProvider = terminologyStringProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    return new ProfileFragment_MembersInjector(terminologyStringProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Skipping this call leaves the field at whatever value the fragment holds before injection.
    injectTerminologyStringProvider(instance, terminologyStringProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.contactmodule.presentation.ui.profile.ProfileFragment.terminologyStringProvider")
  public static void injectTerminologyStringProvider(ProfileFragment instance,
      ContactModuleTerminologyStringProvider terminologyStringProvider) {
    // Direct field assignment from this class requires the fragment's field to be non-private,
    // because the two classes only share a package.
    instance.terminologyStringProvider = terminologyStringProvider;
  }
}
