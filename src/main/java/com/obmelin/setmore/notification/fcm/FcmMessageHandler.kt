package com.obmelin.setmore.notification.fcm

import session.UserSession
import android.content.Intent
import androidx.core.app.SetmoreJobIntent
import utils.FcmResponseProcessor

/**
 * Handles push notification messages received through FCM.
 */
class FcmMessageHandler : SetmoreJobIntent() {

    override fun onHandleWork(pIntent: Intent) {
        if (pIntent.hasExtra("response")) {
            // If the sender omits "silentSync", the user's session setting decides whether the
            // sync is silent.
            FcmResponseProcessor(this).processResponse(pIntent.getStringExtra("response"), pIntent.getBooleanExtra("silentSync", UserSession.getInstance(this).isSilentSyncEnabled()))
        }
    }
}
