/*
 * Pairs a service URL with a token, and can be serialized with Java serialization.
 */
package com.nordevio.androidcommons.data

import java.io.Serializable

data class ServiceAuth(
    val url: String,
    val token: String
) : Serializable
