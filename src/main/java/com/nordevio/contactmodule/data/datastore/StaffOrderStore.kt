/*
 * A serializable holder for the saved staff order: an ordered list of strings, empty by default.
 */
package com.nordevio.contactmodule.data.datastore

import kotlinx.serialization.Serializable

@Serializable
data class StaffOrderStore(
    val staffOrderList: List<String> = emptyList()
)
