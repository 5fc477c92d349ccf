/*
 * Fills NewContactFragment's terminologyStringProvider field. create wraps a Provider; on each
 * injectMembers call the Provider is asked for a value, which is passed to the static
 * injectTerminologyStringProvider and assigned straight to the field. Because of that direct
 * assignment the field can't be private to the fragment.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewContactFragment_MembersInjector implements MembersInjector<NewContactFragment> {
  // Held as a Provider rather than a value, so the instance is obtained at injection time; whether
  // each call yields a new or a shared object depends on the binding's scope.
  private final Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider;

  public NewContactFragment_MembersInjector(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    this.terminologyStringProvider = terminologyStringProvider;
  }

  public static MembersInjector<NewContactFragment> create(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    return new NewContactFragment_MembersInjector(terminologyStringProvider);
  }

  @Override
  public void injectMembers(NewContactFragment instance) {
    // Calls get() once per injected fragment and hands the result to the static setter.
    injectTerminologyStringProvider(instance, terminologyStringProvider.get());
  }

  // Names the exact field this method writes.
  @InjectedFieldSignature("com.nordevio.contactmodule.presentation.ui.add_update.NewContactFragment.terminologyStringProvider")
  public static void injectTerminologyStringProvider(NewContactFragment instance,
      ContactModuleTerminologyStringProvider terminologyStringProvider) {
    instance.terminologyStringProvider = terminologyStringProvider;
  }
}
