package com.nordevio.account_verification.impl.di

import com.nordevio.account_verification.impl.repository.AccountVerificationRepositoryImpl
import com.nordevio.account_verification.repository.AccountVerificationRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * Dagger module responsible for binding repository interfaces to their implementations.
 *
 * By using the [Binds] annotation, it associates interface types
 * with their corresponding implementations as singletons.
 */
@Module
interface RepositoryModule {
    /**
     * Binds the implementation of [AccountVerificationRepository] to
     * [AccountVerificationRepositoryImpl].
     *
     * @param impl The implementation class for the repository.
     * @return An instance of [AccountVerificationRepository].
     */
    @Binds
    @Singleton
    fun bindAccountVerificationRepository(impl: AccountVerificationRepositoryImpl): AccountVerificationRepository
}
