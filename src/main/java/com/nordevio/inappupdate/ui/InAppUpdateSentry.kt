/*
 * Message and module tag used when reporting a failed store launch.
 */
package com.nordevio.inappupdate.ui

object InAppUpdateSentry {
    const val FAILED_TO_UPDATE_APP = "App update Failed"
    const val IN_APP_UPDATE_MODULE = "in_app_update"
}
