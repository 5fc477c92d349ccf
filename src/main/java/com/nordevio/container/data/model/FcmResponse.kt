/*
 * Models a reply with nullable code, error and message text, a required boolean response flag and
 * a non-null nested Data record.
 */
package com.nordevio.container.data.model

data class FcmResponse(
    val code: String?,
    val `data`: Data,
    val error: String?,
    val msg: String?,
    val response: Boolean
) {
    data class Data(
        val accountId: String,
        val brand: String,
        val createdDate: Long,
        val deviceId: String,
        val id: String,
        val role: String,
        val token: String,
        val userId: String
    )
}
