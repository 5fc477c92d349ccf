/*
 * Describes one brand record whose strings default to empty and whose deleted flag defaults to
 * false.
 */
package com.nordevio.contactmodule.domain.model.health_details

data class Brand (
    val accountID: String = "",
    val brandCode: String = "",
    val brandDomain: String = "",
    val brandID: String = "",
    val brandImages: String = "",
    val brandName: String = "",
    val deleted: Boolean = false
)
