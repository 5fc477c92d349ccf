/*
 * Domain view of a shared slot, with LocalDateTime start and end.
 */
package com.nordevio.schedulingengine.domain.model

import org.threeten.bp.LocalDateTime

data class SharedSlot(
    val id: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
)
