/*
 * Dagger module with no bindings of its own; it only includes PaymentsBindingModule.
 */
package com.nordevio.paymentplugin.di;

import dagger.Module;

@Module(
    includes = {
        PaymentsBindingModule.class
    }
)
public final class HiltWrapper_PaymentsBindingModule {
}
