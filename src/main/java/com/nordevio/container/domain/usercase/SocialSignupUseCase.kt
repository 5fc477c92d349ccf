/*
 * Handles social sign-up by passing the request, social type and email hash signature unchanged to
 * ISignUpRepository, then returning its Result.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.container.data.model.SignupResponse
import com.nordevio.container.data.model.SocialSignUpRequest
import com.nordevio.container.data.repositories.ISignUpRepository
import javax.inject.Inject

class SocialSignupUseCase @Inject constructor(
    private val signUpRepository: ISignUpRepository
) {
    suspend fun signUp(
        socialSignUpRequest: SocialSignUpRequest,
        socialType: String,
        emailHashSignature : String
    ): Result<SignupResponse> {
        // Nothing is validated or mapped here, so any failure reaches the caller exactly as the
        // repository's Result reports it.
        return signUpRepository.socialSignUp(socialSignUpRequest, socialType,emailHashSignature)
    }
}
