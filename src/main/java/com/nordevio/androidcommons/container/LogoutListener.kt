package com.nordevio.androidcommons.container

/**
 * Host hooks; this interface sets no order among the calls.
 */
interface LogoutListener {
    // Cancel any ongoing jobs
    fun cancelOngoingJobs()

    // Establish the network observer
    fun establishNetworkObserver()

    // Change the visibility of the bottom navigation tabs
    fun changeBottomNavVisibility(needToHide: Boolean)
}
