/*
 * Builds a sign-up repository around a SignUpApi whose requests carry the given hash signature.
 * Every call creates a new Retrofit client and repository, keeping a reference to the latest one
 * in signUpRepository.
 */
package com.nordevio.container.data

import com.nordevio.container.data.api.SignUpApi
import com.nordevio.container.data.repositories.ISignUpRepository
import com.nordevio.container.data.repositories.SignUpRepository

object SignUpServiceLocator {
    var signUpRepository: SignUpRepository? = null

    fun provideSignUpRepository(hashSignature : String): ISignUpRepository =
        createSignUpRepository(hashSignature)

    private fun createSignUpRepository(hashSignature : String): ISignUpRepository {
        val signUpApi = RetrofitService.getInstance(hashSignature).create(SignUpApi::class.java)
        val repository = SignUpRepository(signUpApi)
        signUpRepository = repository
        return repository
    }
}
