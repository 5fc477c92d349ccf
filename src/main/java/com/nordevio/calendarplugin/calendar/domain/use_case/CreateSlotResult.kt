/*
 * Names three slot-creation outcomes, keeping SHOW_ERROR separate from NOT_CREATED.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

enum class CreateSlotResult {
    CREATED,
    NOT_CREATED,
    SHOW_ERROR
}
