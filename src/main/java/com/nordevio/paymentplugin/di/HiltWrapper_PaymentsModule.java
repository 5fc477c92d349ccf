/*
 * Dagger module with no bindings of its own; it only includes PaymentsModule.
 */
package com.nordevio.paymentplugin.di;

import dagger.Module;

@Module(
    includes = {
        PaymentsModule.class
    }
)
public final class HiltWrapper_PaymentsModule {
}
