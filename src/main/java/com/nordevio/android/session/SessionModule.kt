/*
 * Dagger module that provides the session objects as singletons. Every provider except the first
 * draws from the single SessionSdk, so the manager, auth helper, OTP handler and IAM repository
 * all come from one graph. The interceptor attaches the current access token to each outgoing
 * request.
 */
package com.nordevio.android.session

import android.content.Context
import com.nordevio.android.session.domain.OtpHandler
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.enums.AppMode
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import okhttp3.Interceptor

@Module
class SessionModule {

    @Singleton
    @Provides
    fun sessionSdk(@ApplicationContext context: Context, appMode: AppMode): SessionSdk {
        // provideInstance also keeps its own single instance, so the SDK is built once even
        // outside this module.
        return SessionSdk.provideInstance(context, appMode)
    }

    @Singleton
    @Provides
    fun sessionManger(sessionSdk: SessionSdk): SessionManager = sessionSdk.provideSessionManager()

    @Singleton
    @Provides
    fun authHelper(sessionSdk: SessionSdk): IAuthHelper = sessionSdk.provideAuthHelper()

    @Singleton
    @Provides
    fun otpHandler(sessionSdk: SessionSdk): OtpHandler = sessionSdk.provideOtpHandler()

    @Singleton
    @Provides
    fun iamRepository(sessionSdk: SessionSdk): IamRepositoryI = sessionSdk.provideIamRepository()

    @Singleton
    @Provides
    fun tokenAuthenticator(sessionManager: SessionManager): RefreshTokenAuthenticator {
        // Delegating through the manager yields the same authenticator that authHelper holds.
        return sessionManager.provideRefreshTokenAuthenticator()
    }

    @Singleton
    @Provides
    fun getInterceptor(sessionManager: SessionManager): Interceptor {
        return Interceptor { chain: Interceptor.Chain ->
            val builder = chain.request().newBuilder()
            // The token is read on each request, so a token stored after a refresh is used by the
            // next call.
            builder.addHeader("Authorization", "Bearer " + sessionManager.accessToken)
            chain.proceed(builder.build())
        }
    }

}
