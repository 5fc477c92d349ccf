/*
 * Background job that acts only when its intent carries a "response" extra, passing that string to
 * SyncManager.syncResponse; the silentSync extra sets silent mode, falling back to the user
 * session's setting when the extra is absent.
 */
package com.obmelin.setmore.notification.fcm

import session.UserSession
import android.content.Intent
import androidx.core.app.SetmoreJobIntent
import com.obmelin.setmore.util.SyncManager

/**
 * Handles push notification messages received through FCM.
 */
class FcmMessageHandler : SetmoreJobIntent() {

    override fun onHandleWork(pIntent: Intent) {
        if (pIntent.hasExtra("response")) {
            SyncManager(this).syncResponse(pIntent.getStringExtra("response"), pIntent.getBooleanExtra("silentSync", UserSession.getInstance(this).isSilentSyncEnabled()))
        }
    }
}
