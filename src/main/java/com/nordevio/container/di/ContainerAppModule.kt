/*
 * Dagger module that provides app-wide values: version, brand and application id constants, the
 * app mode, a Lokalise-wrapped context, WorkManager and a configured Google sign-in client. Most
 * are stateless; the Lokalise context and Google client are singletons, so they are built once.
 */
package com.nordevio.container.di

import android.content.Context
import androidx.work.WorkManager
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.scheduling.Constants
import com.example.scheduling.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.utils.LokaliseInitException
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton

@Module
object ContainerAppModule {

    /**
     * These version values are hard-coded here and are not read from the build, so they must be
     * updated by hand to match it.
     */
    @Provides
    @Named("VersionName")
    fun versionName(): String = "5.42.5801.20260313"


    @Provides
    @Named("VersionCode")
    fun versionCode(): Int = 5801


    /**
     * The brand name is read from string resources each time it is injected, so it follows the
     * app_name resource.
     */
    @Provides
    @Named("BrandName")
    fun brandName(@ApplicationContext context: Context): String =
        context.getString(com.example.scheduling.R.string.app_name)


    @Provides
    @Named("BrandLogo")
    fun brandLogo(): Int =
        R.drawable.ic_brand_logo_square

    /**
     * The same id literal is also passed to Brand.fromApplicationId below, so both must change
     * together.
     */
    @Provides
    @Named("ApplicationId")
    fun applicationId(): String = "com.obmelin.setmore"


    @Provides
    fun appMode(): AppMode = Constants.APP_MODE

    @Provides
    fun brand(): Brand = Brand.fromApplicationId("com.obmelin.setmore")

    /**
     * If wrapping throws LokaliseInitException, the plain application context is returned instead,
     * so injection does not fail.
     */
    @LokaliseContext
    @Provides
    @Singleton
    fun lokaliseContext(
        @ApplicationContext context: Context
    ): Context = try {
        LokaliseContextWrapper.wrap(context)
    } catch (_: LokaliseInitException) {
        context
    }

    /**
     * This binding has no scope, so each injection calls WorkManager.getInstance.
     */
    @Provides
    fun workManager(@ApplicationContext context: Context): WorkManager =
        WorkManager.getInstance(context)


    /**
     * Builds on the default sign-in options, then adds the email and profile scopes, an ID token
     * request for the given web client id, and the user's email.
     */
    @Provides
    @Singleton
    fun googleSignInClient(
        @ApplicationContext context: Context
    ): GoogleSignInClient {

        val options = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestScopes(
                Scope("email"),
                Scope("profile")
            )
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        return GoogleSignIn.getClient(context, options)
    }

}
