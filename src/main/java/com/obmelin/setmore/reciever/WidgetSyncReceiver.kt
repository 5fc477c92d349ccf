package com.obmelin.setmore.reciever

import common.AppHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Triggers a widget data sync when the broadcast is received.
 */
class WidgetSyncReceiver : BroadcastReceiver() {

    // Handle the intent
    override fun onReceive(pContext: Context?, pIntent: Intent?) {
        // Sync the widget data
        AppHelper().syncWidget(pContext)
    }
}
