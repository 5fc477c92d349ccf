/*
 * Tells Dagger to supply AccountAccess wherever an OnRTMUpdate is injected.
 */
package com.nordevio.web_socket.di

import com.nordevio.web_socket.api.OnRTMUpdate
import com.nordevio.web_socket.utils.AccountAccess
import dagger.Binds
import dagger.Module

@Module
interface WebSocketBindingModule {

    @Binds
    fun accountAccess(impl: AccountAccess): OnRTMUpdate

}
