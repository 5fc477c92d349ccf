/*
 * Runs email sign-up on an injected dispatcher, Dispatchers.IO by default, so the caller's
 * coroutine context does not do the network work.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.model.SignupResponse
import com.nordevio.container.data.repositories.ISignUpRepository
import com.nordevio.container.presentation.helper.Helper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignUpUseCase(private val signUpRepository: ISignUpRepository, private val dispatchers: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun onSignUpClicked(signupModelResponse: EmailSignupRequest): SignupResponse {
        return withContext(dispatchers) {
            // The request carries a hash signature that Helper derives from its login. getOrThrow
            // rethrows a failed Result, so callers get the SignupResponse or an exception.
            signUpRepository.signUp(signupModelResponse, Helper.generateHashSignature(signupModelResponse.login)).getOrThrow()
        }
    }
}
