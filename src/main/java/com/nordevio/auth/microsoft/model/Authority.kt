package com.nordevio.auth.microsoft.model

/**
 * Microsoft Authority configuration
 */
data class Authority(
    val type: String,
    val authority_url: String
)
