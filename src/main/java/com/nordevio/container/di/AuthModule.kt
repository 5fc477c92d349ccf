package com.nordevio.container.di

import com.facebook.login.LoginManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AuthModule {


    @Provides
    fun provideMicrosoftClientId(): String =
        "YOUR_MICROSOFT_CLIENT_ID"

    @Provides
    fun provideMicrosoftAuthRedirectUri(): String =
        "msauth.com.setmore.app://auth"

    /**
     * Scoped so every injection point receives the same LoginManager instance.
     */
    @Singleton
    @Provides
    fun provideFacebookManager() = LoginManager.getInstance()
}
