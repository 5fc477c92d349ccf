/*
 * Dagger module that pulls in BillingBindingModule's bindings by including it.
 */
package com.nordevio.billingSDK.di;

import dagger.Module;

@Module(
        includes = BillingBindingModule.class
)
public final class HiltWrapper_BillingBindingModule {
}
