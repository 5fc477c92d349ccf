package com.nordevio.container.presentation.ui.events

/**
 * Events emitted by the sync logic.
 */
enum class SyncEvent {
    /** Open the BlankFragment. */
    OPEN_BLANK_FRAGMENT
}
