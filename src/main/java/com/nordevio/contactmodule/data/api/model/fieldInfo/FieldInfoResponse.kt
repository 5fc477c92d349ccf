package com.nordevio.contactmodule.data.api.model.fieldInfo

/**
 * API Model for the each field inside the object we get as response from the server
 * when we fetch the Field Info for the User
 */
data class FieldInfoResponse(
    val id: String,
    val dataType: String,
    val deleted: Boolean,
    val name: String
)
