/*
 * Bundles a required Email with a required Phone value.
 */
package com.nordevio.integration_module.domain.model

data class Help(
    val email: Email,
    val phone: Phone
)
