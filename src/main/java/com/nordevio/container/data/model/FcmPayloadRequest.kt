/*
 * Carries a token with its account, user and device details, all as non-null strings.
 */
package com.nordevio.container.data.model

data class FcmPayloadRequest(
    val brand: String,
    val accountId: String,
    val userId: String,
    val token: String,
    val role: String,
    val deviceId: String,
    val platform: String,
    val appVersion: String
)
