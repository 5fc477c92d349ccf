/*
 * Forwards a Credential to IAuthHelper for full authentication, by either the standard or the
 * social path. Both calls pass a flag that is true only when Constants.APP_MODE is AppMode.LIVE.
 */
package com.nordevio.container.data.repositories

import com.nordevio.android.session.AuthError
import com.nordevio.android.session.Credential
import com.nordevio.android.session.IAuthHelper
import com.nordevio.androidcommons.enum_.AppMode
import com.synorix.api.exception.TokenResponseException
import flavour.Constants
import kotlin.jvm.Throws

class LoginRepository(private val authHelper: IAuthHelper) {

    @Throws(TokenResponseException::class)
    suspend fun authenticateUser(credential: Credential): AuthError {
        return authHelper.authenticateWithFullAuth(credential, Constants.APP_MODE == AppMode.LIVE);
    }

    @Throws(TokenResponseException::class)
    suspend fun authenticateUserWithSocialLogin(credential: Credential): AuthError {
        return authHelper.socialAuthenticateWithFullAuth(credential, Constants.APP_MODE == AppMode.LIVE);
    }
}
