/*
 * Declares email and social sign-up. Both take a request plus an email hash signature and report
 * success or failure through a Result of SignupResponse.
 */
package com.nordevio.container.data.repositories

import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.model.SignupResponse
import com.nordevio.container.data.model.SocialSignUpRequest

interface ISignUpRepository {
    suspend fun signUp(
        signupModelResponse: EmailSignupRequest,
        emailHashSignature: String
    ): Result<SignupResponse>

    suspend fun socialSignUp(
        signUpModel: SocialSignUpRequest,
        socialType: String,
        emailHashSignature: String
    ): Result<SignupResponse>
}
