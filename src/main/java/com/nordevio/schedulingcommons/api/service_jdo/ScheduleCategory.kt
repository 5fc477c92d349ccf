/*
 * Holds one schedule category as an immutable value, with every field nullable and defaulting to
 * null except updatedTime.
 */
package com.nordevio.schedulingcommons.api.service_jdo

data class ScheduleCategory(
    val brand: String? = null,
    val categoryType: String? = null,
    val colourCode: String? = null,
    val createdTime: Long? = null,
    val description: String? = null,
    val id: String? = null,
    val imageUrl: String? = null,
    val isDeleted: Boolean? = null,
    val keys: List<String>? = null,
    val merchantId: String? = null,
    val referrerId: String? = null,
    val referrerType: String? = null,
    val title: String? = null,
    val updatedTime: Long? = 0L,
    val url: String? = null
)
