/*
 * Immutable location record; every property has a default, so it can be built with no arguments.
 */
package com.nordevio.contactmodule.domain.model.health_details

/**
 * Each Any() default is a new object compared by identity, so two default-built instances are not
 * equal.
 */
data class LinkedLocation(
    val accountID: String = "",
    val address: Any = Any(),
    val city: Any = Any(),
    val country: String = "",
    val createdDate: Long = 0,
    val deleted: Boolean = false,
    val departmentID: String = "",
    val id: String = "",
    val isPrivate: Any = Any(),
    val latitude: Any = Any(),
    val longitude: Any = Any(),
    val primary: Boolean = false,
    val state: Any = Any(),
    val title: Any = Any(),
    val type: String = "",
    val zip: Any = Any(),
)
