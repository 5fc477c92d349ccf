/*
 * Mutable data holder for five optional text fields, each null until it is assigned.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

data class OpenGraphResult(
    var title: String? = null,
    var description: String? = null,
    var url: String? = null,
    var image: String? = null,
    var type: String? = null
)
