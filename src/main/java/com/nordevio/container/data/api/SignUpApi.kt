/*
 * Retrofit sign-up calls for email and social accounts. Both send a signature in the
 * X-US-Mobile-Sign-Token header and return SignupResponse.
 */
package com.nordevio.container.data.api

import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.model.SignupResponse
import com.nordevio.container.data.model.SocialSignUpRequest

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface SignUpApi {
    /**
     * The relative path resolves under the base URL's path, while socialSignUp uses a path from
     * the host root.
     */
    @POST("api/v1/mobileSignup")
    suspend fun signup(
        @Body signupModel: EmailSignupRequest,
        @Header("X-US-Mobile-Sign-Token") hashSignature: String
    ): SignupResponse

    /**
     * hashSignature follows authType and has no default, so a caller must name hashSignature to
     * keep the "google" default.
     */
    @POST("/api/v1/social-login/{authType}")
    suspend fun socialSignUp(
        @Body pSocialSignUpRequest: SocialSignUpRequest,
        @Path("authType") pAuthType: String = "google",
        @Header("X-US-Mobile-Sign-Token") hashSignature: String
    ): SignupResponse
}
