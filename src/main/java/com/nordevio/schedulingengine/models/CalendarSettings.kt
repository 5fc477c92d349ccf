/*
 * Immutable calendar settings record; every field must be given, and updatedTime is stored as a
 * Double.
 */
package com.nordevio.schedulingengine.models

data class CalendarSettings(
    val brand: String,
    val id: String,
    val merchantId: String,
    val order: Order,
    val orderText: String,
    val referrerId: String,
    val referrerType: String,
    val resourceType: String,
    val updatedBy: String,
    val updatedTime: Double
)
