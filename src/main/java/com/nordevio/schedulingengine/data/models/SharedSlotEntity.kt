package com.nordevio.schedulingengine.data.models

/**
 * Times are plain Long values here, while SharedSlot carries LocalDateTime.
 */
data class SharedSlotEntity(
    val id: String,
    val start: Long,
    val end: Long,
    val parentId: String,
)
