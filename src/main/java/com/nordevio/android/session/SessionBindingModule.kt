/*
 * Dagger bindings: NoOpSessionListener is added to the injected set of SessionListener instances,
 * and AccessTokenProviderImpl supplies AccessTokenProvider wherever it is requested.
 */
package com.nordevio.android.session

import com.nordevio.network.observer.AccessTokenProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface SessionBindingModule {

    @Binds
    @IntoSet
    fun sessionListener(impl: NoOpSessionListener): SessionListener

    @Binds
    fun accessTokenProvider(impl: AccessTokenProviderImpl): AccessTokenProvider
}
