/*
 * Dagger module wiring what other modules see of account verification: a singleton deep-link
 * object and a singleton entry point. Dagger fills the entry point's deepLinks argument from the
 * provider above it, so both hand out the same deep-link object.
 */
package com.nordevio.account_verification.di

import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink
import com.nordevio.account_verification.entry.AccountVerificationEntryPoint
import com.nordevio.account_verification.entry.AccountVerificationEntryPointImpl
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase
import com.nordevio.account_verification.util.deeplinks.AccountVerificationDeepLinkImpl
import com.nordevio.android.session.SessionManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object AccountVerificationApiModule {
    /**
     * AccountVerificationDeepLinkImpl is a Kotlin object, so the same instance is returned even
     * without Singleton.
     */
    @Singleton
    @Provides
    fun provideAccountVerificationDeepLinks(): AccountVerificationDeepLink =
        AccountVerificationDeepLinkImpl

    /**
     * The implementation is built by hand, so this binding bypasses its Inject constructor.
     */
    @Singleton
    @Provides
    fun provideAccountVerificationEntryPoint(
        deepLinks: AccountVerificationDeepLink,
        useCase: ShouldShowAccountVerificationPromptUseCase,
        sessionManger: SessionManager
    ): AccountVerificationEntryPoint =
        AccountVerificationEntryPointImpl(deepLinks, useCase, sessionManger)
}
