/*
 * Holds required integration attributes, all strings except userId, which is typed Any so it
 * accepts any non-null value.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationInfo(
    val appType: String,
    val authenticationType: String,
    val category: String,
    val id: String,
    val imgUrl: String,
    val name: String,
    val status: String,
    val type: String,
    val userId: Any
)
