package com.nordevio.androidcommons.container

/**
 * No-op implementation of SupportManager.
 */
class NoOpSupportManager : SupportManager {
    /**
     * Every call is ignored, so any argument, empty strings included, has no effect.
     */
    override fun startChat(initialMessage: String) {
        // No-op
    }

    override fun startCall(dialNumber: String) {
        // No-op
    }

    override fun sendEmail() {
        // No-op
    }
}
