/*
 * Holds text rows, filled by ContentDescriptionDeserializer from nested JSON arrays.
 */
package com.nordevio.integration_module.domain.model

data class ContentDescription(
    val rows: List<String>
)
