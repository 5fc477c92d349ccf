/*
 * Injects the terminology string provider into an EditProfileFragment: create wraps a Provider,
 * injectMembers pulls one value from it and passes it to the static setter, which assigns the
 * fragment's field directly.
 */
package com.nordevio.contactmodule.presentation.ui.add_update;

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
public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider;

  public EditProfileFragment_MembersInjector(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    this.terminologyStringProvider = terminologyStringProvider;
  }

  public static MembersInjector<EditProfileFragment> create(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    return new EditProfileFragment_MembersInjector(terminologyStringProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    // Calls get() on every injection, so whether fragments share one provider instance depends on
    // how the provider binding is scoped.
    injectTerminologyStringProvider(instance, terminologyStringProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.contactmodule.presentation.ui.add_update.EditProfileFragment.terminologyStringProvider")
  public static void injectTerminologyStringProvider(EditProfileFragment instance,
      ContactModuleTerminologyStringProvider terminologyStringProvider) {
    // Direct assignment from this class requires the fragment's field to be visible within the
    // package, not private.
    instance.terminologyStringProvider = terminologyStringProvider;
  }
}
