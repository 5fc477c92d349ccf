/*
 * Sends a broadcast inside the app whose action comes from a LocalBroadcastType. Before sending,
 * it asks the package manager which receivers match and sets an explicit component on the intent.
 */
package com.nordevio.androidcommons.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object BroadcastHelper {

    fun sendLocalBroadcast(context: Context, broadcastType : LocalBroadcastType ) {
       LocalBroadcastManager.getInstance(context)
            .sendBroadcast( Intent().apply {
                this.action = broadcastType.action
                // This runs after the action is set because the receiver query matches on the
                // intent's action.
                addComponents( context.packageManager )
            } )
    }

    private fun Intent.addComponents( packageManager: PackageManager) {
        val intent = this
        val broadcasts = packageManager.queryBroadcastReceivers(intent, 0)
        broadcasts.forEach {
            // Each matching receiver overwrites the component, so the intent ends up targeting the
            // last one returned. With no match, the intent stays implicit.
            intent.component = ComponentName(
                it.activityInfo.applicationInfo.packageName,
                it.activityInfo.name
            )
        }
    }
}
