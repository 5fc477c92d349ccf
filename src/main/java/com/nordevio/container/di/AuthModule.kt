/*
 * Dagger module that supplies the Microsoft sign-in client id and redirect URI as qualified
 * strings, plus one shared Facebook LoginManager.
 */
package com.nordevio.container.di

import com.facebook.login.LoginManager
import com.nordevio.microsoft.api.di.MicrosoftClientId
import com.nordevio.microsoft.api.di.MicrosoftRedirectUri
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AuthModule {


    /**
     * The qualifier annotations tell these String bindings apart, so each injection site must use
     * the same annotation.
     */
    @Provides
    @MicrosoftClientId
    fun provideMicrosoftClientId(): String =
        "YOUR_MICROSOFT_CLIENT_ID"

    @Provides
    @MicrosoftRedirectUri
    fun provideMicrosoftAuthRedirectUri(): String =
        "msauth.com.setmore.app://auth"

    @Singleton
    @Provides
    fun provideFacebookManager() = LoginManager.getInstance()
}
