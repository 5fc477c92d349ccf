/*
 * Declares host-level services: toggling the navigation drawer, posting a notification with a
 * destination and an optional Bundle, and sending socket text.
 */
package com.nordevio.androidcommons.modulecommunicator

import android.os.Bundle

import androidx.core.app.NotificationCompat

interface ContainerCommunicator {
    fun changeNavDrawerStatus(status: Boolean)

    fun sendNotification(notiId: Int, notiBuilder: NotificationCompat.Builder, destination: Int, args: Bundle?)

    fun sendSocketMessage(message: String)
}
