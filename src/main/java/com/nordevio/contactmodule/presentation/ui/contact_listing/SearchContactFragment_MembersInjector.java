/*
 * Fills in the terminologyStringProvider field of SearchContactFragment from a Dagger Provider.
 * The injector keeps the provider, and on each injectMembers call it asks the provider for a value
 * and assigns it through the static helper. That helper can also be called directly with a value
 * that is already at hand.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchContactFragment_MembersInjector implements MembersInjector<SearchContactFragment> {
    // Queried once per injectMembers call; whether get returns a shared or a new instance depends
    // on how the provider is bound.
    private final Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider;

    public SearchContactFragment_MembersInjector(
            Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
        this.terminologyStringProvider = terminologyStringProvider;
    }

    public static MembersInjector<SearchContactFragment> create(
            Provider<ContactModuleTerminologyStringProvider> terminologyStringProvider) {
        return new SearchContactFragment_MembersInjector(terminologyStringProvider);
    }

    @Override
    public void injectMembers(SearchContactFragment instance) {
        injectTerminologyStringProvider(instance, terminologyStringProvider.get());
    }

    // Assigns the field directly, so that field must not be private; the annotation records the
    // fully qualified field being injected.
    @InjectedFieldSignature("com.nordevio.contactmodule.presentation.ui.contact_listing.SearchContactFragment.terminologyStringProvider")
    public static void injectTerminologyStringProvider(SearchContactFragment instance,
            ContactModuleTerminologyStringProvider terminologyStringProvider) {
        instance.terminologyStringProvider = terminologyStringProvider;
    }
}
