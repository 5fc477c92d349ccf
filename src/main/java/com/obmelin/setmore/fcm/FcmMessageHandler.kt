/*
 * Handles queued background work by giving the intent's "response" extra to SyncManager, with
 * silentSync defaulting to false.
 */
package com.obmelin.setmore.fcm

import android.content.Intent
import androidx.core.app.JobIntentService
import com.obmelin.setmore.util.SyncManager

class FcmMessageHandler : JobIntentService() {

    override fun onHandleWork(pIntent: Intent) {
        if (pIntent.hasExtra("response")) {
            SyncManager(this).syncResponse(pIntent.getStringExtra("response"), pIntent.getBooleanExtra("silentSync",false))
        }
    }

}
