/*
 * Dagger module that only pulls in AccountVerificationApiModule's bindings.
 */
package com.nordevio.account_verification.di;

import dagger.Module;

@Module(
    includes = AccountVerificationApiModule.class
)
public final class HiltWrapper_AccountVerificationApiModule {
}
