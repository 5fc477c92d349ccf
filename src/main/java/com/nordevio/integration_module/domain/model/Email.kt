/*
 * Pairs an email id with an image source string, both required.
 */
package com.nordevio.integration_module.domain.model

data class Email(
    val id: String,
    val imgsrc: String
)
