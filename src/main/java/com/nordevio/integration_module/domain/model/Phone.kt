package com.nordevio.integration_module.domain.model

/**
 * Represents a phone number with an image source.
 *
 * @property imgsrc Image source for the phone entry.
 * @property number The phone number string.
 */
data class Phone(
    val imgsrc: String,
    val number: String
)
