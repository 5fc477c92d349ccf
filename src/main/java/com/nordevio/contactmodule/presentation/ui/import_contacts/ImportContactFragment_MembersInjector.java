/*
 * Fills ImportContactFragment's terminologyStringProvider field from a Provider handed over at
 * construction. injectMembers asks that Provider for an instance on each call and passes it to the
 * static helper, which assigns the field directly. Because the assignment is a plain field write
 * from this class, the field must stay visible within its package, and renaming it or making it
 * private breaks this code.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts;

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
public final class ImportContactFragment_MembersInjector implements MembersInjector<ImportContactFragment> {
  private final Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider;

  public ImportContactFragment_MembersInjector(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    this.terminologyStringProvider = terminologyStringProvider;
  }

  public static MembersInjector<ImportContactFragment> create(
      Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
    return new ImportContactFragment_MembersInjector(terminologyStringProvider);
  }

  @Override
  public void injectMembers(ImportContactFragment instance) {
    // Calls get() on the Provider once per injected fragment, so whether fragments share one
    // instance depends on how the Provider is bound.
    injectTerminologyStringProvider(instance, terminologyStringProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactFragment.terminologyStringProvider")
  public static void injectTerminologyStringProvider(ImportContactFragment instance,
      ContactModuleTerminologyStringProvider terminologyStringProvider) {
    // Overwrites any value already in the field; nothing here checks for null before assigning.
    instance.terminologyStringProvider = terminologyStringProvider;
  }
}
