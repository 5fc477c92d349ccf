/*
 * Immutable grouping of a title with a list of Integration values, which may be empty.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationSection(
    val title: String,
    val integrations: List<Integration>,
)
