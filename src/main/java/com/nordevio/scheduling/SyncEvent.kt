package com.nordevio.scheduling

/**
 * This class is sealed, so an exhaustive when must handle every subtype. Adding one breaks those
 * whens until they cover it.
 */
sealed class SyncEvent {
    data object SyncStarted : SyncEvent()
    data class SyncCompleted(val isFromLogin: Boolean) : SyncEvent()
    data object SyncHandled : SyncEvent()
    data object AlreadyLoggedIn : SyncEvent()
    data object LoggedOut: SyncEvent()
    data object SwitchAccountStarted : SyncEvent()
    data object SyncAfterAccountSwitchCompleted : SyncEvent()

    /**
     * Sync failed will have the error message as a parameter to track how sync failed
     */
    data class SyncFailed(val errorMessage: String? = null) : SyncEvent()
}
