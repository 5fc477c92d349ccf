/*
 * A serializable list of staff order strings, empty when nothing has been saved.
 */
package com.nordevio.schedulingengine.common_datastore

import kotlinx.serialization.Serializable

@Serializable
data class StaffOrderStore(
    val staffOrderList: List<String> = emptyList()
)
