/*
 * If Smartlook is recording, starts the V2 signup-complete timed event, stops recording and resets
 * the session; otherwise nothing happens.
 */
package com.obmelin.setmore.ui;

import com.smartlook.sdk.smartlook.Smartlook;

final class SessionResetTaskV2 implements Runnable {
    @Override
    public void run() {
        if (Smartlook.isRecording()) {
            Smartlook.startTimedCustomEvent("SignUp_Setup_Complete_V2");
            Smartlook.stopRecording();
            Smartlook.resetSession(true);
        }
    }
}
