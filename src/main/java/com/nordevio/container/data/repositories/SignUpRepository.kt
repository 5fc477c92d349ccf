/*
 * Exposes the email and social signup calls of SignUpApi behind ISignUpRepository, so callers get
 * a Result of SignupResponse instead of calling the API directly.
 */
package com.nordevio.container.data.repositories

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.container.data.api.SignUpApi
import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.model.SignupResponse
import com.nordevio.container.data.model.SocialSignUpRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance per component holds the injected SignUpApi, and both methods forward to it.
 */
@Singleton
class SignUpRepository @Inject constructor(
    private val signUpApi: SignUpApi
) : ISignUpRepository {

    override suspend fun signUp(signupModelResponse: EmailSignupRequest, emailHashSignature: String): Result<SignupResponse> =
        signUpApi.runSuspendCatching { signup(signupModelResponse, emailHashSignature) }


    /**
     * socialType and emailHashSignature go to the API as they are, with no checking here.
     */
    override suspend fun socialSignUp(
        signUpModel: SocialSignUpRequest,
        socialType: String,
        emailHashSignature: String
    ): Result<SignupResponse> = signUpApi.runSuspendCatching {
        socialSignUp(signUpModel, socialType, emailHashSignature)
    }
}
