/*
 * If Smartlook is recording, starts a timed signup-complete event, then stops recording and resets
 * the session; otherwise does nothing.
 */
package com.obmelin.setmore.ui;

import com.smartlook.sdk.smartlook.Smartlook;

final class SessionResetTask implements Runnable {
    @Override
    public void run() {
        if (Smartlook.isRecording()) {
            Smartlook.startTimedCustomEvent("SignUp_Setup_Complete");
            Smartlook.stopRecording();
            Smartlook.resetSession(true);
        }
    }
}
