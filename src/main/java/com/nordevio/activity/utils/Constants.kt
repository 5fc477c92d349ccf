package com.nordevio.activity.utils

object Constants {

    /** Application Id for sending activity */
    const val APPLICATION_ID = "YOUR_APPLICATION_ID"

    /** Component Id for sending activity */
    const val COMPONENT_ID = "YOUR_COMPONENT_ID"

    /** Internal account number */
    const val INTERNAL_ACCOUNT = "SEN42"

    /**
     * Change type names, all upper case, covering create, update and delete plus the blocked and
     * unblocked states.
     */
    const val createChangeType = "CREATE"
    const val deleteChangeType = "DELETE"
    const val updateChangeType = "UPDATE"
    const val blockedChangeType = "BLOCKED"
    const val unblockedChangeType = "UNBLOCKED"

    const val ACTIVITY_LIMIT = 40

    // Feature tag for metadata
    const val featureTag = "ActivityListing"

    // Constants for sentry
    const val ACTIVITY_MODULE_SENTRY = "activity"

}
