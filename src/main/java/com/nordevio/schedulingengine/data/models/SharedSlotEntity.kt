/*
 * Room row for a shared slot: Long start and end, plus its parentId.
 */
package com.nordevio.schedulingengine.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shared_slots")
data class SharedSlotEntity(
    @PrimaryKey
    val id: String,
    val start: Long,
    val end: Long,
    val parentId: String,
)
