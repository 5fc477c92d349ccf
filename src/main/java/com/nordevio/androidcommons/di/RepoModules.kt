/*
 * Hilt module in the singleton component that exposes FileUploadRepoImpl as FileUploadRepo, so
 * consumers depend only on the interface and share one instance.
 */
package com.nordevio.androidcommons.di

import com.nordevio.androidcommons.domain.FileUploadRepo
import com.nordevio.androidcommons.domain.FileUploadRepoImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepoModules {

    @Provides
    @Singleton
    @JvmStatic
    fun provideFileUploadRepoRepo(fileUploadRepoImpl: FileUploadRepoImpl): FileUploadRepo {
        return fileUploadRepoImpl
    }
}
