/*
 * Two time events, marking the start or the end of something.
 */
package com.nordevio.workinghours_module.enums

enum class TimeEvent {
    START,
     END
}
