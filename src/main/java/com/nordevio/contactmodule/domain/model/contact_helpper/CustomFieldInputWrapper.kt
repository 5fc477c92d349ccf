/*
 * Carries one custom field as a form row; only value can change after construction.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class CustomFieldInputWrapper(
    var value: String = "",
    val dataType: String? = null,
    val deleted: Boolean = false,
    val fieldInfoID: String? = null,
    val label: String = "",
    val id: String = "",
)
