/*
 * Holds one account record as an immutable data class whose properties all have defaults, so an
 * instance can be built with no arguments or from partial data.
 */
package com.nordevio.contactmodule.domain.model.health_details

/**
 * Defaults are empty strings, empty lists, false, zero, and a fresh Any() for each untyped field.
 * Any() compares by identity, so two Account() instances built with no arguments are not equal
 * under the generated equals().
 */
data class Account(
    val authChannel: List<Any> = emptyList(),
    val billed: Boolean = false,
    val brandID: String = "",
    val createdDate: Long = 0,
    val deleted: Boolean = false,
    val departmentID: String = "",
    val documentsSpace: Any = Any(),
    val id: String = "",
    val isFHIR: Boolean = false,
    val isMFAEnabled: Boolean = false,
    val languagePreference: Any = Any(),
    val lastUpdatedDate: Long = 0,
    val linkedContacts: List<String> = emptyList(),
    val linkedCustomFields: List<String> = emptyList(),
    val linkedDocuments: List<Any> = emptyList(),
    val linkedProducts: List<String> = emptyList(),
    val linkedSubscribers: List<Any> = emptyList(),
    val linkedTags: List<Any> = emptyList(),
    val linkedTasks: List<Any> = emptyList(),
    val name: String = "",
    val notes: String = "",
    val ownerID: Any = Any(),
    val parentAccountID: String = "",
    val rating: Any = Any(),
    val source: String = "",
    val stage: String = "",
    val stageUpdatedDate: Long = 0,
    val status: String = "",
    val subStage: String = "",
    val timeZone: String = "",
    val type: String = "",
    val unsubscribedProducts: List<Any> = emptyList(),
    val value: Double = 0.0
)
