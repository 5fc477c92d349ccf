/*
 * Maps two on-call flags to one of four call states, and a call may start only in the state where
 * neither party is on a call.
 */
package com.nordevio.androidcommons.sealed

sealed class CallState {
    object BothFree : CallState()
    object TargetUserBusy : CallState()
    object LoggedInUserBusy : CallState()
    data class BothBusy(val status: Status) : CallState()

    companion object {
        fun fromStatus(status: Status): CallState {
            return when {
                // This branch must stay first, or a Status with both flags true would match a
                // single-flag branch below.
                status.isTargetUserOnCall && status.isLoggedInUserOnCall -> BothBusy(status)
                status.isTargetUserOnCall -> TargetUserBusy
                status.isLoggedInUserOnCall -> LoggedInUserBusy
                else -> BothFree
            }
        }
    }

    fun canStartCall(): Boolean = this is BothFree

    data class Status(
        val isTargetUserOnCall: Boolean = false,
        val isLoggedInUserOnCall: Boolean = false
    )
}
